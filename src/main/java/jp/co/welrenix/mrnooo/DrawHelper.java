package jp.co.welrenix.mrnooo;

import jp.co.welrenix.anim.MathUtil;
import jp.co.welrenix.anim.SoundManager;
import jp.co.welrenix.anim.SpriteBatch;
import jp.co.welrenix.anim.SpriteSheet;
import jp.co.welrenix.anim.StringUtils;

class DrawHelper {
	// Returns the decimal digit at the given position, 1 being the ones place.
	static int digitAt(int value, int position) {
		if (position > 0) {
			int divisor = 1;
			position--;
			while (position >= 1) {
				divisor *= 10;
				position--;
			}
			// A negative value gives a negative digit, because Java's % keeps the sign of the
			// dividend.
			return (value / divisor) % 10;
		}
		return 0;
	}

	/**
	 * Rotates (x, y) by angle degrees around the pivot (px, py) and writes the result into element
	 * 0 of each array.
	 */
	static void rotatePoint(float x, float y, float px, float py, float angle,
			float[] outX, float[] outY) {
		float dx = x - px;
		float dy = y - py;
		outX[0] = px + (MathUtil.cosDeg(angle) * dx)
				- (MathUtil.sinDeg(angle) * dy);
		outY[0] = py + (MathUtil.sinDeg(angle) * dx)
				+ (MathUtil.cosDeg(angle) * dy);
	}

	static void drawCounter(int type) {
		int y = 40;

		// Half the width beyond a 960-pixel layout; e.g. a 1280 screen gives 160, minus 88 leaves
		// 72. Every branch except mode 1 on a wide screen ends at -88.
		int x = (GameHolder.getGame().width - 960) / 2;
		if (x > 0) {
			x -= 88;
			if (GameHolder.getGame().getCurrentScene() == 1) {
				y = 80;
			} else {
				x = -88;
			}
		} else {
			if (GameHolder.getGame().getCurrentScene() == 1) {
				y = 80;
				x = -88;
			} else {
				x = -88;
			}
		}

		if (type == 0) {
			SoundManager.getInstance().play(6);
		}

		// A negative type draws the gauge at 0 instead of passing the negative value on.
		if (type < 0) {
			GameHolder.getGame().stage.topImage.applyTimeline(
					GameHolder.getGame().stage.bottomSheet, 0);
			SpriteBatch.getInstance().drawLayer(GameHolder.getGame().stage.topImage,
					x, y);
		} else {
			GameHolder.getGame().stage.topImage.applyTimeline(
					GameHolder.getGame().stage.bottomSheet, type);
			SpriteBatch.getInstance().drawLayer(GameHolder.getGame().stage.topImage,
					x, y);
		}
	}

	/**
	 * Draws three frames scaled by param as a percentage; the first frame is 10 + x / 5 and the
	 * last is x % 5 + 1, so x picks both.
	 */
	static void drawGaugeBar(int x, int y, int type, SpriteSheet sprite, int param) {
		SpriteBatch.getInstance().drawTextureFrame(sprite, y, type,
				param * 54 / 100, param * 38 / 100,
				10 + (x / 5));
		SpriteBatch.getInstance().drawTextureFrame(sprite,
				y + param * 61 / 100, type + param * 16 / 100,
				param * 28 / 100, param * 11 / 100, 47);
		SpriteBatch.getInstance().drawTextureFrame(sprite,
				y + param * 94 / 100, type, param * 54 / 100,
				param * 38 / 100, 0 + (x % 5) + 1);
	}

	static void drawLabelWithIcon(int amount, int x, int y, SpriteSheet sprite, int param) {
		drawLabelWithIcon(amount, x, y, sprite, param, 0);
	}

	static void drawLabelWithIcon(int amount, int x, int y, SpriteSheet sprite, int param, int flag) {
		if (flag == 1) {
			SpriteBatch.getInstance().drawTextureFlipped(sprite, x, y, param);
			SpriteBatch.getInstance().drawTextureFlipped(sprite, x + 190, y,
					param + 1);
			// The amount is drawn right-aligned from x + 280 in both branches; flag 1 only adds
			// the second icon frame 190 pixels to the right.
			drawSpriteRowAligned(amount, x + 24 + 256, y + 40, 1,
					sprite, 36, -4, 1, 48);
		} else {
			SpriteBatch.getInstance().drawTextureFlipped(sprite, x, y, param);
			drawSpriteRowAligned(amount, x + 24 + 256, y + 40, 1,
					sprite, 36, -4, 1, 48);
		}
	}

