/*
 * Bomb enemy that is thrown, flies in arcs, can be caught and held beside the runner, and explodes
 * when its fuse runs out. spawn takes a free slot through reset and the parent spawn, then works
 * out the launch speed by stepping a fall from 64200 down to the spawn height. update saves the
 * previous position, runs the shared hop, chase and fuse steps, and advances a state machine: 1
 * brief rest, 2 flight, 3 held, 5 exploding. It then tests the runner for a catch or a near miss.
 * draw reads the same state, frame and velocity sign to pick a sprite, then resets blend and tint.
 */
package jp.co.welrenix.mrnooo;

import jp.co.welrenix.anim.MathUtil;
import jp.co.welrenix.anim.SoundManager;
import jp.co.welrenix.anim.SpriteBatch;
import jp.co.welrenix.anim.SpriteSheet;

class BombEnemy extends JumpEnemy {
	/**
	 * Makes the non-droid flight frame count up to 2 and then back down to 0.
	 */
	boolean reversing;
	/**
	 * While this is false, the exploding state keeps lowering the runner's shown life.
	 */
	boolean isSinking;

	@Override
	void reset() {
		super.reset();
		this.reversing = false;
		this.isSinking = false;
	}

	/**
	 * Returns false and changes nothing when the slot is busy; otherwise every branch below
	 * returns true after setting the launch values.
	 */
	@Override
	boolean spawn(final int[] row, final int x, final int y) {
		if (this.state == 0) {
			// reset must come before super.spawn so stale fields do not leak into the new throw;
			// bomb is set after super.spawn because that call sets it from the fuse entry.
			this.reset();
			super.spawn(row, x, y);
			this.isSinking = false;
			// Type 2 is a normal bomb and 3 a large one; hitTest uses type / 2, which is 1 for
			// both, to pick offsets of 1, 1.
			this.type = 2;
			if (this.large) {
				this.type = 3;
			}
			this.state = 1;
			// baseSpeed is the vertical speed given back each time the bomb lands during flight.
			this.baseSpeed = this.simulateDrop(this.peakY, this.gravity);
			this.bomb = true;
			this.explodeTimer = 0;
			this.reversing = false;
			// The loop steps a fall that starts at 64200 with speed baseSpeed, adding gravity to
			// speed and then speed to dropY, and stops at the first step where dropY is at or
			// below posY. For example, with baseSpeed -300, gravity 10 and posY 63000, dropY goes
			// 63910, 63630, 63360, 63100, 62850, so velocityY is -250 and stepCount is 5.
			int speed = this.baseSpeed;
			int dropY = 64200;
			int steps = 0;
			do {
				speed += this.gravity;
				dropY += speed;
				++steps;
				if (dropY <= this.posY) {
					this.velocityY = speed;
					this.stepCount = steps;
					return true;
				}
				// A spawn height of 64100 or more keeps baseSpeed and a step count of zero.
				if (this.posY >= 64100) {
					this.velocityY = this.baseSpeed;
					this.stepCount = 0;
					return true;
				}
			} while (this.posY > this.peakY);
			// Fallback: no vertical speed, and a step count of half of stepTotal.
			this.velocityY = 0;
			this.stepCount = this.stepTotal / 2;
			return true;
		}
		return false;
	}

