/*
 * Plays a banner for 30 ticks. start() arms it and rewinds the timer, tick() advances until it
 * switches itself off, and draw() poses the stage's second result model at the timer frame and
 * draws it at 346, 590 while active.
 */
package jp.co.welrenix.mrnooo;

import jp.co.welrenix.anim.Animation;
import jp.co.welrenix.anim.SpriteBatch;
import jp.co.welrenix.anim.Timeline;

/**
 * Short banner animation that plays for 30 frames after start().
 */
class FlashBanner {
    boolean active;
    int timer;
    Animation tween = new Animation();
    Timeline pulse = new Timeline();

    void start() {
        this.active = true;
        this.timer = 0;
    }

    void tick() {
        if (this.active) {
            this.timer++;
            if (this.timer >= 30) {
                this.active = false;
            }
        }
    }

    void draw() {
        SpriteBatch b = SpriteBatch.getInstance();
        if (this.active) {
            GameHolder.getGame().stage.resultModels[1].applyTimeline(GameHolder.getGame().stage.resultAnims[1], this.timer);
            b.drawLayer(GameHolder.getGame().stage.resultModels[1], 346, 590);
        }
    }
}
