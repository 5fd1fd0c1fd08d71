package jp.co.welrenix.mrnooo;

import jp.co.welrenix.anim.SoundCallback;

/**
 * Prompt with a single button. Only input 0 is acted on, and then only while continueOffered is
 * true. Any other value is ignored, and the flag stays set.
 */
class ContinueListener implements SoundCallback {
    final StageScene owner;

    ContinueListener(StageScene stageScene) {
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