	static void drawTimerCounter(int amount) {
		int y = 40;

		int x = (GameHolder.getGame().width - 960) / 2;
		if (x > 0) {
			x -= 88;
			if (GameHolder.getGame().getCurrentScene() == 1) {
				y = 80;
			} else {
				x = -88;
			}
		} else {
			if (GameHolder.getGame().getCurrentScene() == 1) {
				y = 80;
				x = -88;
			} else {
				x = -88;
			}
		}

		if (amount == 0) {
			SoundManager.getInstance().play(5);
		}
		GameHolder.getGame().stage.topSheet.applyTimeline(
				GameHolder.getGame().stage.bottomImage, amount);
		SpriteBatch.getInstance().drawLayer(
				GameHolder.getGame().stage.topSheet, x, y);
	}

	static void updateButtonSprites(int mode) {
		switch (mode) {
		case 0:
			if (GameHolder.getGame().menu.optionEnabled) {
				GameHolder.getGame().images[2].load(
						StringUtils.format("img%03d.png", 4),
						StringUtils.format("img%03d.imgcut", 4));
				GameHolder.getGame().images[4].load(
						StringUtils.format("img%03d.png", 8),
						StringUtils.format("img%03d.imgcut", 8));
				GameHolder.getGame().images[5].load(
						StringUtils.format("img%03d.png", 6),
						StringUtils.format("img%03d.imgcut", 6));
				return;
			}
			GameHolder.getGame().images[2].load(StringUtils.format(
					"img%03d.png", 4), StringUtils.format("img%03d.imgcut", 4));
			GameHolder.getGame().images[4].load(StringUtils.format(
					"img%03d.png", 5), StringUtils.format("img%03d.imgcut", 5));
			GameHolder.getGame().images[5].load(StringUtils.format(
					"img%03d.png", 6), StringUtils.format("img%03d.imgcut", 6));
			return;
		case 1:
			// Sprites that are still playing are stopped before slot 2 is loaded again.
			if (GameHolder.getGame().images[4].isLoaded()) {
				GameHolder.getGame().images[4].stop();
			}
			if (GameHolder.getGame().images[5].isLoaded()) {
				GameHolder.getGame().images[5].stop();

			}
			if (GameHolder.getGame().images[2].isLoaded()) {
				GameHolder.getGame().images[2].stop();
			}
			GameHolder.getGame().images[2].load(StringUtils.format(
					"img%03d.png", 2), StringUtils.format("img%03d.imgcut", 2));
			return;
		case 2:
			if (GameHolder.getGame().images[4].isLoaded()) {
				GameHolder.getGame().images[4].stop();
			}
			if (GameHolder.getGame().images[5].isLoaded()) {
				GameHolder.getGame().images[5].stop();

			}
			if (GameHolder.getGame().images[2].isLoaded()) {
				GameHolder.getGame().images[2].stop();
			}
			if (!GameHolder.getGame().images[2].isLoaded()) {
				GameHolder.getGame().images[2].load(StringUtils.format(
						"img%03d.png", 2), StringUtils.format(
						"img%03d.imgcut", 2));
			}
			if (GameHolder.getGame().images[5].isLoaded()) {
				return;
			}
			return;
		case 3:
			// Falls through to default, which only returns.
			GameHolder.getGame().images[4].load(StringUtils.format(
					"img%03d.png", 5), StringUtils.format("img%03d.imgcut", 5));
		default:
			return;
		}
	}

	/**
	 * Zero counts as one digit, and the sign is ignored.
	 */
	static int countDigits(int value) {
		int digits = 0;
		// absInt of Integer.MIN_VALUE stays negative in two's complement, so the loop would run
		// only once for it.
		value = MathUtil.absInt(value);
		do {
			value /= 10;
			digits++;
		} while (value > 0);
		return digits;
	}
	
	static void drawSpriteRow(int amount, int param1, int param2,
			int param3, SpriteSheet sprite, int param4, int param5,
			int param6) {
		drawSpriteRowScaled(amount, param1, param2, param3, sprite, param4,
				param5, 0, countDigits(amount), param6, 0);
	}

	static void drawSpriteRowAligned(int amount, int param1, int param2,
			int param3, SpriteSheet sprite, int param4, int param6,
			int param7, int param8) {
		drawSpriteRowScaled(amount, param1, param2, param3, sprite, param4,
				param6, param7, countDigits(amount), 100, param8);
	}

