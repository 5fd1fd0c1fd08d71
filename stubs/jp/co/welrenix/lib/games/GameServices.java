// Stand-in for the game-services library (sign-in, achievements, leaderboards): keeps its state on this device.
package jp.co.welrenix.lib.games;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.co.welrenix.anim.App;

/**
 * The signed-in flag, the unlocked achievements and the best score per leaderboard are kept in
 * SharedPreferences. Without an App context there is nowhere to keep them: the service is then
 * unavailable and signing in fails. Results go to the registered listener, on the UI thread when
 * App has one. No sign-in, achievement or leaderboard screen is built: what was asked to be shown
 * is recorded in lastShown.
 */
public class GameServices {

    static final String PREFS = "game_services";
    static final String KEY_SIGNED_IN = "signed_in";
    static final String KEY_ACHIEVEMENTS = "achievements";
    static final String KEY_SCORE = "score.";

    private static GameServices instance;

    private GameServiceListener listener;

    /** The screen last asked for: "achievements" or "leaderboard " and its id; null before any. */
    public volatile String lastShown;

    public static synchronized GameServices getInstance() {
        if (instance == null) {
            instance = new GameServices();
        }
        return instance;
    }

    public void setListener(GameServiceListener listener) {
        this.listener = listener;
    }

    /** Connects: a user who signed in before is signed in again. */
    public void start() {
        if (isSignedIn()) {
            answer(new Runnable() { public void run() { listener.onSignInSucceeded(); } });
        } else {
            answer(new Runnable() { public void run() { listener.onSignInFailed(); } });
        }
    }

    public boolean isUnavailable() {
        return prefs() == null;
    }

    public boolean isSignedIn() {
        SharedPreferences prefs = prefs();
        return prefs != null && prefs.getBoolean(KEY_SIGNED_IN, false);
    }

    public void signIn() {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            answer(new Runnable() { public void run() { listener.onSignInFailed(); } });
            return;
        }
        prefs.edit().putBoolean(KEY_SIGNED_IN, true).apply();
        answer(new Runnable() { public void run() { listener.onSignInSucceeded(); } });
    }

    public void signOut() {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putBoolean(KEY_SIGNED_IN, false).apply();
        }
        answer(new Runnable() { public void run() { listener.onSignOut(); } });
    }

    public void unlockAchievement(final String id) {
        if (!isSignedIn()) {
            answer(new Runnable() { public void run() { listener.onAchievementUnlockFailed(id); } });
            return;
        }
        SharedPreferences prefs = prefs();
        Set<String> unlocked = new HashSet<String>(prefs.getStringSet(KEY_ACHIEVEMENTS, new HashSet<String>()));
        unlocked.add(id);
        prefs.edit().putStringSet(KEY_ACHIEVEMENTS, unlocked).apply();
        answer(new Runnable() { public void run() { listener.onAchievementUnlocked(id); } });
    }

    /**
     * Reports one unlocked entry for each achievement unlocked on this device; the service knows of
     * no others. Nothing is listed while signed out.
     */
    public void loadAchievements() {
        List<Achievement> list = new ArrayList<Achievement>();
        int unlocked = isSignedIn() ? prefs().getStringSet(KEY_ACHIEVEMENTS, new HashSet<String>()).size() : 0;
        for (int i = 0; i < unlocked; i++) {
            list.add(new Achievement(Achievement.STATE_UNLOCKED));
        }
        final AchievementBuffer buffer = new AchievementBuffer(list);
        answer(new Runnable() { public void run() { listener.onAchievementsLoaded(buffer); } });
    }

    /** Keeps the best score submitted to the leaderboard; fails while signed out. */
    public void submitScore(final String id, long score) {
        final int reported = (int) score;
        if (!isSignedIn()) {
            answer(new Runnable() { public void run() { listener.onScoreSubmitFailed(id, reported); } });
            return;
        }
        SharedPreferences prefs = prefs();
        if (score > prefs.getLong(KEY_SCORE + id, Long.MIN_VALUE)) {
            prefs.edit().putLong(KEY_SCORE + id, score).apply();
        }
        answer(new Runnable() { public void run() { listener.onScoreSubmitted(id, reported); } });
    }

    public void showAchievements() {
        lastShown = "achievements";
    }

    public void showLeaderboard(String id) {
        lastShown = "leaderboard " + id;
    }

    private SharedPreferences prefs() {
        App app = App.getInstance();
        Context context = app == null ? null : app.getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Hands a result to the listener, if one is registered. */
    private void answer(final Runnable result) {
        if (listener == null) {
            return;
        }
        App app = App.getInstance();
        Handler handler = app == null ? null : app.getHandler();
        if (handler != null) {
            handler.post(new Runnable() {
                public void run() {
                    if (listener != null) {
                        result.run();
                    }
                }
            });
        } else {
            result.run();
        }
    }
}
