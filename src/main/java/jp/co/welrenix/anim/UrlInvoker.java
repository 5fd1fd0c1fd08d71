package jp.co.welrenix.anim;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import java.io.IOException;

/**
 * Opens a page in a WebView over the game, in the App's layout. The page reaches the listener
 * through the JavaScript object "bridge": bridge.result(int), bridge.data("k=v&k2=v2") and
 * bridge.finish(text).
 */
class UrlInvoker {
    final WebBridge owner;
    String url;
    OverlayButtons buttons;

    UrlInvoker(WebBridge owner) {
        this.owner = owner;
    }

    void prepare(String url, OverlayButtons buttons) {
        this.url = url;
        this.buttons = buttons;
    }

    /**
     * Runs on the UI thread. A url without a scheme is a page of the app's assets when one ships
     * under that name, else a page under the bridge's start url.
     */
    void execute() {
        App app = App.getInstance();
        // Creates and changes views, so it must run on the UI thread.
        owner.webView = new WebView(app.getContext());
        owner.webView.getSettings().setJavaScriptEnabled(true);
        owner.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (owner.callback != null) {
                    owner.callback.onPageLoaded(url);
                }
            }
        });
        // The page can call only the @JavascriptInterface methods of Page, as window.bridge.
        owner.webView.addJavascriptInterface(new Page(), "bridge");
        owner.container = new FrameLayout(app.getContext());
        owner.container.addView(owner.webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (buttons != null) {
            buttons.show(owner.container, owner);
        }
        // The container is filled before it is added, so the page and its buttons appear together.
        app.getLayout().addView(owner.container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        app.setOverlayView(owner.container);
        // The status bar comes back while the page is up; WebViewDestroyer hides it again.
        ((Activity) app.getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // While this is registered, the Activity sends the back key to the overlay first.
        BackKeyHandler.registered = new BackPressHandler(owner);
        owner.active = true;
        // A ':' anywhere counts as a scheme, so "page.html?t=1:2" is loaded exactly as written.
        owner.webView.loadUrl(url.indexOf(':') < 0 ? pageUrl(app) : url);
    }

    String pageUrl(App app) {
        try {
            // Opening the asset is the test for its existence; the stream is closed straight away.
            app.getContext().getAssets().open(url).close();
            return "file:///android_asset/" + url;
        } catch (IOException e) {
            // Plain concatenation with no separator added between the start url and url.
            return owner.getStartUrl() + url;
        }
    }

    /** Called by the page, on a WebView thread. */
    class Page {
        @JavascriptInterface
        public void result(int result) {
            if (owner.callback != null) {
                owner.callback.onResult(result);
            }
        }

        @JavascriptInterface
        public void data(String query) {
            PropertyTable properties = new PropertyTable();
            // query must not be null. Values are not URL-decoded, and a repeated key is put again.
            for (String pair : query.split("&")) {
                int i = pair.indexOf('=');
                // i > 0 drops pairs with no '=' as well as pairs with an empty key, such as "=v".
                if (i > 0) {
                    properties.put(pair.substring(0, i), pair.substring(i + 1));
                }
            }
            if (owner.callback != null) {
                owner.callback.onData(properties);
            }
        }

        @JavascriptInterface
        public void finish(String text) {
            if (owner.callback != null) {
                owner.callback.onFinish(text);
            }
        }
    }
}
