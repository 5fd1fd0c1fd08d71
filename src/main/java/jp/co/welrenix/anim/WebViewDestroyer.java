/*
 * Posted by destroyWebView to tear down the web view: stops loading, detaches its clients,
 * destroys it, removes its container, restores fullscreen, notifies the listener, and clears the
 * bridge's active flag and the registered back handler.
 */
package jp.co.welrenix.anim;

import android.app.Activity;
import android.view.WindowManager;

class WebViewDestroyer implements Runnable {
    final WebBridge owner;

    WebViewDestroyer(WebBridge webBridge) {
        this.owner = webBridge;
    }

    @Override
    public void run() {
        // The null check turns a repeat destroy into a no-op, so onClosed fires once per view.
        if (this.owner.webView != null) {
            this.owner.webView.stopLoading();
            this.owner.webView.setWebChromeClient(null);
            this.owner.webView.setWebViewClient(null);
            this.owner.webView.destroy();
            this.owner.webView = null;
            App.instance.rootLayout.removeView(this.owner.container);
            App.instance.setOverlayView(null);
            ((Activity) App.instance.getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (this.owner.callback != null) {
                this.owner.callback.onClosed();
            }
            this.owner.active = false;
            BackKeyHandler.registered = null;
        }
    }
}
