package jp.co.welrenix.mrnooo;

import jp.co.welrenix.anim.MathUtil;
import jp.co.welrenix.anim.SoundManager;
import jp.co.welrenix.anim.SpriteBatch;
import jp.co.welrenix.anim.SpriteSheet;

/**
 * An enemy that bounces on the floor at 66200. State 0 is idle, 1 is on the ground, 2 is airborne,
 * and 3 is caught and orbiting the runner.
 */
class JumpEnemy extends Enemy
{
	int baseSpeed;
	
	// Simulates a fall from the given height and returns the matching upward launch speed.
	int simulateDrop(int y, int accel)
	{
		// Integrates a fall from y until it reaches the floor at 66200, so the returned negative
		// speed launches a body back up to about y. Does nothing useful if accel is zero or
		// negative, since y never reaches 66200.
		int speed = 0;
		stepTotal = 0;
		// The do-while always takes at least one step. Example: y 65900 with accel 100 reaches
		// 66000, then 66200 and stops, so stepTotal is 4 and the result is -200.
		do {
			speed += accel;
			y += speed;
			stepTotal++;
		} while (y < 66200);
	
		// Doubled so stepTotal covers both the rise and the fall of one full arc.
		stepTotal *= 2;
		return (-speed);
	}
	
	@Override
	void reset()
	{
		super.reset();
		baseSpeed = 0;
	}
	
	@Override
	boolean spawn(int[] row, int x, int y)
	{
		// Only an idle enemy (state 0) can be spawned; a busy one reports false and keeps its
		// state.
		if (state != 0) {
			return false;
		}
	
		reset();
		super.spawn(row, x, y);
		type = 0;
		if (large)
			type = 1;
	
		state = 1;
		// baseSpeed is the launch speed that returns the enemy to peakY after each landing.
		baseSpeed = simulateDrop(peakY, gravity);
		// speed starts negative for positive gravity, so dropY first rises from 64200.
		int speed = baseSpeed;
		int dropY = 64200;
		int steps = 0;
		// Steps forward from 64200 until the arc reaches posY, then uses the speed and frame count
		// at that point to join the bounce mid-flight.
		for (;;) {
			speed += gravity;
			dropY += speed;
			steps++;
			if (dropY <= posY)
				break;
			// A start at or above peakY begins at the top of the arc with zero speed and half the
			// arc already used. A start at or below 64100 relaunches at full speed.
			if (posY < 64100) {
				if (posY <= peakY) {
					velocityY = 0;
					stepCount = (stepTotal / 2);
					return true;
				}
			}
			else {
				velocityY = baseSpeed;
				stepCount = 0;
				return true;
			}
		}
	
		velocityY = speed;
		stepCount = steps;
		return true;
	}
	
