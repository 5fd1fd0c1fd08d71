/*
 * Drives a hopping enemy that travels in gravity arcs along the floor, can catch the runner, and
 * draws itself by state and facing. spawn takes an idle enemy, derives a launch speed from peakY
 * through simulateFall, and finds where on that arc the current height sits. update then runs a
 * state machine: 1 grounded, 2 airborne and 3 caught, with 0 meaning idle again after leaving the
 * field. Positions are held at 100 times the field and draw coordinates, as the ×100 scaling of
 * edges, hit points and orbit output shows. Contact with the runner takes life, switches to state
 * 3 and holds the enemy on a ring around the runner until recoverTime runs out or the runner
 * stops.
 */
package jp.co.welrenix.mrnooo;

import jp.co.welrenix.anim.MathUtil;
import jp.co.welrenix.anim.SoundManager;
import jp.co.welrenix.anim.SpriteBatch;

class GiantEnemy extends Enemy {

	/**
	 * Negative launch speed set once by spawn from simulateFall. It is reused as velocityY on
	 * every landing, so each later hop repeats the same arc.
	 */
	int initialSpeed;
	
	// Simulates a fall from y until it passes 68200 and returns the matching upward start speed
	int simulateFall(int y, int gravityStep)
	{
		// Requires gravityStep above 0 when y starts below 68200, or the loop never ends. Example:
		// with y 67900 and gravityStep 100, vy becomes 100 then 200 and y becomes 68000 then
		// 68200. The loop stops after 2 steps, stepTotal becomes 4 and the result is -200.
		int vy = 0;
		// stepTotal is a field, so it is cleared here because the loop only adds to it; spawn
		// reads it afterwards.
		stepTotal = 0;
		for (;;)
		{
            vy += gravityStep;
            y += vy;
            
            stepTotal++;
            
            // The test comes after the step, so at least one step is taken even when y already
            // starts past the threshold.
            if (y >= 64200 + 4000)
            	break;
		}
        
        // Doubled so stepTotal covers the rise and the fall of a full arc; spawn halves it again
        // when it needs a single leg.
        stepTotal *= 2;
        
        // Negated because a smaller y is higher, and a negative velocity moves the enemy up.
        return -vy;
	}

	@Override
	void reset() {
		super.reset();
	}
	
	@Override
	boolean spawn(int[] row, int x, int y) {
		boolean spawned = false;
		
		// Only an idle enemy (state 0) is taken; a busy one is left unchanged and false is
		// returned.
		if (state == 0)
		{
			reset();
			
			// reset runs first, so it cannot clear what the base spawn sets here.
			super.spawn(row, x, y);
			
			type = 8;
			if (large)
				type = 9;
			
			// State 1 is the ground state; update moves to airborne state 2 on the next tick
			// unless posY is exactly 60600.
			state = 1;
			
            // Launch speed is derived from peakY, so the arc started at 64200 with this speed peaks
            // near peakY.
            initialSpeed = simulateFall(peakY, gravity);
            
            extraLarge = true;
            
            int dropY, speed, steps;
            
            // Example with peakY 40000 and gravity 100: simulateFall takes 24 steps to pass 68200
            // with vy 2400, so initialSpeed is -2400 and stepTotal is 48.
            speed = initialSpeed;
            steps = 0;
            dropY = 64200;
            
            // Steps the launch arc from 64200 to find the speed and step count matching the
            // current posY, so an enemy spawned mid-height joins the arc already in motion. Only
            // the first check reads the stepped dropY; the other two read posY and end the loop at
            // once when it sits near the floor or above peakY.
            for (;;)
            {
                // Continuing that example with posY 50000: after 7 steps dropY is 50200 and after
                // 8 it is 48600. The first check then ends the loop with velocityY -1600 and
                // stepCount 8.
                speed += gravity;
                dropY += speed;
                ++steps;
                
                if (dropY <= posY)
                {
                	velocityY = speed;
                	stepCount = steps;
                	break;
                }
                
                if (posY >= 64200-100)
                {
                	velocityY = initialSpeed;
                	stepCount = 0;
                	break;
                }
                
                if (posY <= peakY)
                {
                	velocityY = 0;
                	// Half of stepTotal is the step count of one leg, which puts the enemy at the
                	// top of the arc, where velocity is 0.
                	stepCount = stepTotal / 2;
                	break;
                }
            }
			
			spawned = true;
		}
		
		return spawned;
	}

