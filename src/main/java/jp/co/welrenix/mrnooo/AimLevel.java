package jp.co.welrenix.mrnooo;

import jp.co.welrenix.anim.MathUtil;
import jp.co.welrenix.anim.SoundManager;
import jp.co.welrenix.anim.SpriteBatch;

class AimLevel extends Enemy {

	int initialSpeed;
	
	// Simulates a fall from y until it passes 68200 and returns the matching upward start speed
	int simulateFall(int y, int gravityStep)
	{
		int vy = 0;
		fallTicks = 0;
		for (;;)
		{
            vy += gravityStep;
            y += vy;
            
            fallTicks++;
            
            if (y >= 64200 + 4000)
            	break;
		}
        
        int startFallSpeed;
        
        startFallSpeed = -vy;
        
        // Doubled so fallTicks covers the rise and the fall of a full arc; spawn halves it again
        // when it needs a single leg.
        fallTicks *= 2;
        
        return startFallSpeed;
	}

	@Override
	void reset() {
		super.reset();
	}
	
	@Override
	boolean spawn(int[] pixels, int pixelStride, int mode) {
		boolean spawned = false;
		
		if (state == 0)
		{
			reset();
			
			// reset runs before the parent spawn so that values the parent sets are not cleared
			// again.
			super.spawn(pixels, pixelStride, mode);
			
			animState = 8;
			if (flipped)
				animState = 9;
			
			state = 1;
			
            // Launch speed is derived from minY, so the arc started at 64200 with this speed peaks
            // near minY.
            initialSpeed = simulateFall(minY, gravity);
            
            hasFired = true;
            
            int posy, vspeed, stepcount;
            
            vspeed = initialSpeed;
            stepcount = 0;
            posy = 64200;
            
            // Steps the launch arc from 64200 to find the speed and step count matching the
            // current posY, so an enemy spawned mid-height joins the arc already in motion. Only
            // the first check reads the stepped posy; the other two read posY and end the loop at
            // once when it sits near the floor or above minY.
            for (;;)
            {
                vspeed += gravity;
                posy += vspeed;
                ++stepcount;
                
                if (posy <= posY)
                {
                	fallSpeed = vspeed;
                	stepCounter = stepcount;
                	break;
                }
                
                // An enemy starting within 100 of 64200 begins at the bottom of the arc with the
                // full launch speed.
                if (posY >= 64200-100)
                {
                	fallSpeed = initialSpeed;
                	stepCounter = 0;
                	break;
                }
                
                // At or above the peak the enemy starts at rest, with the step count of half the
                // round trip.
                if (posY <= minY)
                {
                	fallSpeed = 0;
                	stepCounter = fallTicks / 2;
                	break;
                }
            }
			
			spawned = true;
		}
		
		return spawned;
	}

