/*
 * Runs a column of up to four countdown markers, then a finishing combo animation. start() lays
 * out the markers and makes the first one current. Each tick, updateQueue() counts the current
 * marker down, hands current to the next marker when one expires, and once finished is set times
 * the finish animation until the queue turns itself off. draw() shows either the running layout or
 * the finish animation over all markers. Only start() writes finished here, and it sets it to
 * false.
 */
package jp.co.welrenix.mrnooo;

import jp.co.welrenix.anim.SoundManager;
import jp.co.welrenix.anim.SpriteBatch;
import jp.co.welrenix.anim.SpriteSheet;

/**
 * Queue of up to four countdown markers.
 *
 * The current marker counts down; when it runs out, the next one
 * becomes current.
 */
class MarkerQueue {
    boolean active;
    boolean finished;
    int count;
    int finishTimer;
    int x;
    int y;
    int frame;
    /**
     * start() initialises all four. count decides how many the update and draw loops visit, and
     * slots at or past count are left inactive and not current.
     */
    Marker[] items = new Marker[4];

    MarkerQueue() {
        for (int i = 0; i < items.length; i++) {
            items[i] = new Marker();
        }
    }

    /**
     * value is taken from remaining on each marker that is current and not yet expired;
     * updateQueue() passes 1.
     */
    void updateTimers(int value) {
        for (int i = 0; i < this.count; i++) {
            if (this.items[i].current && !this.items[i].expired) {
                this.items[i].remaining -= value;
                // Frame = elapsed / (total / 61), giving roughly 0..61 across the countdown. For
                // example, total 610 and remaining 305 give frame 30. A total below 61 would divide
                // by zero.
                this.items[i].frame = (this.items[i].total - this.items[i].remaining) / (this.items[i].total / 61);
                // The marker expires only after remaining goes negative. It then stops counting
                // down and is greyed by updateQueue.
                if (this.items[i].remaining < 0) {
                    this.items[i].expired = true;
                }
            }
        }
    }

    /**
     * x and y start at 14 and 307, so the finish layer drawn at (x - 14, y - 307) lands at 0, 0.
     * The markers sit at x 21 and y 311, 403, 495 and 587, 92 px apart, and each gets the same
     * value.
     */
    void start(int value, int count) {
        this.x = 14;
        this.y = 307;
        this.active = true;
        this.finished = false;
        this.finishTimer = 0;
        this.count = count;
        this.frame = 0;
        for (int i = 0; i < 4; i++) {
            this.items[i].init(21, i * 92 + 311, value);
            if (i >= count) {
                this.items[i].current = false;
                this.items[i].active = false;
            }
        }
        // Only the first marker starts current; each later one follows in turn when its
        // predecessor expires.
        this.items[0].current = true;
    }

    boolean updateQueue() {
        // The countdown runs only while the stage is in state 1, and at half rate: frame goes 1,
        // 2, and on 2 one unit is taken and frame is reset, so each unit costs two ticks.
        if (GameHolder.getGame().stage.getState() == 1) {
            this.frame++;
            if (this.frame == 2) {
                updateTimers(1);
                this.frame = 0;
            }
        }

        // Handing over within the pass means the next marker starts counting on the next
        // updateTimers call.
        for (int i = 0; i < this.count; i++) {
            if (this.items[i].current && this.items[i].expired) {
                this.items[i].current = false;
                // The last marker passes on to none, so after it expires no marker is current.
                if (i + 1 < this.count) {
                    this.items[i + 1].current = true;
                }
            }
        }

        if (this.finished) {
            // Sound 16 plays only on the first finished tick, before finishTimer leaves 0. The
            // finish lasts as long as the animation at index comboLevel + 10 (numberAnims[12] for
            // comboLevel 2); after that, active goes false and draw() shows nothing.
            if (this.finishTimer == 0) {
                SoundManager.getInstance().play(16);
            }
            this.finishTimer++;
            if (this.finishTimer >= GameHolder.getGame().stage.numberAnims[GameHolder.getGame().stage.comboTracker.comboLevel + 11 - 1].getDuration()) {
                this.active = false;
            }
        }
        // The result is always false.
        return false;
    }

