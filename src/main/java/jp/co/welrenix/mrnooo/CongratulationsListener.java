package jp.co.welrenix.mrnooo;

import jp.co.welrenix.anim.DialogListener;

/**
 * Answer to the stage-clear prompt. Only button 0 acts, only while awaitingAnswer is set, and it
 * then clears that flag.
 */
class CongratulationsListener implements DialogListener {
    final StageScene owner;

    CongratulationsListener(StageScene stageScene) {
        this.owner = stageScene;
    }

    @Override // jp.co.welrenix.anim.DialogListener
    public void onButton(int button) {
        if (GameHolder.getGame().stage.awaitingAnswer) {
            switch (button) {
                // Sets choice to 3 and timer to -1, and starts clearTimer 30 short of the duration
                // of resultAnims[2]. For example, a 300-frame timeline gives 270. resultAnims
                // needs at least three entries.
                case 0:
                    GameHolder.getGame().stage.choice = 3;
                    GameHolder.getGame().stage.timer = -1;
                    GameHolder.getGame().stage.clearTimer = GameHolder.getGame().stage.resultAnims[2].getDuration() - 30;
                    GameHolder.getGame().stage.awaitingAnswer = false;
                    return;
                // Any other button keeps awaitingAnswer set and changes nothing.
                default:
                    return;
            }
        }
    }
}
