package jp.co.welrenix.mrnooo;

import jp.co.welrenix.anim.SoundManager;
import jp.co.welrenix.anim.SpriteBatch;
import jp.co.welrenix.anim.SpriteSheet;

/**
 * Queue of up to four countdown markers.
 *
 * The visible marker counts down; when it runs out, the next one
 * becomes visible.
 */
class ItemList {
    boolean active;
    boolean finished;
    int count;
    int finishTimer;
    int x;
    int y;
    int frame;
    Marker[] items = new Marker[4];

    ItemList() {
        for (int i = 0; i < items.length; i++) {
            items[i] = new Marker();
        }
    }

    void updateTimers(int value) {
        for (int i = 0; i < this.count; i++) {
            if (this.items[i].visible && !this.items[i].pinned) {
                this.items[i].startValue -= value;
                // Frame = elapsed / (target / 61), giving roughly 0..61 across the countdown. For
                // example, target 610 and start 305 give frame 30. A target below 61 would divide
                // by zero.
                this.items[i].frame = (this.items[i].targetValue - this.items[i].startValue) / (this.items[i].targetValue / 61);
                // The marker is pinned only after startValue goes negative. It then stops counting
                // down and is hidden by updateQueue.
                if (this.items[i].startValue < 0) {
                    this.items[i].pinned = true;
                }
            }
        }
    }

    void start(int seed, int count) {
        this.x = 14;
        this.y = 307;
        this.active = true;
        this.finished = false;
        this.finishTimer = 0;
        this.count = count;
        this.frame = 0;
        for (int i = 0; i < 4; i++) {
            // All four markers are reinitialised 92 px apart vertically. Those at index count and
            // above stay hidden and inactive.
            this.items[i].init(21, i * 92 + 311, seed);
            if (i >= count) {
                this.items[i].visible = false;
                this.items[i].active = false;
            }
        }
        // Only the first marker starts visible; each later one is revealed in turn when its
        // predecessor pins.
        this.items[0].visible = true;
    }

    boolean updateQueue() {
        if (GameHolder.getGame().stage.getIndex() == 1) {
            this.frame++;
            // Timers advance by 1 every second frame, and only while the stage state is 1.
            if (this.frame == 2) {
                updateTimers(1);
                this.frame = 0;
            }
        }

        for (int i = 0; i < this.count; i++) {
            if (this.items[i].visible && this.items[i].pinned) {
                this.items[i].visible = false;
                // The last marker reveals nothing, so after it pins no marker is visible.
                if (i + 1 < this.count) {
                    this.items[i + 1].visible = true;
                }
            }
        }

        if (this.finished) {
            if (this.finishTimer == 0) {
                SoundManager.getInstance().play(16);
            }
            this.finishTimer++;
            // Index comboLevel + 10 selects the finish animation. The list goes inactive once
            // finishTimer passes that animation's duration.
            if (this.finishTimer >= GameHolder.getGame().stage.numberSheets[GameHolder.getGame().stage.comboTracker.comboLevel + 11 - 1].getDuration()) {
                this.active = false;
            }
        }
        // This always returns false.
        return false;
    }

