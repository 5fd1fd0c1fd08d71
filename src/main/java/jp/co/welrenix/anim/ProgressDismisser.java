/*
 * Posted by hideProgress; dismisses the bridge's progress dialog if there is one, leaving the
 * field set.
 */
package jp.co.welrenix.anim;

class ProgressDismisser implements Runnable {
    final WebBridge owner;

    ProgressDismisser(WebBridge webBridge) {
        this.owner = webBridge;
    }

    @Override
    public void run() {
        if (this.owner.progressDialog != null) {
            this.owner.progressDialog.dismiss();
        }
    }
}
