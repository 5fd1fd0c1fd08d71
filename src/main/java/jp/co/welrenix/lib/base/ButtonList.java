package jp.co.welrenix.lib.base;

/**
 * The buttons of a web page opened over the game; the callback mapper holds them.
 */
public class ButtonList extends jp.co.welrenix.anim.OverlayButtons {
}
