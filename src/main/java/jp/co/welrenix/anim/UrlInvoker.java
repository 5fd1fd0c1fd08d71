package jp.co.welrenix.anim;

/**
 * Opens a page in a WebView over the game, in the App's layout.
 */
class UrlInvoker {
    final WebBridge owner;
    String url;
    CallbackMapper callbackMapper;

    UrlInvoker(WebBridge owner) {
        this.owner = owner;
    }

    void prepare(String url, CallbackMapper callbackMapper) {
        this.url = url;
        this.callbackMapper = callbackMapper;
    }

    void execute() {
    }
}
