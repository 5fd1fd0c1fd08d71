package jp.co.welrenix.mrnooo;

import jp.co.welrenix.anim.SoundCallback;

class TwitterAlertListener
implements SoundCallback {
    final ResultScene scene;

    TwitterAlertListener(ResultScene resultScene) {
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
