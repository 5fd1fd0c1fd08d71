package jp.co.welrenix.mrnooo;

/**
 * Base class for a screen or state. select always passes 0 as the second argument to setIndex, and
 * setIndex copies the state into enteredState through setEnteredState. Because of that, a
 * subclass that overrides setEnteredState also changes what select stores.
 */
public class Slot {
    int state;
    int enteredState;

    void onEnter() {
    }

    void select(int state) {
        setIndex(state, 0);
    }

    // The second argument is not used here; subclasses receive it.
    void setIndex(int state, int extra) {
        this.state = state;
        setEnteredState(state);
    }

    void onExit() {
    }

    void setEnteredState(int state) {
        this.enteredState = state;
    }

    int getIndex() {
        return this.state;
    }
}
