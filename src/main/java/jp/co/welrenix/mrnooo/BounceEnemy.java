/*
 * Drives an enemy that waits three ticks after spawning, then moves in a straight line at
 * bounceAngle, reflecting off the field edges once armed, until it touches the runner and latches
 * on. While latched it orbits the runner at the catch angle and drains shownLife each tick,
 * stopping when recoverTime reaches 0 or the runner stops. update() runs the base update, then the
 * state step, then the collision checks. posX and posY hold hundredths of a pixel (2000 is 20 px),
 * and rotatePoint returns its result through the shared outX/outY arrays.
 */
package jp.co.welrenix.mrnooo;

import jp.co.welrenix.anim.MathUtil;
import jp.co.welrenix.anim.SoundManager;
import jp.co.welrenix.anim.SpriteBatch;
import jp.co.welrenix.anim.SpriteSheet;

/**
 * Bouncing enemy. State machine:
 *   0 = inactive
 *   1 = spawned/waiting
 *   2 = active bouncing projectile (moves in a wall-reflecting direction)
 *   3 = latched onto the runner
 */
class BounceEnemy extends Enemy {
    /**
     * The side-wall reflections end in % 360, keeping it in 0..359, but the top and bottom ones
     * use 360 - angle, so 0 becomes 360 there; draw() applies % 360 before its range test.
     */
    int bounceAngle; // bounce direction in degrees
    int swingAngle; // wobble added to the sprite angle while latched

    /**
     * spawn() calls this before super.spawn, so a reused pool slot starts with both angles at
     * zero.
     */
    @Override
    void reset() {
        super.reset();
        bounceAngle = 0;
        swingAngle = 0;
    }

    @Override
    boolean spawn(int[] row, int x, int y) {
        // Succeeds only for a slot in state 0, so a caller can try slots in turn until one returns
        // true. The enemy starts unarmed in state 1 as type 4, or 5 when large, heading row[4]
        // plus MathUtil.nextRandom(row[5] + 1 - row[4]), the same min..max pattern randRange in
        // EnemySpawner uses.
        boolean result = false;
        if (this.state == 0) {
            reset();
            super.spawn(row, x, y);
            // This normalises the value left by reset(), and the random pick below overwrites it.
            if (this.bounceAngle < 0) this.bounceAngle += 360;
            this.bounceAngle %= 360;
            this.armed = false;
            this.type = 4;
            if (this.large) {
                this.type = 5;
            }
            this.state = 1;
            this.bounceAngle = row[4] + MathUtil.nextRandom(row[5] + 1 - row[4]);
            result = true;
        }
        return result;
    }

