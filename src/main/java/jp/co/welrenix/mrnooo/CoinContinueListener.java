package jp.co.welrenix.mrnooo;

import jp.co.welrenix.anim.DialogListener;

/**
 * Handles the answer to a prompt. Input counts only while awaitingAnswer is true, and each
 * handled case clears that flag, so a repeated callback does nothing.
 */
class CoinContinueListener implements DialogListener {
    final StageScene owner;

    CoinContinueListener(StageScene stageScene) {
        this.owner = stageScene;
    }

    @Override // jp.co.welrenix.anim.DialogListener
    public void onButton(int button) {
        // The flag is cleared in every handled case, and that is what turns a repeated callback
        // into a no-op. Each new case needs the same line.
        if (GameHolder.getGame().stage.awaitingAnswer) {
            switch (button) {
                // Choice 0 spends a coin. It frees the stage, switches to state 6, clears the touch
                // slots, takes one from coins and saves, in that order. Nothing here checks coins
                // before the decrement.
                case 0:
                    GameHolder.getGame().stage.stageBusy = false;
                    GameHolder.getGame().stage.select(6);
                    GameHolder.getGame().clearSlots();
                    GameHolder.getGame().coins--;
                    GameHolder.getGame().saveGame();
                    GameHolder.getGame().stage.awaitingAnswer = false;
                    return;
                // Choice 1 sets gameOver instead of restarting.
                case 1:
                    GameHolder.getGame().stage.gameOver = true;
                    GameHolder.getGame().stage.awaitingAnswer = false;
                    return;
                // Other button values leave awaitingAnswer set, so the prompt keeps waiting for 0
                // or 1.
                default:
                    return;
            }
        }
    }
}