	@Override
	void update() {
		// Saved before any movement so that hitTest can sample between the old and new positions
		// of this tick.
		this.prevX = this.posX;
		this.prevY = this.posY;
		if (this.state != 0) {
			if (this.rampUp) {
				this.hop();
			}
			if (this.aiming) {
				this.chase();
				// A charging enemy moves only through chase, so this tick skips the state machine
				// and the catch tests.
				if (this.charging) {
					return;
				}
			}
			if (this.bomb) {
				this.countdown();
			}
		}
		// Same held-state checks as Enemy.update.
		if (this.state == 3) {
			if (GameHolder.getGame().stage.runner.life == 665 && !this.bomb) {
				this.stop();
			}
			if (this.large) {
				GameHolder.getGame().stage.runner.life = 0;
			}
		}
		// The state machine and the catch tests run only once a hop has finished.
		if (!this.hopping) {
			if (!this.charging) {
				switch (this.state) {
					case 1: {
						// Resting: if posY is anything other than exactly 66200, flight resumes at
						// once and the timer is kept. At 66200 the bomb waits three ticks, then
						// the timer and step count are cleared.
						++this.stateTimer;
						if (this.posY != 66200) {
							this.state = 2;
							this.frame = 0;
							break;
						}
						if (this.stateTimer >= 3) {
							this.state = 2;
							this.frame = 0;
							this.stateTimer = 0;
							this.stepCount = 0;
						}
						break;
					}
					case 2: {
						// Velocity is updated before position, the same order used by the spawn
						// search and by nextY below.
						this.velocityY += this.gravity;
						this.posY += this.velocityY;
						if (this.rampUp) {
							// During a ramp the horizontal step grows with stateTimer in tenths of
							// velocityX, and the integer division happens first. With velocityX
							// 255 the step is 25 per timer unit: 100 at timer 4 and 250 at timer
							// 10, which is the last ramp tick.
							this.posX += this.velocityX / 10 * this.stateTimer;
							if (this.stateTimer >= 10) {
								this.rampUp = false;
							}
							++this.stateTimer;
						}
						else {
							this.posX += this.velocityX;
						}
						++this.stepCount;
						// In droid mode the frames cycle from 0 to 8; otherwise they go 0, 1, 2,
						// 1, 0, 1 and so on, using reversing.
						if (GameHolder.getGame().menu.droidMode) {
							++this.frame;
							if (this.frame >= 9) {
								this.frame = 0;
							}
						}
						else if (this.reversing) {
							--this.frame;
							if (this.frame <= 0) {
								this.frame = 0;
								this.reversing = false;
							}
						}
						else {
							++this.frame;
							if (this.frame >= 2) {
								this.frame = 2;
								this.reversing = true;
							}
						}
						// Going past 66200 clamps the bomb there, plays sound 9 and moves it to
						// state 1, with velocityY reset to baseSpeed for the next arc.
						if (this.posY > 66200) {
							SoundManager.getInstance().play(9);
							this.posY = 66200;
							this.state = 1;
							this.velocityY = this.baseSpeed;
						}
						// A bouncing bomb reverses at fieldWidth * 100 when moving right and at 0
						// when moving left; both right-edge branches do the same thing.
						if (this.bounces) {
							if (this.velocityX >= 0 && GameHolder.getGame().stage.columnCount < 4 && this.posX > GameHolder.getGame().stage.fieldWidth * 100) {
								this.velocityX = -this.velocityX;
							}
							else if (this.velocityX >= 0 && this.posX > GameHolder.getGame().stage.fieldWidth * 100) {
								this.velocityX = -this.velocityX;
							}
							else if (this.velocityX < 0 && this.posX < 0) {
								this.velocityX = -this.velocityX;
							}
						}
						else if (this.velocityX >= 0 && GameHolder.getGame().stage.columnCount < 5 && this.posX > 120400) {
							this.state = 0;
						}
						else if (this.velocityX >= 0 && GameHolder.getGame().stage.columnCount >= 5 && this.posX > GameHolder.getGame().stage.fieldWidth * 100 + 4000) {
							this.state = 0;
						}
						else if (this.velocityX < 0 && this.posX < -4000) {
							this.state = 0;
						}
						// Predicts the position for the next tick with the same update order,
						// without applying it.
						this.nextY = this.velocityY + this.gravity + this.posY;
						this.nextX = this.posX + this.velocityX;
						break;
					}
					case 3: {
						// Held: the centre is the runner's draw position plus 32, and the bomb
						// sits 35 pixels from it at angle. outX and outY are cast to int before
						// scaling, so the position falls on whole pixels.
						this.holderX = GameHolder.getGame().stage.runner.getDrawX() + 8 + 24;
						this.holderY = GameHolder.getGame().stage.runner.getDrawY() + 8 + 24;
						DrawHelper.rotatePoint(this.holderX + 35, this.holderY, this.holderX, this.holderY, this.angle, this.outX, this.outY);
						this.posX = (int)this.outX[0] * 100;
						this.posY = (int)this.outY[0] * 100;
						break;
					}
					case 5: {
						// Exploding: with fuseTime 90 the shown life drops by 720 / 45 = 16 per
						// tick, never below the real life. After 45 ticks the slot is freed.
						++this.explodeTimer;
						if (!this.isSinking) {
							GameHolder.getGame().stage.runner.shownLife -= 720 / (this.fuseTime / 2);
							if (GameHolder.getGame().stage.runner.shownLife < GameHolder.getGame().stage.runner.life) {
								GameHolder.getGame().stage.runner.shownLife = GameHolder.getGame().stage.runner.life;
							}
						}
						if (this.explodeTimer >= 45) {
							this.state = 0;
							this.explodeTimer = 0;
						}
						break;
					}
					default: {
						break;
					}
				}
			}
			// hitTest only accepts states 1 and 2, so a bomb that is already held or exploding is
			// not caught again.
			if (this.isTouching()) {
				SoundManager.getInstance().play(21);
				// A catch restarts the fuse at the full fuseTime.
				this.fuse = this.fuseTime;
				GameHolder.getGame().stage.uncaught = false;
				GameHolder.getGame().stage.runner.damaged = true;
				GameHolder.getGame().stage.runner.isFrozen = true;
				this.state = 3;
				// hitX and hitY hold the last sample outside the catch radius, in pixels, so the
				// bomb starts from just before contact.
				this.posX = this.hitX * 100;
				this.posY = this.hitY * 100;
				this.holderX = GameHolder.getGame().stage.runner.getDrawX() + 8 + 24;
				this.holderY = GameHolder.getGame().stage.runner.getDrawY() + 8 + 24;
				SoundManager.getInstance().play(21);
				this.charging = false;
				this.aiming = false;
				// The atan2Deg result is truncated and moved into the range 0 to 359; for example,
				// -30 becomes 330.
				this.angle = ((int)MathUtil.atan2Deg(this.getPosY() - this.holderY, this.getPosX() - this.holderX) + 360) % 360;
				GameHolder.getGame().stage.catchShown = true;
				GameHolder.getGame().stage.catchFrame = 0;
				// Snaps the bomb onto the 35-pixel ring at that angle, as state 3 does on each
				// tick.
				DrawHelper.rotatePoint(this.holderX + 35, this.holderY, this.holderX, this.holderY, this.angle, this.outX, this.outY);
				this.posX = (int)this.outX[0] * 100;
				this.posY = (int)this.outY[0] * 100;
			}
			else if (this.nearMissReady && this.isNear()) {
				this.nearMissReady = false;
				SoundManager.getInstance().play(14);
				GameHolder.getGame().stage.runner.nearMissShown = true;
				this.holderX = GameHolder.getGame().stage.runner.getDrawX() + 8 + 24;
				this.holderY = GameHolder.getGame().stage.runner.getDrawY() + 8 + 24;
				GameHolder.getGame().stage.runner.nearMissAngle = ((int)MathUtil.atan2Deg(this.getPosY() - this.holderY, this.getPosX() - this.holderX) + 360) % 360;
				++GameHolder.getGame().stage.nearMissCount;
			}
			else if (!this.isNear()) {
				this.nearMissReady = true;
			}
			// A held bomb is removed once the runner stops.
			if (this.state == 3 && GameHolder.getGame().stage.runner.stopped) {
				this.stop();
			}
		}
	}

