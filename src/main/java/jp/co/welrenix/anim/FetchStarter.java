/*
 * Runnable posted by fetchPage that builds the URL from path and page through the bridge's
 * buildUrl, then starts a UrlFetchTask that writes its status into out.
 */
package jp.co.welrenix.anim;

class FetchStarter implements Runnable {
    final WebBridge owner;
    private final FetchStatus out;

    private final String page;

    private final String path;

    FetchStarter(WebBridge webBridge, String path, String page, FetchStatus out) {
        this.owner = webBridge;
        this.path = path;
        this.page = page;
        this.out = out;
    }

    @Override
    public void run() {
        new UrlFetchTask(this, this.out).execute(new String[]{this.owner.buildUrl(this.path, this.page)});
    }
}
