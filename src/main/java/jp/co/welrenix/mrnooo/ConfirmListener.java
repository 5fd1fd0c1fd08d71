package jp.co.welrenix.mrnooo;

import jp.co.welrenix.anim.DialogListener;

/**
 * Only input 0 counts, and only while awaitingAnswer is true. It sets gameOver and clears the
 * flag. Other values leave the prompt open.
 */
class ConfirmListener implements DialogListener {
    final StageScene owner;

    ConfirmListener(StageScene stageScene) {
        this.owner = stageScene;
    }

    @Override // jp.co.welrenix.anim.DialogListener
    public void onButton(int button) {
        if (GameHolder.getGame().stage.awaitingAnswer) {
            switch (button) {
                case 0:
                    GameHolder.getGame().stage.gameOver = true;
                    GameHolder.getGame().stage.awaitingAnswer = false;
                    return;
                default:
                    return;
            }
        }
    }
}
