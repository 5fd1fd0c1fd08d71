package jp.co.welrenix.anim;

/**
 * Takes the back key; returns true when it is consumed.
 */
public abstract class BackKeyHandler {

    /** The web overlay's handler while an overlay is up, else null; the Activity gives it the back key first. */
    public static BackKeyHandler registered;

    /**
     * Return false to leave the back key unconsumed.
     */
    public abstract boolean handle();
}
