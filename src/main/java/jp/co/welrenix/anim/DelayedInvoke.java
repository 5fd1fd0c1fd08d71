/*
 * Runnable that runs an already prepared UrlInvoker, letting openPage defer the invocation to the
 * App handler.
 */
package jp.co.welrenix.anim;

class DelayedInvoke implements Runnable {
    final WebBridge owner;
    private final UrlInvoker invoker;

    DelayedInvoke(WebBridge webBridge, UrlInvoker invoker) {
        this.owner = webBridge;
        this.invoker = invoker;
    }

    @Override
    public void run() {
        this.invoker.execute();
    }
}