    @Override
    void update() {
        // The base update runs first, so hopping and the position fields are current before the
        // state switch reads them.
        super.update();
        // While hopping, the state step, collision checks and stop check are all skipped for this
        // tick.
        if (!hopping) {
            switch (state) {
                case 1: // spawn → arm
                    // From a timer of 0 the count goes 1, 2, 3, and on the third update the enemy
                    // enters state 2 with the timer cleared.
                    stateTimer++;
                    if (stateTimer >= 3) {
                        state = 2;
                        stateTimer = 0;
                    }
                    break;

                case 2: { // active bounce loop
                    frame++;
                    // The point velocityX / 100 px right of the centre is rotated by bounceAngle
                    // about the centre, so each step is velocityX / 100 px in that direction;
                    // velocityX 500 at angle 0 moves 5 px along x. The cast binds before * 100, so
                    // the new position is whole pixels with the hundredths dropped.
                    DrawHelper.rotatePoint(getPosX() + velocityX / 100, getPosY(), getPosX(), getPosY(), bounceAngle, outX, outY);
                    posX = (int) outX[0] * 100;
                    posY = (int) outY[0] * 100;
                    frame++;

                    // Frames in the bounce animation
                    int frameCount = GameHolder.getGame().menu.droidMode ? 9 : 3;
                    // frame advances twice per tick and wraps to 0 at 9 or 3, depending on
                    // the menu setting.
                    if (frame >= frameCount) frame = 0;

                    // Walls are ignored until armed, so an enemy spawned outside can travel in;
                    // arming needs strictly inside all four clamp values. The else-if chain
                    // handles one wall per tick, so a corner is resolved over successive ticks.
                    if (armed) {
                        if (getPosX() + 20 > GameHolder.getGame().stage.fieldWidth) {
                            // Right wall — reflect horizontally
                            posX = GameHolder.getGame().stage.fieldWidth * 100 - 2000;
                            // The clamp puts the centre 20 px inside the right edge. Both branches
                            // give 180 - a modulo 360: 30 becomes 30 + 120 = 150, and 300 becomes
                            // (300 + 300) % 360 = 240.
                            if (bounceAngle < 90) {
                                bounceAngle += (90 - bounceAngle) * 2;
                                bounceAngle %= 360;
                            } else {
                                bounceAngle += 360 - (bounceAngle - 270) * 2;
                                bounceAngle %= 360;
                            }
                            SoundManager.getInstance().play(26);
                        } else if (getPosX() - 20 < 0) {
                            // Left wall — reflect horizontally
                            posX = 2000;
                            // The clamp holds the centre 20 px from the left edge. Both branches
                            // again give 180 - a modulo 360: 150 becomes 30, and 240 becomes 240 +
                            // 60 = 300.
                            if (bounceAngle < 180) {
                                bounceAngle = 180 - bounceAngle;
                                bounceAngle %= 360;
                            } else {
                                bounceAngle += (270 - bounceAngle) * 2;
                                bounceAngle %= 360;
                            }
                            SoundManager.getInstance().play(26);
                        } else if (getPosY() + 12 > 681) {
                            // Bottom wall — reflect vertically
                            posY = 66900;
                            // The clamp 66900 is 669 px, 12 px above the 681 limit. Both branches
                            // give 360 - a: 60 becomes 300, 120 becomes 240.
                            if (bounceAngle < 90) {
                                bounceAngle = 360 - bounceAngle;
                            } else {
                                bounceAngle = 360 - bounceAngle;
                            }
                            SoundManager.getInstance().play(26);
                        } else if (getPosY() - 12 < 0) {
                            // Top wall — reflect vertically
                            posY = 1200;
                            // The clamp 1200 is 12 px below 0. Both branches reduce to 360 - a:
                            // 240 becomes 180 - 60 = 120, and 300 becomes 60.
                            if (bounceAngle < 270) {
                                bounceAngle = 180 - (bounceAngle - 180);
                            } else {
                                bounceAngle = 360 - bounceAngle;
                            }
                            SoundManager.getInstance().play(26);
                        }
                    } else if (posX < GameHolder.getGame().stage.fieldWidth * 100 - 2000 && posX > 2000 && posY < 66900 && posY > 1200) {
                        // Armed once the enemy is fully inside the playfield
                        armed = true;
                    }
                    DrawHelper.rotatePoint(getPosX() + velocityX / 100, getPosY(), getPosX(), getPosY(), bounceAngle, outX, outY);
                    // This is a one-step look-ahead of the next position. It uses the same
                    // rotation as the move above but leaves the current position unchanged.
                    nextX = (int) outX[0] * 100;
                    nextY = (int) outY[0] * 100;
                    break;
                }

                case 3: { // latched onto the runner
                    // The swing alternates sides and decays: from the 20 set at the catch it runs
                    // -20, 10, -10, 0, then stays 0, and draw() adds it to the sprite angle.
                    if (swingAngle > 0) {
                        swingAngle = -swingAngle;
                    } else if (swingAngle < 0) {
                        swingAngle *= -1;
                        swingAngle -= 10;
                        if (swingAngle < 0) {
                            swingAngle = 0;
                        }
                    }
                    // Each tick the orbit centre follows the runner (draw position + 32). The
                    // enemy is placed 24 px from it at the fixed catch angle, less 20 px on each
                    // axis, in hundredths.
                    holderX = GameHolder.getGame().stage.runner.getDrawX() + 32;
                    holderY = GameHolder.getGame().stage.runner.getDrawY() + 32;
                    DrawHelper.rotatePoint(holderX + 24, holderY, holderX, holderY, angle, outX, outY);
                    posX = ((int) outX[0] - 20) * 100;
                    posY = ((int) outY[0] - 20) * 100;
                    // recoverTime serves as the countdown for the latch. The enemy stops when it
                    // reaches exactly 0, and each tick it lowers the runner's shownLife by
                    // damage / fuseTime.
                    recoverTime--;
                    GameHolder.getGame().stage.runner.shownLife -= damage / fuseTime;
                    if (recoverTime == 0) {
                        stop();
                    }
                    break;
                }
            }

            // Collision checks
            if (isTouching()) {
                // latch onto the runner
                SoundManager.getInstance().play(21);
                // The latch sound plays both here and again below.
                GameHolder.getGame().stage.uncaught = false;
                GameHolder.getGame().stage.runner.damaged = true;
                GameHolder.getGame().stage.runner.isFrozen = true;
                GameHolder.getGame().stage.shakeActive = true;
                // posX/posY are first set from the hit point because the angle below is measured
                // from the runner centre to that point. The rotation at the end then replaces them
                // with the orbit position, matching what state 3 computes on later ticks.
                state = 3;
                swingAngle = 20;
                posX = (hitX - 60) * 100;
                posY = (hitY - 12) * 100;
                holderX = GameHolder.getGame().stage.runner.getDrawX() + 32;
                holderY = GameHolder.getGame().stage.runner.getDrawY() + 32;
                SoundManager.getInstance().play(21);
                if (large) {
                    GameHolder.getGame().stage.runner.life = -1000;
                } else {
                    GameHolder.getGame().stage.runner.life -= damage;
                }
                // The (int) truncates first, then adding 360 and taking % 360 folds a negative
                // result into 0..359, so -90 gives 270.
                angle = ((int) MathUtil.atan2Deg(getPosY() + 12 - holderY, getPosX() + 60 - holderX) + 360) % 360;
                GameHolder.getGame().stage.catchShown = true;
                GameHolder.getGame().stage.catchFrame = 0;
                DrawHelper.rotatePoint(holderX + 24, holderY, holderX, holderY, angle, outX, outY);
                posX = ((int) outX[0] - 20) * 100;
                posY = ((int) outY[0] - 20) * 100;
            } else if (nearMissReady && isNear()) {
                // nearMissReady counts each approach once: it is cleared when a near miss fires
                // and set again only on a tick where isNear() is false. A touch takes priority, so
                // a tick that latches records no near miss.
                nearMissReady = false;
                GameHolder.getGame().stage.runner.nearMissShown = true;
                SoundManager.getInstance().play(14);
                // This is the same runner centre as the latch (+ 8 + 24 = + 32), and the angle is
                // folded into 0..359 the same way.
                holderX = GameHolder.getGame().stage.runner.getDrawX() + 8 + 24;
                holderY = GameHolder.getGame().stage.runner.getDrawY() + 8 + 24;
                GameHolder.getGame().stage.runner.nearMissAngle = ((int) MathUtil.atan2Deg(getPosY() - holderY, getPosX() - holderX) + 360) % 360;
                GameHolder.getGame().stage.nearMissCount++;
            } else if (!isNear()) {
                nearMissReady = true;
            }

            // A latched enemy also ends here when the runner is stopped, independently of its
            // recoverTime countdown.
            if (this.state == 3 && GameHolder.getGame().stage.runner.stopped) {
                stop();
            }
        }
    }

