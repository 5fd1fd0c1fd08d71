package jp.co.welrenix.mrnooo;

import jp.co.welrenix.anim.DialogListener;

/**
 * Prompt with a single button. Only input 0 is acted on, and then only while awaitingAnswer is
 * true. Any other value is ignored, and the flag stays set.
 */
class TapjoyGetListener implements DialogListener {
    final StageScene owner;

    TapjoyGetListener(StageScene stageScene) {
        this.owner = stageScene;
    }

    @Override // jp.co.welrenix.anim.DialogListener
    public void onButton(int button) {
        if (GameHolder.getGame().stage.awaitingAnswer) {
            switch (button) {
                case 0:
                    // The one button ends the game. Clearing the flag afterwards makes a repeated
                    // press do nothing.
                    GameHolder.getGame().stage.gameOver = true;
                    GameHolder.getGame().stage.awaitingAnswer = false;
                    return;
                default:
                    return;
            }
        }
    }
}