	@Override
	void draw() {
		final SpriteBatch batch = SpriteBatch.getInstance();
		final SpriteSheet[] sheets = GameHolder.getGame().images;
		// Sheet 11 is used for large bombs and sheet 10 otherwise.
		int index;
		if (this.large) {
			index = 11;
		}
		else {
			index = 10;
		}
		final SpriteSheet spriteSheet = sheets[index];
		// Off screen nothing is drawn, but the blend mode, texture mode and tint are still reset.
		// flash stays set, so it shows on the next visible frame.
		if (!StageScene.isVisible(this.getPosX(), this.getPosY(), 100, 40)) {
			SpriteBatch.getInstance().setBlendMode(0);
			SpriteBatch.getInstance().setTexEnvMode(0);
			SpriteBatch.getInstance().setTintColor(255, 255, 255);
			return;
		}
		// The flash tint applies to this one draw, and the flag is consumed here.
		if (this.flash) {
			SpriteBatch.getInstance().setBlendMode(1);
			SpriteBatch.getInstance().setTexEnvMode(1);
			SpriteBatch.getInstance().setTintColor(122, 122, 122);
			this.flash = false;
		}
		switch (this.state) {
			case 1: {
				// Droid mode draws plain frames, mirrored with a width of -38 when moving left.
				if (GameHolder.getGame().menu.droidMode) {
					if (this.velocityX >= 0) {
						batch.drawTextureFrameUnscaled(spriteSheet, this.getPosX() - 19, this.getPosY() - 4 - 22, this.frame);
					}
					else {
						batch.drawTextureFrame(spriteSheet, this.getPosX() + 38 - 19, this.getPosY() - 4 - 22, -38, 44, this.frame);
					}
					break;
				}
				// Resting sprite outside droid mode: frame 0 turned 90 degrees and drawn 4 pixels
				// lower than in flight. When moving left it is mirrored with width -40 and turned
				// -90 degrees.
				if (this.velocityX >= 0) {
					batch.drawTextureRotated(spriteSheet, this.getPosX() - 17, this.getPosY() - 20 + 4, 0, 17, 20, 0, 90.0f, 0);
					break;
				}
				batch.drawTextureRegionRotated(spriteSheet, this.getPosX() + 40 - 17, this.getPosY() - 20 + 4, -40, 40, 0, -17, 20, 0, -90.0f, 0);
				break;
			}
			case 2: {
				if (GameHolder.getGame().menu.droidMode) {
					if (this.velocityX >= 0) {
						batch.drawTextureFrameUnscaled(spriteSheet, this.getPosX() - 19, this.getPosY() - 4 - 22, this.frame);
					}
					else {
						batch.drawTextureFrame(spriteSheet, this.getPosX() + 38 - 19, this.getPosY() - 4 - 22, -38, 44, this.frame);
					}
					break;
				}
				if (this.velocityX >= 0) {
					// Flight uses getAngle and frames 1 to 3, which is the 0 to 2 back-and-forth
					// frame plus one.
					batch.drawTextureRotated(spriteSheet, this.getPosX() - 17, this.getPosY() - 20, 0, 17, 20, 0, this.getAngle(), this.frame + 1);
					break;
				}
				batch.drawTextureRegionRotated(spriteSheet, this.getPosX() + 40 - 17, this.getPosY() - 20, -40, 40, 0, -17, 20, 0, -this.getAngle(), this.frame + 1);
				break;
			}
			case 3: {
				// Held uses frame 9 in droid mode and 4 otherwise, turned to angle - 180 when
				// facing right, or to angle when mirrored.
				if (GameHolder.getGame().menu.droidMode) {
					if (this.velocityX >= 0) {
						batch.drawTextureRotated(spriteSheet, this.getPosX() - 19, this.getPosY() - 22, 0, 19, 22, 0, this.angle - 180.0f, 9);
						break;
					}
					batch.drawTextureRegionRotated(spriteSheet, this.getPosX() + 38 - 19, this.getPosY() - 22, -38, 44, 0, -19, 22, 0, this.angle, 9);
					break;
				}
				else {
					if (this.velocityX >= 0) {
						batch.drawTextureRotated(spriteSheet, this.getPosX() - 17, this.getPosY() - 20, 0, 17, 20, 0, this.angle - 180.0f, 4);
						break;
					}
					batch.drawTextureRegionRotated(spriteSheet, this.getPosX() + 40 - 17, this.getPosY() - 20, -40, 40, 0, -17, 20, 0, this.angle, 4);
					break;
				}
			}
			// State 0, state 5 and any other state draw nothing here.
			default: {
				break;
			}
		}
		// Restores the default blend and tint so that a flash does not tint later sprites.
		batch.setBlendMode(0);
		batch.setTexEnvMode(0);
		batch.setTintColor(255, 255, 255);
	}
}