    void draw() {
        SpriteBatch b = SpriteBatch.getInstance();
        SpriteSheet[] images = GameHolder.getGame().images;
        if (this.active) {
            if (this.finished) {
                GameHolder.getGame().stage.numberModels[GameHolder.getGame().stage.comboTracker.comboLevel + 11 - 1].applyTimeline(GameHolder.getGame().stage.numberAnims[GameHolder.getGame().stage.comboTracker.comboLevel + 11 - 1], this.finishTimer);
                b.drawLayer(GameHolder.getGame().stage.numberModels[GameHolder.getGame().stage.comboTracker.comboLevel + 11 - 1], this.x - 14, this.y - 307);

                int i;
                // The overlay model 6 fades during the finish. It has full alpha at finishTimer 0,
                // then getAlphaRange() minus 20 per tick while that stays above 0. With a range of
                // 255 it reaches 15 at tick 12 and is not drawn from tick 13.
                if (this.finishTimer == 0) {
                    for (i = 0; i < GameHolder.getGame().stage.numberModels[6].getNodeCount(); i++) {
                        GameHolder.getGame().stage.numberModels[6].getNode(i).setAlphaScale(255);
                    }
                    GameHolder.getGame().stage.numberModels[6].applyTimeline(GameHolder.getGame().stage.numberAnims[6], 0);
                    b.drawLayer(GameHolder.getGame().stage.numberModels[6], 0, 0);
                } else if (GameHolder.getGame().stage.numberModels[6].getAlphaRange() > this.finishTimer * 20) {
                    for (i = 0; i < GameHolder.getGame().stage.numberModels[6].getNodeCount(); i++) {
                        GameHolder.getGame().stage.numberModels[6].getNode(i).setAlphaScale(GameHolder.getGame().stage.numberModels[6].getAlphaRange() - this.finishTimer * 20);
                    }
                    GameHolder.getGame().stage.numberModels[6].applyTimeline(GameHolder.getGame().stage.numberAnims[6], 0);
                    b.drawLayer(GameHolder.getGame().stage.numberModels[6], 0, 0);
                }

                for (i = 0; i < this.count; i++) {
                    this.items[i].draw();
                }
            } else {
                // The running layout is drawn in layers: the frame 81 background, then the markers
                // that are not current, then the overlay, then the first current marker on top,
                // then an expired mark over each expired marker.
                b.drawTextureFrameUnscaled(images[1], this.x, this.y, 81);

                for (int i = 0; i < this.count; i++) {
                    if (!this.items[i].current) {
                        this.items[i].draw();
                    }
                }

                int i;
                // altMode swaps overlay model 6 for model 7, with the same layering. Both overlays
                // run on the stage's shared overlayFrame, not on this queue's timers.
                if (!GameHolder.getGame().stage.altMode) {
                    // The overlay also shows for a single-marker queue whose only marker is expired
                    // but still active.
                    if (this.items[0].current || 1 == this.count && this.items[0].active && this.items[0].expired) {
                        for (i = 0; i < GameHolder.getGame().stage.numberModels[6].getNodeCount(); i++) {
                            GameHolder.getGame().stage.numberModels[6].getNode(i).setAlphaScale(255);
                        }
                        GameHolder.getGame().stage.numberModels[6].applyTimeline(GameHolder.getGame().stage.numberAnims[6], GameHolder.getGame().stage.overlayFrame);
                        b.drawLayer(GameHolder.getGame().stage.numberModels[6], 0, 0);
                    }

                    for (i = 0; i < this.count; i++) {
                        // Only the first current marker is drawn on top.
                        if (this.items[i].current) {
                            this.items[i].draw();
                            break;
                        }
                    }

                    // The expired mark sits 43 px right of and below each expired marker's
                    // position and is animated by that marker's counter.
                    for (i = 0; i < this.count; i++) {
                        if (this.items[i].expired) {
                            GameHolder.getGame().stage.numberModels[10].applyTimeline(GameHolder.getGame().stage.numberAnims[10], this.items[i].counter);
                            b.drawLayer(GameHolder.getGame().stage.numberModels[10], this.items[i].posX + 43, this.items[i].posY + 43);
                        }
                    }
                } else {
                    if (this.items[0].current || 1 == this.count && this.items[0].active && this.items[0].expired) {
                        for (i = 0; i < GameHolder.getGame().stage.numberModels[7].getNodeCount(); i++) {
                            GameHolder.getGame().stage.numberModels[7].getNode(i).setAlphaScale(255);
                        }
                        GameHolder.getGame().stage.numberModels[7].applyTimeline(GameHolder.getGame().stage.numberAnims[7], GameHolder.getGame().stage.overlayFrame);
                        b.drawLayer(GameHolder.getGame().stage.numberModels[7], 0, 0);
                    }

                    for (i = 0; i < this.count; i++) {
                        if (this.items[i].current) {
                            this.items[i].draw();
                            break;
                        }
                    }

                    for (i = 0; i < this.count; i++) {
                        if (this.items[i].expired) {
                            GameHolder.getGame().stage.numberModels[10].applyTimeline(GameHolder.getGame().stage.numberAnims[10], this.items[i].counter);
                            b.drawLayer(GameHolder.getGame().stage.numberModels[10], this.items[i].posX + 43, this.items[i].posY + 43);
                        }
                    }
                }
            }
        }
    }
}