	@Override
	void update() {
		
		super.update();
		
		if (!isDropping)
		{
			switch (state)
			{
			case 1:
				++stateTimer;
				++animFrame;
				
				// Only an enemy resting exactly on the landing line waits for the landing
				// animation to finish; any other height switches straight to flight.
				if (posY == 60600)
				{
					if (animFrame >= GameHolder.getGame().stage.rowSheets[1].getDuration())
					{
						state = 2;
						animFrame = 0;
						stateTimer = 0;
						stepCounter = 0;
					}
				}
				else
				{
					state = 2;
					animFrame = 0;
				}
				break;
				
			case 2:	
				fallSpeed += gravity;
				posY += fallSpeed;
				
				// Side movement
				if (hasBounced)
				{
					// Ramp up side movement over the first steps
					posX += ((velocityX / 10) * stateTimer);
					if (stateTimer >= 10)
						hasBounced = false;
					
					++stateTimer;
				}
				else
					posX += velocityX;
				
				++stepCounter;
				++animFrame;
				
				if (animFrame >= GameHolder.getGame().stage.rowSheets[0].getDuration())
				{
					animFrame = 0;
				}
				
				// Landing clamps posY back to 60600 and gives the enemy the launch speed again, so
				// each hop repeats the same arc.
				if (posY > 60600)
				{
					SoundManager.getInstance().play(23);
					state = 1;
					animFrame = 0;
					posY = 60600;
					fallSpeed = initialSpeed;
				}
				
				// Side move bounce
				if (mirrored)
				{
					if (velocityX >= 0 && posX > GameHolder.getGame().stage.scrollLimit * 100)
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
					if (velocityX >= 0 && 
						GameHolder.getGame().stage.columnCount < 5 &&
						posX > 1204 * 100)
					{
						state = 0;
					}
					else if (velocityX >= 0 && 
							GameHolder.getGame().stage.columnCount >= 5 &&
							posX > GameHolder.getGame().stage.scrollLimit*100+300*100)
					{
						state = 0;
					}
					else if (velocityX < 0 && posX < -300 * 100)
					{
						state = 0;
					}
				}

				// Predicted position for the next tick, using the same gravity-then-move order as
				// the lines above.
				predictedY = fallSpeed + gravity + posY;
				predictedX = posX + velocityX;
				break;
			
			case 3:
				// Caught state: circle around the runner
				orbitX = (GameHolder.getGame().stage.runner.getX() + 8 + 24);
				orbitY = (GameHolder.getGame().stage.runner.getY() + 8 + 24);
				
				// Orbit
				DrawHelper.rotatePoint(
						orbitX + 70 / 2,
						orbitY,
						orbitX,
						orbitY,
						angle,
						outX,
						outY);
		
				posX = ((int)outX[0] * 100);
				posY = ((int)outY[0] * 100);
				
				++animFrame;
				if (animFrame >= GameHolder.getGame().stage.rowSheets[2].getDuration())
				{
					animFrame = 0;
				}
				
				// Caught time counts down each tick; stop ends it once dirLimit reaches exactly 0.
				--dirLimit;
				
				// Each caught tick takes turnLimit / turnSpeed off the runner's side speed;
				// integer division can make this 0.
				GameHolder.getGame().stage.runner.velocityX -= turnLimit / turnSpeed;
				
				if (dirLimit == 0)
				{
					stop();
				}
				break;
			}
			
			// Check for player collisions
			if (isNearPlayer())
			{
				SoundManager.getInstance().play(21);
				GameHolder.getGame().stage.shakeActive = false;
				
				GameHolder.getGame().stage.runner.jumping = true;
				GameHolder.getGame().stage.runner.dropping = true;
				
				GameHolder.getGame().stage.runnerCaught = true;
							
                // Enter caught state
                state = 3;
                // The contact point is scaled by 100 so atan2 below measures the angle the enemy
                // touched from.
                posX = (contactX * 100);
                posY = (contactY * 100);
                
				// Orbit center at the runner
				orbitX = (GameHolder.getGame().stage.runner.getX() + 8 + 24);
				orbitY = (GameHolder.getGame().stage.runner.getY() + 8 + 24);
				
				SoundManager.getInstance().play(21);
				
                if (flipped)
                {
                    GameHolder.getGame().stage.runner.speedY = -1000;
                }
                else
                {
                    GameHolder.getGame().stage.runner.speedY -= turnLimit;
                }
                
                int dx, dy;

                float fDegs;

				dx = ((getPosX()) - orbitX);
				dy = ((getPosY()) - orbitY);
				
				fDegs = MathUtil.atan2Deg(dy, dx);
				// Adding 360 and taking the remainder keeps the angle in 0 to 359 whatever sign
				// atan2Deg returns.
				angle = ((((int)fDegs) + 360) % 360);
				
				GameHolder.getGame().stage.caughtShown = true;
				GameHolder.getGame().stage.caughtTimer = 0;
				
				// Places the enemy 35 units (70 / 2) from the orbit center at the contact angle,
				// so the first caught frame already sits on the circle.
				DrawHelper.rotatePoint(
						orbitX + 70 / 2,
						orbitY,
						orbitX,
						orbitY,
						angle,
						outX,
						outY);
				
				posX = ((int)outX[0] * 100);
				posY = ((int)outY[0] * 100);
			}
			else if (pendingTurn && isFarFromPlayer())
			{
			
                pendingTurn = false;
                GameHolder.getGame().stage.runner.flying = true;
                
                SoundManager.getInstance().play(14);
                
				orbitX = (GameHolder.getGame().stage.runner.getX() + 8 + 24);
				orbitY = (GameHolder.getGame().stage.runner.getY() + 8 + 24);
				
                int dx, dy;

                float fDegs;
                
                dx = ((getPosX()) - orbitX);
                dy = ((getPosY()) - orbitY);
                
                // Get the attack angle
                fDegs = MathUtil.atan2Deg(dy, dx);
                GameHolder.getGame().stage.runner.launchAngle = ((((int)fDegs) + 360) % 360);
                
                // Counted once per near-then-far pass, because pendingTurn is cleared above.
                ++GameHolder.getGame().stage.distanceCounter;                    
			}

			else if (!isFarFromPlayer())
			{
				pendingTurn = true;
			}
			
			// A caught enemy is also stopped when the runner finishes, even before dirLimit runs
			// out.
			if (state == 3)
			{
				if (GameHolder.getGame().stage.runner.finished)
				{
	                stop();
				}
			}
		}
		
	}
	
