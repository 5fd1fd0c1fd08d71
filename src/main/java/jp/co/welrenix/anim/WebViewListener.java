package jp.co.welrenix.anim;

/**
 * Told what happens in the web overlay.
 */
public abstract class WebViewListener {

    public void onBackPressed(String url) {
    }

    public void onClosed() {
    }
}