    @Override
    void draw() {
        SpriteBatch batch = SpriteBatch.getInstance();
        SpriteSheet[] images = GameHolder.getGame().images;
        int sprite = 12;
        if (large) {
            sprite = 13;
        }
        // The cull box is 160 x 48, starting 80 px left of and 12 px above the centre. State 0
        // draws nothing, and states other than 2 and 3 get only the base draw.
        if (StageScene.isVisible(getPosX() - 80, getPosY() - 12, 160, 48) && state != 0) {
            super.draw();
            switch (this.state) {
                case 2: { // bouncing
                    // In droidMode the sprite turns by bounceAngle over the whole circle.
                    // Otherwise, for headings of 90..270 it is drawn from a region of width -80,
                    // which mirrors it, and turned by bounceAngle + 180, which together flip it
                    // vertically so its upper side stays up.
                    if (GameHolder.getGame().menu.droidMode) {
                        if (bounceAngle % 360 >= 90 && bounceAngle % 360 <= 270) {
                            batch.drawTextureRotated(images[sprite], getPosX() - 60, getPosY() - 19, 0, 60, 19, 0, bounceAngle, this.frame);
                        } else {
                            batch.drawTextureRotated(images[sprite], getPosX() - 60, getPosY() - 19, 0, 60, 19, 0, bounceAngle, this.frame);
                        }
                    } else if (bounceAngle % 360 >= 90 && bounceAngle % 360 <= 270) {
                        batch.drawTextureRegionRotated(images[sprite], getPosX() + 80 - 20, getPosY() - 12, -80, 24, 0, -60, 12, 0, bounceAngle + 180, this.frame);
                    } else {
                        batch.drawTextureRotated(images[sprite], getPosX() - 60, getPosY() - 12, 0, 60, 12, 0, bounceAngle, this.frame);
                    }
                    break;
                }

                case 3: { // latched onto the runner
                    // Frame shown while latched
                    int latchedFrame = GameHolder.getGame().menu.droidMode ? 9 : 3;
                    // angle points from the runner centre to the enemy, so angle - 180 turns the
                    // sprite to face the runner, with the decaying swing added.
                    if (GameHolder.getGame().menu.droidMode) {
                        batch.drawTextureRotated(images[sprite], getPosX() - 21, getPosY() + 4, 0, 41, 20, 0, angle - 180.0F + swingAngle, latchedFrame);
                    } else {
                        batch.drawTextureRotated(images[sprite], getPosX() - 40, getPosY() + 12, 0, 60, 12, 0, angle - 180.0F + swingAngle, latchedFrame);
                    }
                    break;
                }
            }
            // Blend mode, texture-env mode and white tint are restored on both the drawn and
            // culled paths, so the next draw starts from these defaults.
            batch.setBlendMode(0);
            batch.setTexEnvMode(0);
            batch.setTintColor(255, 255, 255);
        } else {
            SpriteBatch.getInstance().setBlendMode(0);
            SpriteBatch.getInstance().setTexEnvMode(0);
            SpriteBatch.getInstance().setTintColor(255, 255, 255);
        }
    }
}
