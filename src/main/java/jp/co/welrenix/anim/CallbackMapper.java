package jp.co.welrenix.anim;

/**
 * The buttons shown with a web overlay.
 */
public class CallbackMapper {
}
