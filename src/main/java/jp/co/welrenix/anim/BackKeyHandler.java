package jp.co.welrenix.anim;

/**
 * Takes the back key; returns true when it is consumed.
 */
public abstract class BackKeyHandler {

    public abstract boolean handle();
}
