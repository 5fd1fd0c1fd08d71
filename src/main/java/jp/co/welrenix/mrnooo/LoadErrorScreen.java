package jp.co.welrenix.mrnooo;

import jp.co.welrenix.anim.SpriteBatch;
import jp.co.welrenix.ranking.LocalizedStrings;

public class LoadErrorScreen extends Scene {
    boolean retry;

    @Override
    void update() {
    }

    @Override
    void select(int state) {
        enterState(state, 0);
    }

    /**
     * The super call runs first so that the state is set before the message is chosen.
     * labels[0] is then filled with a different localized text depending on retry, at size 30.
     */
    @Override
    void enterState(int state, int extra) {
        super.enterState(state, extra);
        if (this.retry) {
            GameHolder.getGame().labels[0].setText(LocalizedStrings.lookupString("LoadError2"), 30);
        } else {
            GameHolder.getGame().labels[0].setText(LocalizedStrings.lookupString("LoadError"), 30);
        }
    }

    /**
     * Draws the error screen every frame. It clears the zoom and offset, paints a
     * 1136 by 720 black rectangle, switches back to white, and centres labels[0]. For example,
     * with an 1136-wide screen and a 400-wide sprite, x = 568 - 200 = 368.
     */
    @Override
    void draw() {
        SpriteBatch instance = SpriteBatch.getInstance();
        instance.resetZoom();
        instance.setOffset(0, 0);
        instance.setColor(0, 0, 0);
        instance.drawRect(0, 0, 1136, 720);
        instance.setColor(255, 255, 255);
        instance.drawTexture(GameHolder.getGame().labels[0], (GameHolder.getGame().width / 2) - (GameHolder.getGame().labels[0].getWidth() / 2), (GameHolder.getGame().height / 2) - (GameHolder.getGame().labels[0].getHeight() / 2));
    }
}
