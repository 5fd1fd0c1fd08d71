package jp.co.welrenix.anim;

/**
 * Told what happens in the web overlay.
 */
public abstract class WebViewListener {

    public void onBackPressed(String url) {
    }

    public void onClosed() {
    }

    /** A result the page reports, e.g. 0 or 1. */
    public void onResult(int result) {
    }

    /** The page finished loading. */
    public void onPageLoaded(String url) {
    }

    /** Named values the page sends. */
    public void onData(PropertyTable properties) {
    }

    /** The page says it is done. */
    public void onFinish(String text) {
    }
}
