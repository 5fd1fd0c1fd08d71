/*
 * Handles the answer to the after-level prompt. Button 0 shows one of two kinds of ad and sets
 * flags on the owning StageScene. Button 1 ends the game. The gate flag is read from the game's
 * global stage, while the ad flags are written on the owner passed in.
 */
package jp.co.welrenix.mrnooo;

import jp.co.welrenix.anim.App;
import jp.co.welrenix.anim.DialogListener;

/**
 * The prompt shown after a level. awaitingAnswer gates the input, and each handled case clears
 * it.
 */
class AdContinueListener implements DialogListener {
    final StageScene owner;

    AdContinueListener(StageScene stageScene) {
        this.owner = stageScene;
    }

    @Override // jp.co.welrenix.anim.DialogListener
    public void onButton(int button) {
        if (GameHolder.getGame().stage.awaitingAnswer) {
            switch (button) {
                case 0:
                    // Alternates between the two ad paths on each use.
                    if (GameHolder.getGame().continueAdToggle == 0) {
                        this.owner.stageBusy = false;
                        this.owner.interstitialPending = true;
                        // Each branch sets exactly one of interstitialPending and rewardPending
                        // and clears the other, so this method never leaves both true.
                        this.owner.rewardPending = false;
                        MyActivity.chartboost.showInterstitial();
                        GameHolder.getGame().continueAdToggle = 1;
                    } else {
                        this.owner.stageBusy = false;
                        this.owner.interstitialPending = false;
                        this.owner.rewardPending = true;
                        ((MyActivity) App.getInstance().getActivity()).showPlacement("level_failed");
                        GameHolder.getGame().continueAdToggle = 0;
                    }
                    // The flag is cleared after either ad branch, so a repeated press fails the
                    // guard and cannot start a second ad or flip the toggle back.
                    GameHolder.getGame().stage.awaitingAnswer = false;
                    return;
                // Choice 1 sets gameOver without changing continueAdToggle.
                case 1:
                    GameHolder.getGame().stage.gameOver = true;
                    GameHolder.getGame().stage.awaitingAnswer = false;
                    return;
                // Any other button value returns without clearing awaitingAnswer, so the prompt
                // keeps waiting for a 0 or a 1.
                default:
                    return;
            }
        }
    }
}
