package jp.co.welrenix.anim;

class FetchStarter implements Runnable {
    final WebBridge owner;
    private final VolumeValue callback;

    private final String pageData;

    private final String pageName;

    FetchStarter(WebBridge webBridge, String pageName, String pageData, VolumeValue out) {
        this.owner = webBridge;
        this.pageName = pageName;
        this.pageData = pageData;
        this.callback = out;
    }

    @Override
    public void run() {
        // buildUrl runs on the handler thread; the network work runs on the AsyncTask thread.
        new UrlFetchTask(this, this.callback).execute(new String[]{this.owner.buildUrl(this.pageName, this.pageData)});
    }
}
