package jp.co.welrenix.mrnooo;

import jp.co.welrenix.anim.SpriteBatch;

/**
 * A numbered badge drawn from sheet 18. A marker that is not current is drawn greyed.
 */
class Marker {
    boolean current;
    boolean active;
    boolean expired;
    int posX;
    int posY;
    int remaining;
    int total;
    int frame;
    int counter;
    
    void draw() {
        SpriteBatch batch = SpriteBatch.getInstance();
        if (!current) {
            batch.setTintColor(122, 122, 122);
        }
        if (active) {
            GameHolder.getGame().stage.numberModels[18].applyTimeline(GameHolder.getGame().stage.numberAnims[18], frame);
            batch.drawLayer(GameHolder.getGame().stage.numberModels[18], posX, posY);
        }
        // Restores the tint so later draws are not left grey.
        if (!current) {
            batch.setTintColor(255, 255, 255);
        }
    }

    /**
     * New markers start active but greyed, with the remaining value equal to the total.
     */
    void init(int x, int y, int value) {
        current = false;
        active = true;
        posX = x;
        posY = y;
        frame = 0;
        counter = 0;
        total = value;
        remaining = value;
        expired = false;
    }
}
