package jp.co.welrenix.anim;

/**
 * Told what happens in the web overlay.
 */
public abstract class WebViewListener {

    /** The back key: the page goes back through its history, and with none left the overlay closes. */
    public void onBackPressed(String url) {
        // The url argument is not used here; an override replaces both going back and closing.
        if (WebBridge.getInstance().canGoBack())
            WebBridge.getInstance().goBack();
        else
            WebBridge.getInstance().destroyWebView();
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
