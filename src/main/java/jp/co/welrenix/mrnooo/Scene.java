package jp.co.welrenix.mrnooo;

/**
 * Base class for a screen or state. select always passes 0 as the second argument to enterState, and
 * enterState copies the state into enteredState through setEnteredState. Because of that, a
 * subclass that overrides setEnteredState also changes what select stores.
 */
public class Scene {
    int state;
    int enteredState;

    void update() {
    }

    void select(int state) {
        enterState(state, 0);
    }

    // The second argument is not used here; subclasses receive it.
    void enterState(int state, int extra) {
        // The state is stored before setEnteredState runs, so an override of setEnteredState
        // already sees the new value through getState.
        this.state = state;
        setEnteredState(state);
    }

    void draw() {
    }

    void setEnteredState(int state) {
        this.enteredState = state;
    }

    int getState() {
        return this.state;
    }
}