	@Override
	void flushSound() {
		SpriteBatch obj = SpriteBatch.getInstance();
		
		// Skip drawing when off screen
		if (!StageScene.isVisible(
				getPosX() - 150, 
				getPosY() - 150, 
				300,
				300))
		{
			SpriteBatch.getInstance().setBlendMode(0);
			SpriteBatch.getInstance().setTexEnvMode(0);
			SpriteBatch.getInstance().setTintColor(255, 255, 255);
			return;
		}
	
		super.flushSound();
		
		int effectYOffset = 0;
		if (GameHolder.getGame().settings.showEffects)
		{
			effectYOffset = 35;
		}
		
		int drawY = 0;
		if (GameHolder.getGame().settings.showEffects)
		{
			if (velocityX >= 0)
			{
				switch (state)
				{
				case 1:
					// Rightward sprites force a positive width and leftward ones a negative width,
					// which mirrors the same image; flipped picks the second group of four slots.
					GameHolder.getGame().stage.rowImages[(flipped ? 4 : 0) + 1].getNode(0).setSize(
							MathUtil.absInt(GameHolder.getGame().stage.rowImages[(flipped ? 4 : 0) + 1].getNode(0).getSizeX()), 
							GameHolder.getGame().stage.rowImages[(flipped ? 4 : 0) + 1].getNode(0).getSizeY()
							);
					GameHolder.getGame().stage.rowImages[(flipped ? 4 : 0) + 1].applyTimeline(
							GameHolder.getGame().stage.rowSheets[(flipped ? 4 : 0) + 1],
							animFrame);
					
					drawY = getPosY() + 40;
					obj.drawLayer(GameHolder.getGame().stage.rowImages[(flipped ? 4 : 0) + 1], getPosX(), effectYOffset + drawY);
					break;
					
				case 2:
					GameHolder.getGame().stage.rowImages[(flipped ? 4 : 0) + 0].getNode(0).setSize(
							MathUtil.absInt(GameHolder.getGame().stage.rowImages[(flipped ? 4 : 0) + 0].getNode(0).getSizeX()), 
							GameHolder.getGame().stage.rowImages[(flipped ? 4 : 0) + 0].getNode(0).getSizeY()
							);
					GameHolder.getGame().stage.rowImages[(flipped ? 4 : 0) + 0].applyTimeline(
							GameHolder.getGame().stage.rowSheets[(flipped ? 4 : 0) + 0],
							animFrame);

					drawY = getPosY();
					obj.drawLayer(GameHolder.getGame().stage.rowImages[(flipped ? 4 : 0) + 0], getPosX(), effectYOffset + drawY);
					break;

				case 3:
					GameHolder.getGame().stage.rowImages[(flipped ? 4 : 0) + 2].getNode(0).setSize(
							MathUtil.absInt(GameHolder.getGame().stage.rowImages[(flipped ? 4 : 0) + 2].getNode(0).getSizeX()), 
							GameHolder.getGame().stage.rowImages[(flipped ? 4 : 0) + 2].getNode(0).getSizeY()
							);
					GameHolder.getGame().stage.rowImages[(flipped ? 4 : 0) + 2].getNode(0).setRotateBase(
							(int)(GameHolder.getGame().stage.rowImages[(flipped ? 4 : 0) + 2].getAngleRange() / 360 * (angle - 180.0F))
							);
					
					GameHolder.getGame().stage.rowImages[(flipped ? 4 : 0) + 2].applyTimeline(
							GameHolder.getGame().stage.rowSheets[(flipped ? 4 : 0) + 2],
							animFrame);

					// The caught sprite is drawn at the runner plus 32, not at posX and posY.
					obj.drawLayer(GameHolder.getGame().stage.rowImages[(flipped ? 4 : 0) + 2], 
							(GameHolder.getGame().stage.runner.getX() + 32), 
							(GameHolder.getGame().stage.runner.getY() + 32));
					break;
				}
			}
			else
			{
				switch (state)
				{
				case 1:
					GameHolder.getGame().stage.iconImages[(flipped ? 4 : 0) + 1].getNode(0).setSize(
							-MathUtil.absInt(GameHolder.getGame().stage.iconImages[(flipped ? 4 : 0) + 1].getNode(0).getSizeX()), 
							GameHolder.getGame().stage.iconImages[(flipped ? 4 : 0) + 1].getNode(0).getSizeY()
							);
					GameHolder.getGame().stage.iconImages[(flipped ? 4 : 0) + 1].applyTimeline(
							GameHolder.getGame().stage.iconSheets[(flipped ? 4 : 0) + 1],
							animFrame);
					
					drawY = getPosY() + 40;
					obj.drawLayer(GameHolder.getGame().stage.iconImages[(flipped ? 4 : 0) + 1], getPosX(), effectYOffset + drawY);
					break;
					
				case 2:
					GameHolder.getGame().stage.rowImages[(flipped ? 4 : 0) + 0].getNode(0).setSize(
							-MathUtil.absInt(GameHolder.getGame().stage.rowImages[(flipped ? 4 : 0) + 0].getNode(0).getSizeX()), 
							GameHolder.getGame().stage.rowImages[(flipped ? 4 : 0) + 0].getNode(0).getSizeY()
							);
					GameHolder.getGame().stage.rowImages[(flipped ? 4 : 0) + 0].applyTimeline(
							GameHolder.getGame().stage.rowSheets[(flipped ? 4 : 0) + 0],
							animFrame);

					drawY = getPosY();
					obj.drawLayer(GameHolder.getGame().stage.rowImages[(flipped ? 4 : 0) + 0], getPosX(), effectYOffset + drawY);
					break;

				case 3:
					GameHolder.getGame().stage.iconImages[(flipped ? 4 : 0) + 2].getNode(0).setRotateBase(
							(int)(GameHolder.getGame().stage.iconImages[(flipped ? 4 : 0) + 2].getAngleRange() / 360 * angle)
							);
					
					GameHolder.getGame().stage.iconImages[(flipped ? 4 : 0) + 2].applyTimeline(
							GameHolder.getGame().stage.iconSheets[(flipped ? 4 : 0) + 2],
							animFrame);

					obj.drawLayer(GameHolder.getGame().stage.iconImages[(flipped ? 4 : 0) + 2], 
							(GameHolder.getGame().stage.runner.getX() + 32), 
							(GameHolder.getGame().stage.runner.getY() + 32));
					break;
				}

			}
		}
        else
        {
            if (velocityX >= 0)
            {
                switch (state)
                {
                case 1:
					GameHolder.getGame().stage.rowImages[(flipped ? 4 : 0) + 1].applyTimeline(
							GameHolder.getGame().stage.rowSheets[(flipped ? 4 : 0) + 1],
							animFrame);
					drawY = getPosY() + 40;
					obj.drawLayer(GameHolder.getGame().stage.rowImages[(flipped ? 4 : 0) + 1], getPosX(), effectYOffset + drawY);
					break;
					
				case 2:
					GameHolder.getGame().stage.rowImages[(flipped ? 4 : 0) + 0].getNode(0).setRotateBase(
							(int)(GameHolder.getGame().stage.rowImages[(flipped ? 4 : 0) + 0].getAngleRange() / 360 * getAngle())
							);
					
					GameHolder.getGame().stage.rowImages[(flipped ? 4 : 0) + 0].applyTimeline(
							GameHolder.getGame().stage.rowSheets[(flipped ? 4 : 0) + 0],
							animFrame);

					drawY = getPosY();
					obj.drawLayer(GameHolder.getGame().stage.rowImages[(flipped ? 4 : 0) + 0], getPosX(), effectYOffset + drawY);
					break;

				case 3:
					GameHolder.getGame().stage.rowImages[(flipped ? 4 : 0) + 2].getNode(0).setRotateBase(
							(int)(GameHolder.getGame().stage.rowImages[(flipped ? 4 : 0) + 2].getAngleRange() / 360 * (angle - 180.0F))
							);
					
					GameHolder.getGame().stage.rowImages[(flipped ? 4 : 0) + 2].applyTimeline(
							GameHolder.getGame().stage.rowSheets[(flipped ? 4 : 0) + 2],
							animFrame);

					drawY = getPosY();
					obj.drawLayer(GameHolder.getGame().stage.rowImages[(flipped ? 4 : 0) + 2], getPosX(), effectYOffset + drawY);
					break;
				}
            }
            else
            {
                switch (state)
                {
                case 1:
					GameHolder.getGame().stage.iconImages[(flipped ? 4 : 0) + 1].applyTimeline(
							GameHolder.getGame().stage.iconSheets[(flipped ? 4 : 0) + 1],
							animFrame);
					
					drawY = getPosY() + 40;
					obj.drawLayer(GameHolder.getGame().stage.iconImages[(flipped ? 4 : 0) + 1], getPosX(), effectYOffset + drawY);
					break;
					
				case 2:
					GameHolder.getGame().stage.iconImages[(flipped ? 4 : 0) + 0].getNode(0).setRotateBase(
							(int)(-(GameHolder.getGame().stage.iconImages[(flipped ? 4 : 0) + 0].getAngleRange() / 360) * getAngle())
							);
					
					GameHolder.getGame().stage.iconImages[(flipped ? 4 : 0) + 0].applyTimeline(
							GameHolder.getGame().stage.iconSheets[(flipped ? 4 : 0) + 0],
							animFrame);

					drawY = getPosY();
					obj.drawLayer(GameHolder.getGame().stage.iconImages[(flipped ? 4 : 0) + 0], getPosX(), effectYOffset + drawY);
					break;

				case 3:
					GameHolder.getGame().stage.iconImages[(flipped ? 4 : 0) + 2].getNode(0).setRotateBase(
							(int)(GameHolder.getGame().stage.iconImages[(flipped ? 4 : 0) + 2].getAngleRange() / 360 * angle)
							);
					
					GameHolder.getGame().stage.iconImages[(flipped ? 4 : 0) + 2].applyTimeline(
							GameHolder.getGame().stage.iconSheets[(flipped ? 4 : 0) + 2],
							animFrame);

					drawY = getPosY();
					obj.drawLayer(GameHolder.getGame().stage.iconImages[(flipped ? 4 : 0) + 2], getPosX(), effectYOffset + drawY);
					break;
				}
            }
        }
		
		// Reset after drawing so the next sprite is not drawn with this one's color, blend or
		// tint.
		obj.setColor(255, 255, 255);
		
		SpriteBatch.getInstance().setBlendMode(0);
		SpriteBatch.getInstance().setTexEnvMode(0);
		SpriteBatch.getInstance().setTintColor(255, 255, 255);

	}

}
