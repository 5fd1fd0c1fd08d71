/*
 * Base enemy slot that keeps positions in 1/100 pixels and a state number; the code uses 0 free, 1
 * and 2 in flight, 3 held and 5 exploding. spawn fills only a slot in state 0, taking speed, peak
 * and gravity as random values within ranges from a table row. update, called once per tick, saves
 * the previous position and then runs hop, chase and countdown as the flags set by spawn require.
 * hitTest compares points along the last move with the runner's centre. remove and countdown
 * release the slot and start an effect.
 */
package jp.co.welrenix.mrnooo;

import jp.co.welrenix.anim.MathUtil;
import jp.co.welrenix.anim.SoundManager;
import jp.co.welrenix.anim.SpriteBatch;

class Enemy {
	int velocityY;
	int waitCount;
	int loopCount;
	int peakY;
	int holdCount;
	int gravity;
	int points;
	int damage;
	int recoverTime;
	int fuseTime;
	int animCounter;
	int frame;
	int aimAngle;
	int chargeFrame;
	/**
	 * Angle in degrees around the runner's centre while held; turn changes it in steps of 90.
	 */
	float angle;
	float spin;
	float scale;
	/**
	 * getAngle divides by this in its arc branch, so it must be above zero when that branch runs.
	 */
	int stepTotal;
	int stepCount;
	boolean flash;
	int holderX;
	int holderY;
	/**
	 * Ticks left before the explosion. -1 means no fuse is running, because countdown only
	 * decrements values of 0 and up.
	 */
	int fuse;
	int explodeTimer;
	boolean paused;
	int targetX;
	int targetY;
	int hitX;
	int hitY;
	int kind;
	int variant;
	int param;
	float offsetX;
	float offsetY;
	boolean armed;
	boolean large;
	boolean extraLarge;
	boolean aiming;
	boolean charging;
	boolean rampUp;
	boolean hopping;
	boolean bomb;
	boolean bounces;
	boolean nearMissReady;
	int state;
	int stateTimer;
	// positions are kept in 1/100 pixel units
	int posX;
	int posY;
	/**
	 * Position at the start of the tick; hitTest interpolates from here to posX and posY.
	 */
	int prevX;
	int prevY;
	int nextX;
	int nextY;
	int type;
	int velocityX;
	/**
	 * One-element arrays that DrawHelper.rotatePoint results are read from; they are allocated
	 * once in the constructor and reused.
	 */
	float[] outX;
	float[] outY;

	Enemy()
	{
		this.outX = new float[1];
		this.outY = new float[1];
	}

	/**
	 * Returns the slot to idle values; an aimAngle of -1 means no aim and a fuse of -1 means no
	 * fuse.
	 */
	void reset() {
		this.kind = 0;
		this.variant = 0;
		this.param = 0;
		this.offsetX = 0.0f;
		this.offsetY = 0.0f;
		this.armed = false;
		this.nearMissReady = false;
		this.bounces = false;
		this.bomb = false;
		this.hopping = false;
		this.rampUp = false;
		this.charging = false;
		this.aiming = false;
		this.extraLarge = false;
		this.large = false;
		this.stateTimer = 0;
		this.state = 0;
		this.posY = 0;
		this.posX = 0;
		this.prevY = 0;
		this.prevX = 0;
		this.nextY = 0;
		this.nextX = 0;
		this.type = 0;
		this.velocityY = 0;
		this.velocityX = 0;
		this.loopCount = 0;
		this.waitCount = 0;
		this.holdCount = 0;
		this.peakY = 0;
		this.gravity = 0;
		this.points = 0;
		this.damage = 0;
		this.fuseTime = 0;
		this.recoverTime = 0;
		this.animCounter = 0;
		this.frame = 0;
		this.aimAngle = -1;
		this.chargeFrame = 0;
		this.angle = 0.0f;
		this.spin = 0.0f;
		this.scale = 0.0f;
		this.stepTotal = 0;
		this.stepCount = 0;
		this.flash = false;
		this.holderY = 0;
		this.holderX = 0;
		this.outY[0] = 0.0f;
		this.outX[0] = 0.0f;
		this.fuse = -1;
		this.explodeTimer = 0;
		this.paused = false;
		this.hitY = 0;
		this.hitX = 0;
		this.targetY = 0;
		this.targetX = 0;
	}

