/*
 * Closes the network-unavailable alert that ResultScene raises for the tweet button. Button 0
 * clears dialogOpen so that ResultScene.update resumes.
 */
package jp.co.welrenix.mrnooo;

import jp.co.welrenix.anim.DialogListener;

class TwitterAlertListener
implements DialogListener {
    final ResultScene scene;

    TwitterAlertListener(ResultScene resultScene) {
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