	// Draws the digits of amount using frames starting at param4; param3 selects
	// the layout: 0 left to right, 1 right-aligned going left, 2 centered.
	static void drawSpriteRowScaled(int amount, int param1, int param2,
			int param3, SpriteSheet sprite, int param4, int param5,
			int param6, int param7, int param8, int param9) {
		int digitsTotal;

		switch (param3) {
		case 0:
			// Positions run from the most significant digit; position param6 draws frame param9 in
			// place of a digit, and param8 scales size and spacing in percent.
			for (int i = 1; i <= param7 + param6; i++) {
				if (i == param6) {
					SpriteBatch.getInstance().drawTextureFrame(sprite, param1
									+ (((i - 1) * (param5 + sprite.getFrame(
											param9).width) * param8) / 100),
							param2,
							(param8 * sprite.getFrame(param9).width) / 100,
							(param8 * sprite.getFrame(param9).height) / 100,
							param9);
				} else {
					SpriteBatch.getInstance().drawTextureFrame(sprite, param1
									+ (((i - 1) * (param5 + sprite.getFrame(
											param4 + 
											digitAt(amount, (param7 + param6)
													- (i - 1))).width) * param8) / 100),
							param2,
							(param8 * sprite.getFrame(param4 + digitAt(amount,
									(param7 + param6) - (i - 1))).width) / 100,
							(param8 * sprite.getFrame(param4 + digitAt(amount,
									(param7 + param6) - (i - 1))).height) / 100,
							param4
									+ digitAt(amount, (param7 + param6)
											- (i - 1)));
				}
			}
			
			break;
		case 1:
			for (int i = 1; i <= param7 + param6; i++) {
				// Digits are placed leftwards from param1, ones digit first; positions after
				// param7 draw frame param9, centred on a digit frame's size.
				if (i <= param7) {
					SpriteBatch.getInstance().drawTextureFrame(sprite, param1
							- (((param5 + sprite.getFrame(param4 + digitAt(
									amount, i)).width) * i * param8) / 100), param2,
							(param8 * sprite.getFrame(param4 + digitAt(amount, i)).width) / 100,
							(param8 * sprite.getFrame(param4 + digitAt(amount, i)).height) / 100,
							param4 + digitAt(amount, i));
				} else {
					SpriteBatch.getInstance().drawTextureFrame(sprite, param1
							- (((param5 + sprite.getFrame(param4).width)
									* param8 * i) / 100)
							+ ((sprite.getFrame(param4).width - sprite.getFrame(
									param9).width) / 2),
							param2
									+ ((sprite.getFrame(param4).height - sprite
											.getFrame(param9).height) / 2),
							(param8 * sprite.getFrame(param9).width) / 100,
							(param8 * sprite.getFrame(param9).height) / 100,
							param9);
				}
			}
			
			break;
		case 2:
			// First pass adds up the full row width, so the second pass can centre the row on
			// param1 using half of it.
			digitsTotal = 0;
			
			for (int i = 1; i <= param7 + param6; i++) {
				if (i <= param7) {
					digitsTotal = digitsTotal + sprite.getFrame(param4 + 
							digitAt(amount, i)).width
								+ param5;
				} else {
					// Positions past the digit count use the width of frame param4 - 1, which is
					// the frame drawn for them below.
					digitsTotal = digitsTotal + sprite.getFrame(param4 - 1).width
								+ param5;
				}
			}
			
			for (int i = 1; i <= param7 + param6; i++) {
				if (i <= param7) {
					SpriteBatch.getInstance().drawTextureFlipped(sprite,
									(digitsTotal / 2)
											+ param1
											- ((sprite.getFrame(param4 + 
													digitAt(amount, i)).width + param5) * i),
									param2, param4 + digitAt(amount, i));
				} else {
					SpriteBatch.getInstance().drawTextureFlipped(sprite,
									(digitsTotal / 2) + param1
											- ((sprite.getFrame(param4 - 1).width + param5) * i),
									param2, param4 - 1);
				}
			}
			
			break;
		default:
			break;
		}
	}

	// level is the visible height; direction 1 shows the top part, otherwise the bottom part.
	static void drawItemSlot(int itemId, int x, int y, int level, int direction) {
		// The sheet is read before the -1 check, so itemId -1 reads sheets[13].
		SpriteSheet sprite = GameHolder.getGame().effects[14 + itemId];
		if (itemId == -1) {
			return;
		}
		if (level < 0) {
			level = 0;
		} else if (level >= 36) {
			level = sprite.getHeight();
		}
		if (direction == 1) {
			SpriteBatch.getInstance().drawTextureFrameAt(sprite,
					(36 - sprite.getWidth()) / 2 + x, y, 0, 0,
					sprite.getWidth(), level);
		} else {
			// Shows the bottom level rows, keeping them lined up with the bottom of the slot.
			SpriteBatch.getInstance().drawTextureFrameAt(
					sprite,
					(36 - sprite.getWidth()) / 2 + x,
					(y + sprite.getHeight()) - level, 0, sprite.getHeight()
							- level, sprite.getWidth(), level);
		}
	}
}
