package jp.co.welrenix.mrnooo;

import jp.co.welrenix.anim.App;
import jp.co.welrenix.anim.SoundCallback;

/**
 * The prompt shown after a level. continueOffered gates the input, and each handled case clears
 * it.
 */
class LevelResultListener implements SoundCallback {
    final StageScene owner;

    LevelResultListener(StageScene stageScene) {
        this.owner = stageScene;
    }

    @Override // jp.co.welrenix.anim.SoundCallback
    public void onSoundEvent(int button) {
        if (GameHolder.getGame().stage.continueOffered) {
            switch (button) {
                case 0:
                    // Alternates between the two ad paths on each use.
                    if (GameHolder.getGame().stageCursor == 0) {
                        this.owner.stageBusy = false;
                        this.owner.introDone = true;
                        this.owner.rewardPending = false;
                        MyActivity.chartboost.showInterstitial();
                        GameHolder.getGame().stageCursor = 1;
                    } else {
                        this.owner.stageBusy = false;
                        this.owner.introDone = false;
                        this.owner.rewardPending = true;
                        ((MyActivity) App.getInstance().getActivity()).showPlacement("level_failed");
                        GameHolder.getGame().stageCursor = 0;
                    }
                    GameHolder.getGame().stage.continueOffered = false;
                    return;
                // Choice 1 sets timedOut without changing stageCursor.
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
