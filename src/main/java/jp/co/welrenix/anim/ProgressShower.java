/*
 * Posted by showProgress to show a spinner dialog with the message on the App context, stored on
 * the bridge so ProgressDismisser can close it.
 */
package jp.co.welrenix.anim;

import android.app.ProgressDialog;

class ProgressShower implements Runnable {
    final WebBridge owner;

    private final String message;

    ProgressShower(WebBridge webBridge, String message) {
        this.owner = webBridge;
        this.message = message;
    }

    @Override
    public void run() {
        // Dismissing the earlier dialog first keeps a second showProgress from leaving an
        // unreachable dialog behind.
        if (this.owner.progressDialog != null) {
            this.owner.progressDialog.dismiss();
        }
        this.owner.progressDialog = new ProgressDialog(App.instance.context);
        this.owner.progressDialog.setMessage(this.message);
        // The spinner has no progress bar; the dialog is not cancelable, so only
        // hideProgress removes it.
        this.owner.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.owner.progressDialog.setCancelable(false);
        this.owner.progressDialog.show();
    }
}