	/**
	 * Returns true only in states 1 and 2, when the runner's centre (draw position plus 32) is
	 * within radius of the enemy. targetX, targetY, hitX and hitY are left holding the values
	 * used.
	 */
	boolean hitTest(final int radius) {
		this.targetX = GameHolder.getGame().stage.runner.getDrawX() + 32;
		this.targetY = GameHolder.getGame().stage.runner.getDrawY() + 32;
		if (this.state >= 1 && this.state < 3) {
			if (!this.extraLarge) {
				int dy;
				int dx;
				// Offsets chosen by type / 2: value 3 (types 6 and 7) uses dx 20 and dy 30, values
				// 0 to 4 otherwise use 1 and 1, and anything else uses 0.
				switch (this.type / 2) {
					case 0: {
						dy = 1;
						dx = 1;
						break;
					}
					case 1: {
						dy = 1;
						dx = 1;
						break;
					}
					case 2: {
						dy = 1;
						dx = 1;
						break;
					}
					case 3: {
						dx = 20;
						dy = 30;
						break;
					}
					case 4: {
						dy = 1;
						dx = 1;
						break;
					}
					default: {
						dy = 0;
						dx = 0;
						break;
					}
				}
				// check three interpolated points between the previous and current position
				for (int i = 1; i <= 3; ++i) {
					// Integer sample at i/3 of the move: a move from prevX 10000 to posX 10600
					// gives 102, 104 and 106 pixels before dx is added.
					this.hitX = (this.prevX + (this.posX - this.prevX) * i / 3) / 100 + dx;
					this.hitY = (this.prevY + (this.posY - this.prevY) * i / 3) / 100 + dy;
					if ((this.targetX - this.hitX) * (this.targetX - this.hitX) + (this.targetY - this.hitY) * (this.targetY - this.hitY) <= radius * radius) {
						// On a hit the reported point is the previous sample, i - 1; for i = 1
						// that is the previous position itself.
						this.hitX = (this.prevX + (this.posX - this.prevX) * (i - 1) / 3) / 100 + dx;
						this.hitY = dy + (this.prevY + (this.posY - this.prevY) * (i - 1) / 3) / 100;
						return true;
					}
				}
				return false;
			}
			// extraLarge enemies test only the current pixel position, with the radius widened by
			// 32 and a strict comparison.
			this.hitX = this.getPosX();
			this.hitY = this.getPosY();
			if ((this.targetX - this.hitX) * (this.targetX - this.hitX) + (this.targetY - this.hitY) * (this.targetY - this.hitY) < (radius + 32) * (radius + 32)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * row holds min/max pairs for velocityX, peakY and gravity in entries 0-5, then points,
	 * large, aim angle (9, -1 for none), rampUp, fuse and bounces. Returns false and changes
	 * nothing if the slot is in use.
	 */
	boolean spawn(final int[] row, final int x, final int y) {
		boolean spawned = false;
		if (this.state == 0) {
			// nextRandom(max + 1 - min) added to min gives a value in min..max inclusive, assuming
			// nextRandom returns 0..n-1.
			this.velocityX = row[0] + MathUtil.nextRandom(row[1] + 1 - row[0]);
			this.peakY = row[2] + MathUtil.nextRandom(row[3] + 1 - row[2]);
			this.gravity = row[4] + MathUtil.nextRandom(row[5] + 1 - row[4]);
			// Spawn coordinates are given in pixels and stored in 1/100 units; row must have at
			// least 13 entries, because index 12 is read.
			this.posX = x * 100;
			this.posY = y * 100;
			this.points = row[6];
			this.large = (row[7] != 0);
			this.aiming = (row[9] != -1);
			this.rampUp = (row[10] != 0);
			// hopping starts equal to rampUp, so an enemy that ramps begins with a hop.
			this.hopping = this.rampUp;
			this.bomb = (row[11] > 0);
			this.bounces = (row[12] != 0);
			this.stepTotal = 0;
			this.stepCount = 0;
			this.aimAngle = row[9];
			this.charging = false;
			this.fuse = -1;
			this.stateTimer = 0;
			this.armed = false;
			// A fuse in entry 11 makes a bomb, which does more damage; extraLarge, left from earlier
			// state, changes these values too.
			if (this.large) {
				this.damage = 360;
				this.fuseTime = 90;
				// Example: a small bomb gets damage 360, recoverTime 90 and fuseTime 90.
				this.recoverTime = -1;
				if (this.bomb) {
					this.damage = 720;
				}
				if (this.extraLarge) {
					this.damage = 480;
					this.fuseTime = 120;
				}
			}
			else {
				this.damage = 180;
				this.recoverTime = 90;
				this.fuseTime = 90;
				if (this.bomb) {
					this.damage = 360;
				}
				if (this.extraLarge) {
					this.damage = 240;
					this.recoverTime = 120;
					this.fuseTime = 120;
				}
			}
			// fuse copies entry 11 only for bombs; any other enemy keeps -1.
			if (this.bomb) {
				this.fuse = row[11];
				this.flash = false;
			}
			spawned = true;
		}
		return spawned;
	}

	/**
	 * Shared steps for each tick; BombEnemy.update repeats them before its own state machine.
	 */
	void update() {
		this.prevX = this.posX;
		this.prevY = this.posY;
		if (this.state != 0) {
			if (this.rampUp) {
				this.hop();
			}
			if (this.aiming) {
				this.chase();
				// While charging, chase alone moves the enemy, so the fuse does not tick.
				if (this.charging) {
					return;
				}
			}
			if (this.bomb) {
				this.countdown();
			}
		}
		if (this.state == 3) {
			// A held enemy that is not a bomb is removed when the runner's life is exactly 665. A
			// large held enemy sets that life to zero on each tick.
			if (GameHolder.getGame().stage.runner.life == 665 && !this.bomb) {
				this.stop();
			}
			if (this.large) {
				GameHolder.getGame().stage.runner.life = 0;
			}
		}
	}

	/**
	 * Direction 0 adds 90 degrees and direction 1 subtracts 90; other values leave angle
	 * unchanged.
	 */
	void turn(final int direction) {
		if (direction == 0) {
			this.angle += 90.0f;
		}
		if (direction == 1) {
			this.angle -= 90.0f;
		}
	}

	/**
	 * Draws no sprite; it only applies the flash tint and consumes the flag.
	 */
	void draw() {
		if (this.flash) {
			SpriteBatch.getInstance().setBlendMode(1);
			SpriteBatch.getInstance().setTexEnvMode(1);
			SpriteBatch.getInstance().setTintColor(122, 122, 122);
			this.flash = false;
		}
	}

	/**
	 * Frees the slot. An enemy outside state 5 also starts the first inactive of the 200 effects
	 * at its position, or none if all are busy. An enemy in state 5 is freed without an effect,
	 * because countdown spawns one when it sets state 5.
	 */
	void remove(final int reason) {
		if (this.state != 0) {
			this.hopping = false;
			if (this.state != 5) {
				this.state = 0;
				for (int i = 0; i < 200; ++i) {
					if (GameHolder.getGame().stage.effects[i].active == 0) {
						GameHolder.getGame().stage.effects[i].spawn(this.posX, this.posY, this.type);
						return;
					}
				}
				return;
			}
			this.state = 0;
		}
	}

	/**
	 * On each tick it either waits for the runner to line up with aimAngle or, once charging,
	 * moves the enemy along aimAngle.
	 */
	void chase() {
		final float[] pointX = new float[1];
		final float[] pointY = new float[1];
		int x = GameHolder.getGame().stage.runner.getDrawX();
		int y = GameHolder.getGame().stage.runner.getDrawY();
		if (!this.charging) {
			// start charging once the player is within 5 degrees of the aim angle
			if (this.aimAngle - 5 < MathUtil.atan2Deg(y + 32 + 64 - (this.getPosY() + 20), x + 32 - (this.getPosX() + 20))) {
				final float upper = this.aimAngle + 5;
				// The second test shifts x and y by 32 first, so both tests measure from the
				// enemy's centre (20 pixels in) to a point 32 right of and 96 below the runner's
				// draw position. With aimAngle 45, an angle of 43 starts a charge and 50 does not.
				y += 32;
				final float distY = y + 64 - (this.getPosY() + 20);
				x += 32;
				if (upper > MathUtil.atan2Deg(distY, x - (this.getPosX() + 20))) {
					this.charging = true;
					this.chargeFrame = 0;
				}
			}
		}
		else {
			// Each tick the enemy moves chargeFrame² / 50 pixels along aimAngle from where it is,
			// so the step grows: 0 for frames 1 to 7, 2 at frame 10 and 50 at frame 50.
			++this.chargeFrame;
			DrawHelper.rotatePoint(this.getPosX() + this.chargeFrame * this.chargeFrame / 50, this.getPosY(), this.getPosX(), this.getPosY(), this.aimAngle, pointX, pointY);
			this.posX = (int)pointX[0] * 100;
			this.posY = (int)pointY[0] * 100;
			// Going past 72000 vertically or 113720 horizontally frees the slot without an effect.
			if (this.posY > 72000 || this.posX > 113720) {
				this.state = 0;
				this.chargeFrame = 0;
			}
		}
	}

	/**
	 * While hopping is set, a resting enemy is moved to state 2 with sound 24. Then, for 40 ticks,
	 * stateTimer drives a slowing sideways push, with a flash on ticks 1 and 3.
	 */
	void hop() {
		if (this.hopping) {
			if (this.state == 1) {
				SoundManager.getInstance().play(24);
				this.state = 2;
				this.frame = 0;
			}
			if (this.state != 0 && this.state == 2) {
				++this.stateTimer;
				if (this.stateTimer == 1 || this.stateTimer == 3) {
					this.flash = true;
				}
				if (this.stateTimer < 28) {
					// With t = stateTimer the step is evaluated left to right, so the first term
					// is ((30 - t) / 3) * (30 - t) / 3, which is not a square. At t = 1 the first
					// part is 100 - 87 = 13 and the second is 100 - 64 = 36, giving 23 * 100 / 3 =
					// 766 per tick; at t = 27 the step is 33.
					if (this.velocityX >= 0) {
						this.posX += (-(100 - (30 - this.stateTimer) / 3 * (30 - this.stateTimer) / 3) + (100 - ((30 - this.stateTimer) / 3 - 1) * ((30 - this.stateTimer) / 3 - 1))) * 100 / 3;
					}
					else {
						this.posX -= (-(100 - (30 - this.stateTimer) / 3 * (30 - this.stateTimer) / 3) + (100 - ((30 - this.stateTimer) / 3 - 1) * ((30 - this.stateTimer) / 3 - 1))) * 100 / 3;
					}
				}
				else {
					// From tick 28 the enemy stops moving sideways, but prevX is kept 10 units
					// behind posX.
					this.prevX = this.posX - 10;
				}
				// After 40 ticks the hop ends with the enemy left in flight. The timer is cleared,
				// so BombEnemy's flight ramp counts from zero.
				if (this.stateTimer >= 40) {
					this.state = 2;
					this.hopping = false;
					this.stateTimer = 0;
				}
			}
		}
	}

	/**
	 * Runs one fuse tick. The fuse reaches 0 only once, because the next call takes it to -1 and
	 * the decrements stop there.
	 */
	void countdown() {
		if (this.fuse >= 0) {
			--this.fuse;
		}
		// Flashes every other tick during the last 60, and every 15th tick from 150 down to 61.
		if (this.fuse <= 60) {
			if (this.fuse % 2 == 0) {
				this.flash = true;
			}
		}
		else if (this.fuse <= 150 && this.fuse % 15 == 0) {
			this.flash = true;
		}
		if (this.fuse == 0) {
			this.state = 5;
			this.flash = false;
			++this.explodeTimer;
			// The runner loses twice the damage; for example, 720 for a small bomb with damage
			// 360.
			GameHolder.getGame().stage.runner.life -= this.damage * 2;
			GameHolder.getGame().stage.runner.dead = true;
			GameHolder.getGame().stage.shakeActive = true;
			SoundManager.getInstance().play(25);
			// Starts the first idle marker of 20 and the first inactive effect of 200; each is
			// skipped when none is free.
			for (int n = 0; n < 20; ++n) {
				if (GameHolder.getGame().stage.markers[n].state == 0) {
					GameHolder.getGame().stage.markers[n].start(this.posX, this.posY);
					break;
				}
			}
			for (int i = 0; i < 200; ++i) {
				if (GameHolder.getGame().stage.effects[i].active == 0) {
					GameHolder.getGame().stage.effects[i].spawn(this.posX, this.posY, this.type);
					return;
				}
			}
		}
	}

	int getPosX() {
		return this.posX / 100;
	}

	int getPosY() {
		return this.posY / 100;
	}

	/**
	 * Tilt in degrees for drawing: 67 while hopping, aimAngle + 45 while charging, 0 in droid
	 * mode, and otherwise a share of the flight.
	 */
	float getAngle() {
		float angleDeg;
		if (this.hopping) {
			angleDeg = 67.0f;
		}
		else if (this.charging) {
			angleDeg = this.aimAngle + 45;
		}
		else if (GameHolder.getGame().menu.droidMode) {
			angleDeg = 0.0f;
		}
		else {
			// The arc tilt grows with stepCount / stepTotal, up to 135 (90 for extraLarge). For
			// example, stepCount 20 of 40 gives 270000 / 40 / 100 = 67.
			angleDeg = this.stepCount * 13500 / this.stepTotal / 100 + 0;
			if (this.extraLarge) {
				angleDeg = this.stepCount * 9000 / this.stepTotal / 100 + 0;
			}
			if (this.extraLarge) {
				// Values strictly between the cap and 180 are clamped to the cap; 180 and above
				// pass unchanged.
				if ((int)angleDeg > 90 && (int)angleDeg < 180) {
					angleDeg = 90.0f;
				}
			}
			else if ((int)angleDeg > 135 && (int)angleDeg < 180) {
				angleDeg = 135.0f;
			}
		}
		return angleDeg;
	}

	/**
	 * Catch radius of 22 pixels, or 25 in alt mode; isNear below uses 60, or 70.
	 */
	boolean isTouching() {
		return this.hitTest(GameHolder.getGame().stage.runner.isAltMode ? 25 : 22);
	}

	boolean isNear() {
		return this.hitTest(GameHolder.getGame().stage.runner.isAltMode ? 70 : 60);
	}

	/**
	 * Goes through remove, so the same effect rules apply.
	 */
	void stop() {
		this.remove(0);
	}
}
