/*
 * Makes a pickup that falls with gravity, bounces at a floor and is dropped once it leaves the
 * field. When the runner touches it, it heals over the length of numberAnims[17]. update() moves
 * it and detects the hit. After the hit, state 0 plus healing make draw() play that animation over
 * the runner instead of the sprite. isTouching() and stop() narrow the parent's rules to states 1
 * and 2.
 */
package jp.co.welrenix.mrnooo;

import jp.co.welrenix.anim.SoundManager;
import jp.co.welrenix.anim.SpriteBatch;
import jp.co.welrenix.anim.SpriteSheet;

class HealItem extends JumpEnemy
{
	int healFrame;
	boolean healing;
	final int sinkLimit;
	final int minDepth;
	final int baseOffset;

	
	HealItem() {
		super();
		sinkLimit = 4000;
		minDepth = 3300;
		baseOffset = 0;
	}
	
	@Override
	void update()
	{
		switch (state) {
		case 0:
			break;
		case 1:
			stateTimer++;
			// State 1 ends on the first update where stateTimer, once incremented, is not
			// negative. For example, a start of -3 waits three updates (-2, -1, 0).
			if (stateTimer >= 0) {
				state = 2;
				stateTimer = 0;
			}
			break;
		case 2:
			velocityY += gravity;
			posY += velocityY;
			posX += velocityX;
			frame++;
			if (frame >= 2)
				frame = 0;
			// This floor at 64900 is higher than the one in JumpEnemy, and bounces reuse
			// baseSpeed.
			if (posY >= 64900) {
				posY = 64900;
				velocityY = baseSpeed;
			}
			// With fewer than 5 columns the right edge is fixed at 120400. Otherwise it follows
			// fieldWidth * 100, as in the next branch.
			if (velocityX >= 0 && GameHolder.getGame().stage.columnCount < 5 && posX > 120400) {
				state = 0;
			}
			else if (velocityX >= 0 && GameHolder.getGame().stage.columnCount >= 5 && posX > GameHolder.getGame().stage.fieldWidth * 100) {
				state = 0;
			}
			else if (velocityX < 0 && posX < -4000) {
				state = 0;
			}
			// Predicted next position, using the same step order as the update above: gravity
			// first, then the move.
			nextY = velocityY + gravity + posY;
			nextX = posX + velocityX;
			break;
		}
	
		// A hit consumes the enemy and starts a healing animation that runs for as many frames as
		// numberAnims[17] has.
		if (isTouching()) {
			state = 0;
			healing = true;
			healFrame = 0;
			SoundManager.getInstance().play(13);
		}
		else {
			if (healing) {
				healFrame++;
				// Each frame adds 222 / duration to both values, so about 222 in total is restored
				// over the animation. Both values rise by the same step, and life is then capped
				// by maxLife or shownLife.
				GameHolder.getGame().stage.runner.shownLife += 222 / GameHolder.getGame().stage.numberAnims[17].getDuration();
				GameHolder.getGame().stage.runner.life += 222 / GameHolder.getGame().stage.numberAnims[17].getDuration();
				// life is clamped to maxLife first; shownLife is only checked when life is
				// not above maxLife.
				if (GameHolder.getGame().stage.runner.life > GameHolder.getGame().stage.runner.maxLife)
					GameHolder.getGame().stage.runner.life = GameHolder.getGame().stage.runner.maxLife;
				else
				if (GameHolder.getGame().stage.runner.life > GameHolder.getGame().stage.runner.shownLife)
					GameHolder.getGame().stage.runner.life = GameHolder.getGame().stage.runner.shownLife;
				// Healing stops once healFrame reaches the animation length. Until then draw()
				// keeps showing frame healFrame.
				if (healFrame >= GameHolder.getGame().stage.numberAnims[17].getDuration())
					healing = false;
			}
		}
	}
	
	@Override
	void draw() {
        SpriteBatch batch = SpriteBatch.getInstance();
        SpriteSheet[] sprites = GameHolder.getGame().images;
		if (state == 0) {
			if (healing) {
				// The timeline is applied at healFrame before drawing, so the layer shows the
				// current heal frame centred on the runner (+32).
				GameHolder.getGame().stage.numberModels[17].applyTimeline(GameHolder.getGame().stage.numberAnims[17], healFrame);
				batch.drawLayer(GameHolder.getGame().stage.numberModels[17],
		                GameHolder.getGame().stage.runner.getDrawX() + 32,
		                GameHolder.getGame().stage.runner.getDrawY() + 32);
			}
		}
		else {
			if (GameHolder.getGame().stage.runner.isAltMode) {
				// At the floor the sprite is widened by 1.2, cut to two thirds of its height and
				// shifted down a third, so it looks squashed. Above the floor it is drawn plain.
				if (getPosY() >= 649) {
					batch.drawTextureFrame(sprites[7],
					getPosX(), getPosY() + (sprites[7].getFrame(26).height / 3),
					(int)(sprites[7].getFrame(26).width * 1.2), (sprites[7].getFrame(26).height / 3) * 2, 26);
				}
				else {
					batch.drawTextureFrameUnscaled(sprites[7], getPosX(), getPosY(), 26);
				}
			}
			else {
				if (getPosY() >= 649) {
					batch.drawTextureFrame(sprites[1],
					getPosX(), getPosY() + (sprites[1].getFrame(10).height / 3),
					(int)(sprites[1].getFrame(10).width * 1.2), (sprites[1].getFrame(10).height / 3) * 2, 10);
				}
				else {
					batch.drawTextureFrameUnscaled(sprites[1], getPosX(), getPosY(), 10);
				}
			}
		}
	}
	
	@Override
	boolean isTouching()
	{
		// Only falling states 1 and 2 can be collected. A spent or stopped item never registers a
		// hit.
		if (!(state >= 1 && state < 3))
			return false;
	
		targetX = GameHolder.getGame().stage.runner.getDrawX() + 32;
		targetY = GameHolder.getGame().stage.runner.getDrawY() + 32;
		hitX = getPosX() + 20;
		hitY = getPosY() + 16;
	
		// The squared distance is compared to avoid a square root, giving a radius of about 42.
		// For example, dx 30 and dy 29 give 900 + 841 = 1741, which is a hit.
		if ((targetX - hitX) * (targetX - hitX) + (targetY - hitY) * (targetY - hitY) < 1760) 
			return true;
	
		return(false);
	}

	@Override
	void stop()
	{
		// States 0 and 4 are left as they are. Any other state clears hopping and drops to 0.
		if (state == 0 || state == 4)
			return;
	
		hopping = false;
		state = 0;
	}
	
}