	@Override
	void update()
	{
		super.update();
		// While hopping, only the base update runs and none of the state logic here.
		if (hopping) return;
		// Charging skips all movement, but the collision and near-miss checks below still run.
		if (!charging) {
			switch (state) {
			case 0:
				break;
			case 1:
				stateTimer++;
				// A spawn that is not on the ground at 66200 starts moving at once. One on the
				// ground waits three frames first.
				if (posY != 66200) {
					state = 2;
					frame = 0;
				}
				else {
					if (stateTimer >= 3) {
						state = 2;
						frame = 0;
						stateTimer = 0;
						stepCount = 0;
					}
				}
				break;
			case 2:
				velocityY += gravity;
				posY += velocityY;
				if (rampUp) {
					// After a bounce, horizontal speed ramps up in tenths of velocityX over ten
					// frames. Integer division makes this zero when the absolute value of
					// velocityX is below 10.
					posX += velocityX / 10 * stateTimer;
					if (stateTimer >= 10)
						rampUp = false;
					stateTimer++;
				}
				else {
					posX += velocityX;
				}
				
				stepCount++;
				frame++;
				// With the option on, six animation frames cycle; otherwise two.
				if (GameHolder.getGame().menu.droidMode) {
					if (frame >= 6)
						frame = 0;
				}
				else {
					if (frame >= 2)
						frame = 0;
				}
	
				// Hitting the floor clamps to 66200 and goes back to state 1, which relaunches
				// with baseSpeed.
				if (posY > 66200) {
					SoundManager.getInstance().play(22);
					posY = 66200;
					state = 1;
					velocityY = baseSpeed;
				}
	
				// When bounces is set, the enemy reflects off the edges. Otherwise it is removed (state
				// 0) once it passes beyond them.
				if (bounces) {
					// Both right-edge branches reflect at fieldWidth, so columnCount does not
					// change the result.
					if (velocityX >= 0 && GameHolder.getGame().stage.columnCount < 4 && posX > GameHolder.getGame().stage.fieldWidth * 100) {
						velocityX = -velocityX;
					}
					else if (velocityX >= 0 && posX > GameHolder.getGame().stage.fieldWidth * 100) {
						velocityX = -velocityX;
					}
					else if (velocityX < 0 && posX < 0) {
						velocityX = -velocityX;
					}
				}
				else {
					// Narrow stages remove past 1204 pixels. Wide ones remove 40 pixels past
					// fieldWidth, and the left limit is -40 pixels.
					if (velocityX >= 0 && GameHolder.getGame().stage.columnCount < 5 && posX > 120400) {
						state = 0;
					}
					else if (velocityX >= 0 && GameHolder.getGame().stage.columnCount >= 5 && posX > GameHolder.getGame().stage.fieldWidth * 100 + 4000) {
						state = 0;
					}
					else if (velocityX < 0 && posX < -4000) {
						state = 0;
					}
				}
				
				// The predicted values are one frame ahead, using the same gravity step as the
				// motion above.
				nextY = velocityY + gravity + posY;
				nextX = posX + velocityX;
				break;
			case 3:
				// In state 3 the enemy orbits 35 units from the runner's centre at the stored
				// angle, until recoverTime counts down to zero.
				holderX = GameHolder.getGame().stage.runner.getDrawX() + 8 + 24;
				holderY = GameHolder.getGame().stage.runner.getDrawY() + 8 + 24;
				DrawHelper.rotatePoint(holderX + 35, holderY, holderX, holderY, angle, outX, outY);
				posX = (int)outX[0] * 100;
				posY = (int)outY[0] * 100;
				recoverTime--;
				GameHolder.getGame().stage.runner.shownLife -= damage / fuseTime;
				if (GameHolder.getGame().stage.runner.shownLife < 0)
					GameHolder.getGame().stage.runner.shownLife = 0;
				if (recoverTime == 0) {
					stop();
				}
				break;
			}
		}
	
		if (isTouching()) {
			SoundManager.getInstance().play(21);
			GameHolder.getGame().stage.uncaught = false;
			GameHolder.getGame().stage.runner.damaged = true;
			GameHolder.getGame().stage.runner.isFrozen = true;
			GameHolder.getGame().stage.shakeActive = true;
			state = 3;
			posX = hitX * 100;
			posY = hitY * 100;
			holderX = GameHolder.getGame().stage.runner.getDrawX() + 8 + 24;
			holderY = GameHolder.getGame().stage.runner.getDrawY() + 8 + 24;
			SoundManager.getInstance().play(21);
			// Being caught cancels charging and aiming.
			charging = false;
			aiming = false;
			if (bomb) {
				// The division runs first. Example: damage 100, fuseTime 30 and fuse 15 give 3 *
				// 15 = 45, not 50. fuseTime 0 throws.
				GameHolder.getGame().stage.runner.life -= damage / fuseTime * fuse;
			}
			else {
				if (large)
					GameHolder.getGame().stage.runner.life = 0;
				else
					GameHolder.getGame().stage.runner.life -= damage;
			}
			// Gives the angle from the runner centre to the enemy, normalised to 0..359 so it can
			// be passed to rotatePoint.
			angle = ((int)MathUtil.atan2Deg(getPosY() - holderY, getPosX() - holderX) + 360) % 360;
			GameHolder.getGame().stage.catchShown = true;
			GameHolder.getGame().stage.catchFrame = 0;
			DrawHelper.rotatePoint(holderX + 35, holderY, holderX, holderY, angle, outX, outY);
			posX = (int)outX[0] * 100;
			posY = (int)outY[0] * 100;
		}
		else {
			// nearMissReady is armed while away from the player and fires once on coming near, so
			// each approach counts only once in nearMissCount.
			if (nearMissReady==true && isNear()) {
				nearMissReady = false;
				SoundManager.getInstance().play(14);
				GameHolder.getGame().stage.runner.nearMissShown = true;
				holderX = GameHolder.getGame().stage.runner.getDrawX() + 8 + 24;
				holderY = GameHolder.getGame().stage.runner.getDrawY() + 8 + 24;
				GameHolder.getGame().stage.runner.nearMissAngle = ((int)MathUtil.atan2Deg (getPosY() - holderY, getPosX() - holderX) + 360) % 360;
				GameHolder.getGame().stage.nearMissCount++;
			}
			else {
				if (!isNear())
					nearMissReady = true;
			}
		}
	
		// The runner finishing ends the orbit even if recoverTime has not yet reached zero.
		if (state == 3 && GameHolder.getGame().stage.runner.stopped)
			stop();
	}
	
