package jp.co.welrenix.mrnooo;

import jp.co.welrenix.anim.SoundCallback;

/**
 * Only input 0 counts, and only while continueOffered is true. It sets timedOut and clears the
 * flag. Other values leave the prompt open.
 */
class ConfirmListener implements SoundCallback {
    final StageScene owner;

    ConfirmListener(StageScene stageScene) {
        this.owner = stageScene;
    }

    @Override // jp.co.welrenix.anim.SoundCallback
    public void onSoundEvent(int button) {
        if (GameHolder.getGame().stage.continueOffered) {
            switch (button) {
                case 0:
                    GameHolder.getGame().stage.timedOut = true;
                    GameHolder.getGame().stage.continueOffered = false;
                    return;
                default:
                    return;
            }
        }
    }
}