	@Override
	void update() {
		
		// The base update runs first. While hopping is set, nothing below moves the enemy, checks
		// contact or counts near misses.
		super.update();
		
		if (!hopping)
		{
			switch (state)
			{
			case 1:
				// stateTimer keeps counting while grounded and is cleared only by the full landing
				// wait. The side ramp in state 2 starts from whatever value it holds then.
				++stateTimer;
				++frame;
				
				// Landing snaps posY to exactly 60600, so after a landing this waits out the
				// ground animation. At other heights, such as a mid-air spawn, the enemy goes
				// airborne on the next tick.
				if (posY == 60600)
				{
					if (frame >= GameHolder.getGame().stage.bodyAnims[1].getDuration())
					{
						state = 2;
						frame = 0;
						stateTimer = 0;
						stepCount = 0;
					}
				}
				else
				{
					state = 2;
					frame = 0;
				}
				break;
				
			case 2:	
				// Velocity is updated before position, the same order simulateFall and the spawn
				// loop use, so the arc in flight matches the one computed there.
				velocityY += gravity;
				posY += velocityY;
				
				// Side movement
				if (rampUp)
				{
					// Ramp up side movement over the first steps
					posX += ((velocityX / 10) * stateTimer);
					// With velocityX 300 and stateTimer starting at 0, the moves are 0, 30, 60 …
					// 300 over 11 ticks. The step at 10 still uses the ramp because the check
					// comes before the increment. velocityX / 10 truncates, so 305 also gives
					// steps of 30.
					if (stateTimer >= 10)
						rampUp = false;
					
					++stateTimer;
				}
				else
					posX += velocityX;
				
				++stepCount;
				++frame;
				
				if (frame >= GameHolder.getGame().stage.bodyAnims[0].getDuration())
				{
					frame = 0;
				}
				
				// Landing clamps posY to the floor and resets velocityY to initialSpeed. Every
				// later hop therefore uses the full arc, whatever speed the enemy was spawned
				// with.
				if (posY > 60600)
				{
					SoundManager.getInstance().play(23);
					state = 1;
					frame = 0;
					posY = 60600;
					velocityY = initialSpeed;
				}
				
				// Side move bounce
				if (bounces)
				{
					// Bouncing enemies reverse between -40 and fieldWidth, compared at the ×100
					// scale. Each test also checks the current direction, so a reversed enemy is
					// not flipped back while it is still past the edge.
					if (velocityX >= 0 && posX > GameHolder.getGame().stage.fieldWidth * 100)
					{
						velocityX = -velocityX;
					}
					else if (velocityX < 0 && posX < -40 * 100)
					{
						velocityX = -velocityX;
					}
				}
				else
				{
					// Non-bouncing enemies go idle once they are 300 units past either edge. With
					// columnCount under 5, the right limit is a fixed 1204 instead of fieldWidth +
					// 300.
					if (velocityX >= 0 && 
						GameHolder.getGame().stage.columnCount < 5 &&
						posX > 1204 * 100)
					{
						state = 0;
					}
					else if (velocityX >= 0 && 
							GameHolder.getGame().stage.columnCount >= 5 &&
							posX > GameHolder.getGame().stage.fieldWidth*100+300*100)
					{
						state = 0;
					}
					else if (velocityX < 0 && posX < -300 * 100)
					{
						state = 0;
					}
				}

				// These predict the position after the next airborne tick, adding gravity before
				// velocity as the step above does.
				nextY = velocityY + gravity + posY;
				nextX = posX + velocityX;
				break;
			
			case 3:
				// Caught state: circle around the runner
				holderX = (GameHolder.getGame().stage.runner.getDrawX() + 8 + 24);
				holderY = (GameHolder.getGame().stage.runner.getDrawY() + 8 + 24);
				
				// Orbit
				DrawHelper.rotatePoint(
						holderX + 70 / 2,
						holderY,
						holderX,
						holderY,
						angle,
						outX,
						outY);
		
				// rotatePoint turns a point 35 to the right of the centre by angle, so the enemy
				// sits 35 units from the runner's draw point plus 32. This is recomputed every
				// tick, so it follows the runner. The (int) cast applies to outX[0] before the
				// multiply, which drops the fraction first.
				posX = ((int)outX[0] * 100);
				posY = ((int)outY[0] * 100);
				
				++frame;
				if (frame >= GameHolder.getGame().stage.bodyAnims[2].getDuration())
				{
					frame = 0;
				}
				
				// Caught time counts down each tick; stop ends it once recoverTime reaches exactly 0.
				--recoverTime;
				
				// Each caught tick takes damage / fuseTime off the runner's shownLife;
				// integer division can make this 0.
				GameHolder.getGame().stage.runner.shownLife -= damage / fuseTime;
				
				// If recoverTime starts at 0 or below, the decrement passes 0 and this never
				// fires; only the runner stopping ends the catch then. damage / fuseTime above
				// needs a nonzero fuseTime.
				if (recoverTime == 0)
				{
					stop();
				}
				break;
			}
			
			// Check for player collisions
			if (isTouching())
			{
				// Touching is tested after the state step in every state, including while already
				// caught.
				SoundManager.getInstance().play(21);
				GameHolder.getGame().stage.uncaught = false;
				
				GameHolder.getGame().stage.runner.damaged = true;
				GameHolder.getGame().stage.runner.isFrozen = true;
				
				GameHolder.getGame().stage.shakeActive = true;
							
                // Enter caught state
                state = 3;
                // hitX and hitY are scaled by 100 into the position scale; the orbit placement
                // below replaces this position before the tick ends.
                posX = (hitX * 100);
                posY = (hitY * 100);
                
				// Orbit center at the runner
				holderX = (GameHolder.getGame().stage.runner.getDrawX() + 8 + 24);
				holderY = (GameHolder.getGame().stage.runner.getDrawY() + 8 + 24);
				
				SoundManager.getInstance().play(21);
				
                if (large)
                {
                    GameHolder.getGame().stage.runner.life = -1000;
                }
                else
                {
                    GameHolder.getGame().stage.runner.life -= damage;
                }
                
				// atan2Deg is truncated to int, then +360 and % 360 fold it into 0..359, so -90.7
				// becomes -90 and then 270. This same angle drives the orbit and the caught
				// sprite's rotation in draw.
				angle = ((int)MathUtil.atan2Deg(getPosY() - holderY, getPosX() - holderX) + 360) % 360;
				
				GameHolder.getGame().stage.catchShown = true;
				GameHolder.getGame().stage.catchFrame = 0;
				
				// Placing the enemy on the orbit now means it already sits on the ring on its
				// first caught frame.
				DrawHelper.rotatePoint(
						holderX + 70 / 2,
						holderY,
						holderX,
						holderY,
						angle,
						outX,
						outY);
				
				posX = ((int)outX[0] * 100);
				posY = ((int)outY[0] * 100);
			}
			else if (nearMissReady && isNear())
			{
			
                nearMissReady = false;
                GameHolder.getGame().stage.runner.nearMissShown = true;
                
                SoundManager.getInstance().play(14);
                
				// The attack angle uses the same centre and the same 0..359 folding as the caught
				// angle.
				holderX = (GameHolder.getGame().stage.runner.getDrawX() + 8 + 24);
				holderY = (GameHolder.getGame().stage.runner.getDrawY() + 8 + 24);
				
                // Get the attack angle
                GameHolder.getGame().stage.runner.nearMissAngle = ((int)MathUtil.atan2Deg(getPosY() - holderY, getPosX() - holderX) + 360) % 360;
                
                // Counted once per near-then-far pass, because nearMissReady is cleared above.
                ++GameHolder.getGame().stage.nearMissCount;                    
			}

			else if (!isNear())
			{
				// A hit takes the first branch, so on that tick it neither counts as a near miss
				// nor re-arms.
				nearMissReady = true;
			}
			
			// A caught enemy is also stopped when the runner finishes, even before recoverTime runs
			// out.
			if (state == 3)
			{
				if (GameHolder.getGame().stage.runner.stopped)
				{
	                stop();
				}
			}
		}
		
	}
	