    void draw() {
        SpriteBatch b = SpriteBatch.getInstance();
        SpriteSheet[] images = GameHolder.getGame().images;
        if (this.active) {
            if (this.finished) {
                GameHolder.getGame().stage.numberImages[GameHolder.getGame().stage.comboTracker.comboLevel + 11 - 1].applyTimeline(GameHolder.getGame().stage.numberSheets[GameHolder.getGame().stage.comboTracker.comboLevel + 11 - 1], this.finishTimer);
                b.drawLayer(GameHolder.getGame().stage.numberImages[GameHolder.getGame().stage.comboTracker.comboLevel + 11 - 1], this.x - 14, this.y - 307);

                int i;
                if (this.finishTimer == 0) {
                    for (i = 0; i < GameHolder.getGame().stage.numberImages[6].getNodeCount(); i++) {
                        GameHolder.getGame().stage.numberImages[6].getNode(i).setAlphaScale(255);
                    }
                    GameHolder.getGame().stage.numberImages[6].applyTimeline(GameHolder.getGame().stage.numberSheets[6], 0);
                    b.drawLayer(GameHolder.getGame().stage.numberImages[6], 0, 0);
                } else if (GameHolder.getGame().stage.numberImages[6].getAlphaRange() > this.finishTimer * 20) {
                    for (i = 0; i < GameHolder.getGame().stage.numberImages[6].getNodeCount(); i++) {
                        GameHolder.getGame().stage.numberImages[6].getNode(i).setAlphaScale(GameHolder.getGame().stage.numberImages[6].getAlphaRange() - this.finishTimer * 20);
                    }
                    GameHolder.getGame().stage.numberImages[6].applyTimeline(GameHolder.getGame().stage.numberSheets[6], 0);
                    b.drawLayer(GameHolder.getGame().stage.numberImages[6], 0, 0);
                }

                for (i = 0; i < this.count; i++) {
                    this.items[i].draw();
                }
            } else {
                b.drawTextureFlipped(images[1], this.x, this.y, 81);

                for (int i = 0; i < this.count; i++) {
                    if (!this.items[i].visible) {
                        this.items[i].draw();
                    }
                }

                int i;
                if (!GameHolder.getGame().stage.mode2Active) {
                    // The overlay also shows for a single-marker queue whose only marker is pinned
                    // but still active.
                    if (this.items[0].visible || 1 == this.count && this.items[0].active && this.items[0].pinned) {
                        for (i = 0; i < GameHolder.getGame().stage.numberImages[6].getNodeCount(); i++) {
                            GameHolder.getGame().stage.numberImages[6].getNode(i).setAlphaScale(255);
                        }
                        GameHolder.getGame().stage.numberImages[6].applyTimeline(GameHolder.getGame().stage.numberSheets[6], GameHolder.getGame().stage.stepCount);
                        b.drawLayer(GameHolder.getGame().stage.numberImages[6], 0, 0);
                    }

                    for (i = 0; i < this.count; i++) {
                        // Only the first visible marker is drawn on top.
                        if (this.items[i].visible) {
                            this.items[i].draw();
                            break;
                        }
                    }

                    for (i = 0; i < this.count; i++) {
                        if (this.items[i].pinned) {
                            GameHolder.getGame().stage.numberImages[10].applyTimeline(GameHolder.getGame().stage.numberSheets[10], this.items[i].counter);
                            b.drawLayer(GameHolder.getGame().stage.numberImages[10], this.items[i].posX + 43, this.items[i].posY + 43);
                        }
                    }
                } else {
                    if (this.items[0].visible || 1 == this.count && this.items[0].active && this.items[0].pinned) {
                        for (i = 0; i < GameHolder.getGame().stage.numberImages[7].getNodeCount(); i++) {
                            GameHolder.getGame().stage.numberImages[7].getNode(i).setAlphaScale(255);
                        }
                        GameHolder.getGame().stage.numberImages[7].applyTimeline(GameHolder.getGame().stage.numberSheets[7], GameHolder.getGame().stage.stepCount);
                        b.drawLayer(GameHolder.getGame().stage.numberImages[7], 0, 0);
                    }

                    for (i = 0; i < this.count; i++) {
                        if (this.items[i].visible) {
                            this.items[i].draw();
                            break;
                        }
                    }

                    for (i = 0; i < this.count; i++) {
                        if (this.items[i].pinned) {
                            GameHolder.getGame().stage.numberImages[10].applyTimeline(GameHolder.getGame().stage.numberSheets[10], this.items[i].counter);
                            b.drawLayer(GameHolder.getGame().stage.numberImages[10], this.items[i].posX + 43, this.items[i].posY + 43);
                        }
                    }
                }
            }
        }
    }
}
