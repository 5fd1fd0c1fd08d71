/*
 * Result-scene alert callback: when button 0, the dialog's positive button, is chosen, the game's
 * dialogOpen flag is cleared; other buttons change nothing.
 */
package jp.co.welrenix.mrnooo;

import jp.co.welrenix.anim.DialogListener;

class SignInAlertListener
implements DialogListener {
    final ResultScene scene;

    SignInAlertListener(ResultScene resultScene) {
        this.scene = resultScene;
    }

    @Override
    public void onButton(int button) {
        switch (button) {
            case 0: {
                GameHolder.getGame().dialogOpen = false;
            }
        }
    }
}
