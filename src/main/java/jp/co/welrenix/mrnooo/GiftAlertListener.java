package jp.co.welrenix.mrnooo;

import jp.co.welrenix.anim.SoundCallback;

class GiftAlertListener
implements SoundCallback {
    final ResultScene scene;

    GiftAlertListener(ResultScene resultScene) {
        this.scene = resultScene;
    }

    @Override
    public void onSoundEvent(int button) {
        switch (button) {
            case 0: {
                GameHolder.getGame().paused = false;
            }
        }
    }
}
