package jp.co.welrenix.mrnooo;

/**
 * Base class for a screen or state. select always passes 0 as the second argument to setIndex, and
 * setIndex copies the index into total through setTotal. Because of that, a subclass that
 * overrides setTotal also changes what select stores.
 */
public class Slot {
    int index;
    int total;

    void onEnter() {
    }

    void select(int i) {
        setIndex(i, 0);
    }

    // The second argument is not used here; subclasses receive it.
    void setIndex(int i, int extra) {
        this.index = i;
        setTotal(i);
    }

    void onExit() {
    }

    void setTotal(int i) {
        this.total = i;
    }

    int getIndex() {
        return this.index;
    }
}
