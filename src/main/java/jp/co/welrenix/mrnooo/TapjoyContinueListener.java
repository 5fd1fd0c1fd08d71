package jp.co.welrenix.mrnooo;

import jp.co.welrenix.anim.DialogListener;

/**
 * Same guard as the other prompt listeners: input is handled only while awaitingAnswer is true,
 * and the flag is cleared afterwards so the answer applies once.
 */
class TapjoyContinueListener implements DialogListener {
    /**
     * Not read in this class; onButton reaches the stage through GameHolder instead.
     */
    final StageScene owner;

    TapjoyContinueListener(StageScene stageScene) {
        this.owner = stageScene;
    }

    @Override // jp.co.welrenix.anim.DialogListener
    public void onButton(int button) {
        if (GameHolder.getGame().stage.awaitingAnswer) {
            switch (button) {
                // Choice 0 moves the stage to state 7 without touching coins.
                case 0:
                    GameHolder.getGame().stage.select(7);
                    GameHolder.getGame().stage.awaitingAnswer = false;
                    return;
                // Choice 1 ends the game. Any other button returns with awaitingAnswer still set,
                // so the prompt keeps waiting.
                case 1:
                    GameHolder.getGame().stage.gameOver = true;
                    GameHolder.getGame().stage.awaitingAnswer = false;
                    return;
                default:
                    return;
            }
        }
    }
}