	@Override
	void draw() {
        SpriteBatch batch = SpriteBatch.getInstance();
        SpriteSheet[] sprites = GameHolder.getGame().images;
        int sprite = 8;
        if (large) {
        	sprite = 9;
        }
		// super.draw runs before the visibility check, so it runs even for hidden enemies.
		super.draw();
		
		// Off-screen enemies skip drawing but still reset the blend, texture mode and tint, so
		// later draws are unaffected.
		if (StageScene.isVisible(getPosX(), getPosY(), 40, 40)==false) {
		    SpriteBatch.getInstance().setBlendMode(0);
        	SpriteBatch.getInstance().setTexEnvMode(0);
        	SpriteBatch.getInstance().setTintColor(255, 255, 255);        	
			return;
		}
		
		switch (state) {
			case 1:
		        if (GameHolder.getGame().menu.droidMode) {
		            if (velocityX >= 0) {
		                // A negative width with the x shifted by the full width draws the sprite
		                // mirrored for leftward motion.
		                batch.drawTextureFrameUnscaled(sprites[sprite],
		                    getPosX() - 25, getPosY() - 4 - 22, 0);
		            } else {
		            	batch.drawTextureFrame(sprites[sprite],
		                    getPosX() + 50 - 25, getPosY() - 4 - 22,
		                    -50, 44, 0);
		            }
		        } else {
		            if (velocityX >= 0) {
		                batch.drawTextureRotated(sprites[sprite],
		                    getPosX() - 20, getPosY() + 4 - 20, 0, 20, 20, 0, (GameHolder.getGame().menu.droidMode ? 0 : 90f), 0);
		            } else {
		            	batch.drawTextureRegionRotated(sprites[sprite],
		                    getPosX() + 40 - 20, getPosY() + 4 - 20,
		                    -40, 40, 0, -20, 20, 0,
		                    (GameHolder.getGame().menu.droidMode ? 0 : -90f), 0);
		            }
		        }
				break;
			case 2:
		        if (GameHolder.getGame().menu.droidMode) {
		            if (velocityX >= 0) {
		                batch.drawTextureFrameUnscaled(sprites[sprite],
		                    getPosX() - 25, getPosY() - 4 - 22, frame);
		            } else {
		            	batch.drawTextureFrame(sprites[sprite], getPosX() + 50 - 25, getPosY() - 4 - 22,
		                    -50, 44, frame);
		            }
		        } else {
		            if (velocityX >= 0) {
		                // Flight frames 0 and 1 map to sheet frames 1 and 2. Frame 0 is the ground
		                // pose, and 4 (or 7 with droidMode) is the caught pose.
		                batch.drawTextureRotated(sprites[sprite],
		                    getPosX() - 20, getPosY() - 20, 0, 20, 20, 0, getAngle(), frame + 1);
		            } else {
		            	batch.drawTextureRegionRotated(sprites[sprite], getPosX() + 40 - 20, getPosY() - 20,
		                    -40, 40, 0, -20, 20, 0, -getAngle(), frame + 1);
		            }
		        }
				break;
			case 3:
		        if (GameHolder.getGame().menu.droidMode) {
		            if (velocityX >= 0) {
		                batch.drawTextureRotated(sprites[sprite],
		                    getPosX() - 25, getPosY() - 22, 0, 20, 20, 0, angle - 180f, 7);
		            } else {
		            	batch.drawTextureRegionRotated(sprites[sprite],
		                    getPosX() + 50 - 25, getPosY() - 22,
		                    -50, 44, 0, -25, 22, 0, angle, 7);
		            }
		        } else {
		            if (velocityX >= 0) {
		                batch.drawTextureRotated(sprites[sprite],
		                    getPosX() - 20, getPosY() - 20, 0, 20, 20, 0, angle - 180f, 4);
		            } else {	
		            	batch.drawTextureRegionRotated(sprites[sprite],
		                    getPosX() + 40 - 20, getPosY() - 20,
		                    -40, 40, 0, -20, 20, 0, angle, 4);
		            }
		        }
				break;
			default:
				break;
		}
		SpriteBatch.getInstance().setBlendMode(0);
    	SpriteBatch.getInstance().setTexEnvMode(0);
    	SpriteBatch.getInstance().setTintColor(255, 255, 255);
	}
}
