package jp.co.welrenix.mrnooo;

import jp.co.welrenix.anim.SoundCallback;

/**
 * Same guard as the other prompt listeners: input is handled only while continueOffered is true,
 * and the flag is cleared afterwards so the answer applies once.
 */
class RetryListener implements SoundCallback {
    final StageScene owner;

    RetryListener(StageScene stageScene) {
        this.owner = stageScene;
    }

    @Override // jp.co.welrenix.anim.SoundCallback
    public void onSoundEvent(int button) {
        if (GameHolder.getGame().stage.continueOffered) {
            switch (button) {
                // Choice 0 moves the stage to state 7 without touching score.
                case 0:
                    GameHolder.getGame().stage.select(7);
                    GameHolder.getGame().stage.continueOffered = false;
                    return;
                case 1:
                    GameHolder.getGame().stage.timedOut = true;
                    GameHolder.getGame().stage.continueOffered = false;
                    return;
                default:
                    return;
            }
        }
    }
}
