package jp.co.welrenix.mrnooo;

import jp.co.welrenix.anim.SpriteBatch;

/**
 * A numbered badge drawn from sheet 18. An invisible marker is still drawn, but greyed.
 */
class Marker {
    boolean visible;
    boolean active;
    boolean pinned;
    int posX;
    int posY;
    int startValue;
    int targetValue;
    int frame;
    int counter;
    
    void draw() {
        SpriteBatch batch = SpriteBatch.getInstance();
        if (!visible) {
            batch.setTintColor(122, 122, 122);
        }
        if (active) {
            GameHolder.getGame().stage.numberImages[18].applyTimeline(GameHolder.getGame().stage.numberSheets[18], frame);
            batch.drawLayer(GameHolder.getGame().stage.numberImages[18], posX, posY);
        }
        // Restores the tint so later draws are not left grey.
        if (!visible) {
            batch.setTintColor(255, 255, 255);
        }
    }

    /**
     * New markers start active but greyed, with the start value equal to the target value.
     */
    void init(int x, int y, int value) {
        visible = false;
        active = true;
        posX = x;
        posY = y;
        frame = 0;
        counter = 0;
        targetValue = value;
        startValue = value;
        pinned = false;
    }
}
