// Stand-in for Google Play Games' achievement (one achievement and its state).
package com.google.android.gms.games.achievement;

public class Achievement {

    public static final int STATE_UNLOCKED = 0;

    public static final int STATE_REVEALED = 1;

    private final int state;

    public Achievement(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