	@Override
	void draw() {
		SpriteBatch batch = SpriteBatch.getInstance();
		
		// Skip drawing when off screen
		if (!StageScene.isVisible(
				getPosX() - 150, 
				getPosY() - 150, 
				300,
				300))
		{
			// The off-screen exit restores the same blend, texture and tint settings as the normal
			// exit, so later draws see the same batch state either way.
			SpriteBatch.getInstance().setBlendMode(0);
			SpriteBatch.getInstance().setTexEnvMode(0);
			SpriteBatch.getInstance().setTintColor(255, 255, 255);
			return;
		}
	
		super.draw();
		
		int optionYOffset = 0;
		// In droidMode the ground and airborne sprites are drawn 35 lower; the caught sprite in
		// this mode is placed from the runner without this offset.
		if (GameHolder.getGame().menu.droidMode)
		{
			optionYOffset = 35;
		}
		
		if (GameHolder.getGame().menu.droidMode)
		{
			// Model slots are +0 airborne, +1 ground and +2 caught, and the ground sprite is drawn
			// 40 lower than the others.
			if (velocityX >= 0)
			{
				switch (state)
				{
				case 1:
					// Rightward sprites force a positive width and leftward ones a negative width,
					// which mirrors the same image; large picks the second group of four slots.
					GameHolder.getGame().stage.bodyModels[(large ? 4 : 0) + 1].getNode(0).setScale(
							MathUtil.absInt(GameHolder.getGame().stage.bodyModels[(large ? 4 : 0) + 1].getNode(0).getScaleX()), 
							GameHolder.getGame().stage.bodyModels[(large ? 4 : 0) + 1].getNode(0).getScaleY()
							);
					GameHolder.getGame().stage.bodyModels[(large ? 4 : 0) + 1].applyTimeline(
							GameHolder.getGame().stage.bodyAnims[(large ? 4 : 0) + 1],
							frame);
					
					batch.drawLayer(GameHolder.getGame().stage.bodyModels[(large ? 4 : 0) + 1], getPosX(), optionYOffset + getPosY() + 40);
					break;
					
				case 2:
					GameHolder.getGame().stage.bodyModels[(large ? 4 : 0) + 0].getNode(0).setScale(
							MathUtil.absInt(GameHolder.getGame().stage.bodyModels[(large ? 4 : 0) + 0].getNode(0).getScaleX()), 
							GameHolder.getGame().stage.bodyModels[(large ? 4 : 0) + 0].getNode(0).getScaleY()
							);
					GameHolder.getGame().stage.bodyModels[(large ? 4 : 0) + 0].applyTimeline(
							GameHolder.getGame().stage.bodyAnims[(large ? 4 : 0) + 0],
							frame);

					batch.drawLayer(GameHolder.getGame().stage.bodyModels[(large ? 4 : 0) + 0], getPosX(), optionYOffset + getPosY());
					break;

				case 3:
					GameHolder.getGame().stage.bodyModels[(large ? 4 : 0) + 2].getNode(0).setScale(
							MathUtil.absInt(GameHolder.getGame().stage.bodyModels[(large ? 4 : 0) + 2].getNode(0).getScaleX()), 
							GameHolder.getGame().stage.bodyModels[(large ? 4 : 0) + 2].getNode(0).getScaleY()
							);
					// getAngleRange() / 360 scales the angle after it is shifted by 180, so an
					// angle of 270 enters the scaling as 90.
					GameHolder.getGame().stage.bodyModels[(large ? 4 : 0) + 2].getNode(0).setRotateBase(
							(int)(GameHolder.getGame().stage.bodyModels[(large ? 4 : 0) + 2].getAngleRange() / 360 * (angle - 180.0F))
							);
					
					GameHolder.getGame().stage.bodyModels[(large ? 4 : 0) + 2].applyTimeline(
							GameHolder.getGame().stage.bodyAnims[(large ? 4 : 0) + 2],
							frame);

					// The caught sprite is anchored at the runner's draw point plus 32, the same
					// centre the orbit uses, rather than at the enemy position.
					batch.drawLayer(GameHolder.getGame().stage.bodyModels[(large ? 4 : 0) + 2], 
							(GameHolder.getGame().stage.runner.getDrawX() + 32), 
							(GameHolder.getGame().stage.runner.getDrawY() + 32));
					break;
				}
			}
			else
			{
				switch (state)
				{
				case 1:
					GameHolder.getGame().stage.alternateModels[(large ? 4 : 0) + 1].getNode(0).setScale(
							-MathUtil.absInt(GameHolder.getGame().stage.alternateModels[(large ? 4 : 0) + 1].getNode(0).getScaleX()), 
							GameHolder.getGame().stage.alternateModels[(large ? 4 : 0) + 1].getNode(0).getScaleY()
							);
					GameHolder.getGame().stage.alternateModels[(large ? 4 : 0) + 1].applyTimeline(
							GameHolder.getGame().stage.alternateAnims[(large ? 4 : 0) + 1],
							frame);
					
					batch.drawLayer(GameHolder.getGame().stage.alternateModels[(large ? 4 : 0) + 1], getPosX(), optionYOffset + getPosY() + 40);
					break;
					
				case 2:
					// The leftward airborne sprite in this mode uses bodyModels mirrored by a
					// negative width, while the other leftward states use alternateModels.
					GameHolder.getGame().stage.bodyModels[(large ? 4 : 0) + 0].getNode(0).setScale(
							-MathUtil.absInt(GameHolder.getGame().stage.bodyModels[(large ? 4 : 0) + 0].getNode(0).getScaleX()), 
							GameHolder.getGame().stage.bodyModels[(large ? 4 : 0) + 0].getNode(0).getScaleY()
							);
					GameHolder.getGame().stage.bodyModels[(large ? 4 : 0) + 0].applyTimeline(
							GameHolder.getGame().stage.bodyAnims[(large ? 4 : 0) + 0],
							frame);

					batch.drawLayer(GameHolder.getGame().stage.bodyModels[(large ? 4 : 0) + 0], getPosX(), optionYOffset + getPosY());
					break;

				case 3:
					// Leftward caught rotation uses angle without the 180 shift, and no width sign
					// is set on this node.
					GameHolder.getGame().stage.alternateModels[(large ? 4 : 0) + 2].getNode(0).setRotateBase(
							(int)(GameHolder.getGame().stage.alternateModels[(large ? 4 : 0) + 2].getAngleRange() / 360 * angle)
							);
					
					GameHolder.getGame().stage.alternateModels[(large ? 4 : 0) + 2].applyTimeline(
							GameHolder.getGame().stage.alternateAnims[(large ? 4 : 0) + 2],
							frame);

					batch.drawLayer(GameHolder.getGame().stage.alternateModels[(large ? 4 : 0) + 2], 
							(GameHolder.getGame().stage.runner.getDrawX() + 32), 
							(GameHolder.getGame().stage.runner.getDrawY() + 32));
					break;
				}

			}
		}
        else
        {
            // Outside droidMode no width sign is set, so facing comes only from choosing
            // bodyModels or alternateModels. The caught sprite is drawn at the enemy's own
            // position.
            if (velocityX >= 0)
            {
                switch (state)
                {
                case 1:
					GameHolder.getGame().stage.bodyModels[(large ? 4 : 0) + 1].applyTimeline(
							GameHolder.getGame().stage.bodyAnims[(large ? 4 : 0) + 1],
							frame);
					batch.drawLayer(GameHolder.getGame().stage.bodyModels[(large ? 4 : 0) + 1], getPosX(), optionYOffset + getPosY() + 40);
					break;
					
				case 2:
					// Airborne rotation here follows getAngle(), not the caught angle field.
					GameHolder.getGame().stage.bodyModels[(large ? 4 : 0) + 0].getNode(0).setRotateBase(
							(int)(GameHolder.getGame().stage.bodyModels[(large ? 4 : 0) + 0].getAngleRange() / 360 * getAngle())
							);
					
					GameHolder.getGame().stage.bodyModels[(large ? 4 : 0) + 0].applyTimeline(
							GameHolder.getGame().stage.bodyAnims[(large ? 4 : 0) + 0],
							frame);

					batch.drawLayer(GameHolder.getGame().stage.bodyModels[(large ? 4 : 0) + 0], getPosX(), optionYOffset + getPosY());
					break;

				case 3:
					GameHolder.getGame().stage.bodyModels[(large ? 4 : 0) + 2].getNode(0).setRotateBase(
							(int)(GameHolder.getGame().stage.bodyModels[(large ? 4 : 0) + 2].getAngleRange() / 360 * (angle - 180.0F))
							);
					
					GameHolder.getGame().stage.bodyModels[(large ? 4 : 0) + 2].applyTimeline(
							GameHolder.getGame().stage.bodyAnims[(large ? 4 : 0) + 2],
							frame);

					batch.drawLayer(GameHolder.getGame().stage.bodyModels[(large ? 4 : 0) + 2], getPosX(), optionYOffset + getPosY());
					break;
				}
            }
            else
            {
                switch (state)
                {
                case 1:
					GameHolder.getGame().stage.alternateModels[(large ? 4 : 0) + 1].applyTimeline(
							GameHolder.getGame().stage.alternateAnims[(large ? 4 : 0) + 1],
							frame);
					
					batch.drawLayer(GameHolder.getGame().stage.alternateModels[(large ? 4 : 0) + 1], getPosX(), optionYOffset + getPosY() + 40);
					break;
					
				case 2:
					// The negated factor turns the leftward airborne sprite the opposite way for
					// the same getAngle().
					GameHolder.getGame().stage.alternateModels[(large ? 4 : 0) + 0].getNode(0).setRotateBase(
							(int)(-(GameHolder.getGame().stage.alternateModels[(large ? 4 : 0) + 0].getAngleRange() / 360) * getAngle())
							);
					
					GameHolder.getGame().stage.alternateModels[(large ? 4 : 0) + 0].applyTimeline(
							GameHolder.getGame().stage.alternateAnims[(large ? 4 : 0) + 0],
							frame);

					batch.drawLayer(GameHolder.getGame().stage.alternateModels[(large ? 4 : 0) + 0], getPosX(), optionYOffset + getPosY());
					break;

				case 3:
					GameHolder.getGame().stage.alternateModels[(large ? 4 : 0) + 2].getNode(0).setRotateBase(
							(int)(GameHolder.getGame().stage.alternateModels[(large ? 4 : 0) + 2].getAngleRange() / 360 * angle)
							);
					
					GameHolder.getGame().stage.alternateModels[(large ? 4 : 0) + 2].applyTimeline(
							GameHolder.getGame().stage.alternateAnims[(large ? 4 : 0) + 2],
							frame);

					batch.drawLayer(GameHolder.getGame().stage.alternateModels[(large ? 4 : 0) + 2], getPosX(), optionYOffset + getPosY());
					break;
				}
            }
        }
		
		// Resets to white and the default blend, texture and tint, so the next draw starts from
		// the same batch state.
		batch.setColor(255, 255, 255);
		
		SpriteBatch.getInstance().setBlendMode(0);
		SpriteBatch.getInstance().setTexEnvMode(0);
		SpriteBatch.getInstance().setTintColor(255, 255, 255);

	}

}
