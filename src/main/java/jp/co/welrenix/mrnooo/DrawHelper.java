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

	static void drawOpenTransition(int frame) {
		int y = 40;

		// Half the width beyond a 960-pixel layout; e.g. a 1280 screen gives 160, minus 88 leaves
		// 72. Every branch except scene 1 on a wide screen ends at -88.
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

		if (frame == 0) {
			SoundManager.getInstance().play(6);
		}

		// A negative frame draws frame 0 instead of passing the negative value on.
		if (frame < 0) {
			GameHolder.getGame().stage.openModel.applyTimeline(
					GameHolder.getGame().stage.openAnim, 0);
			SpriteBatch.getInstance().drawLayer(GameHolder.getGame().stage.openModel,
					x, y);
		} else {
			GameHolder.getGame().stage.openModel.applyTimeline(
					GameHolder.getGame().stage.openAnim, frame);
			SpriteBatch.getInstance().drawLayer(GameHolder.getGame().stage.openModel,
					x, y);
		}
	}

	/**
	 * Draws three frames scaled by scale as a percentage; the first frame is 10 + stage / 5 and the
	 * last is stage % 5 + 1, so stage picks both.
	 */
	static void drawStageNumber(int stage, int x, int y, SpriteSheet sprite, int scale) {
		SpriteBatch.getInstance().drawTextureFrame(sprite, x, y,
				scale * 54 / 100, scale * 38 / 100,
				10 + (stage / 5));
		SpriteBatch.getInstance().drawTextureFrame(sprite,
				x + scale * 61 / 100, y + scale * 16 / 100,
				scale * 28 / 100, scale * 11 / 100, 47);
		SpriteBatch.getInstance().drawTextureFrame(sprite,
				x + scale * 94 / 100, y, scale * 54 / 100,
				scale * 38 / 100, (stage % 5) + 1);
	}

	static void drawLabelWithIcon(int amount, int x, int y, SpriteSheet sprite, int iconFrame) {
		drawLabelWithIcon(amount, x, y, sprite, iconFrame, 0);
	}

	static void drawLabelWithIcon(int amount, int x, int y, SpriteSheet sprite, int iconFrame, int secondIcon) {
		if (secondIcon == 1) {
			SpriteBatch.getInstance().drawTextureFrameUnscaled(sprite, x, y, iconFrame);
			SpriteBatch.getInstance().drawTextureFrameUnscaled(sprite, x + 190, y,
					iconFrame + 1);
			// The amount is drawn right-aligned from x + 280 in both branches; secondIcon 1 only adds
			// the second icon frame 190 pixels to the right.
			drawSpriteRowAligned(amount, x + 24 + 256, y + 40, 1,
					sprite, 36, -4, 1, 48);
		} else {
			SpriteBatch.getInstance().drawTextureFrameUnscaled(sprite, x, y, iconFrame);
			drawSpriteRowAligned(amount, x + 24 + 256, y + 40, 1,
					sprite, 36, -4, 1, 48);
		}
	}

	static void drawCloseTransition(int frame) {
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

		if (frame == 0) {
			SoundManager.getInstance().play(5);
		}
		GameHolder.getGame().stage.closeModel.applyTimeline(
				GameHolder.getGame().stage.closeAnim, frame);
		SpriteBatch.getInstance().drawLayer(
				GameHolder.getGame().stage.closeModel, x, y);
	}

	static void loadSceneSheets(int sceneId) {
		switch (sceneId) {
		case 0:
			if (GameHolder.getGame().menu.droidMode) {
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
				GameHolder.getGame().images[4].unload();
			}
			if (GameHolder.getGame().images[5].isLoaded()) {
				GameHolder.getGame().images[5].unload();

			}
			if (GameHolder.getGame().images[2].isLoaded()) {
				GameHolder.getGame().images[2].unload();
			}
			GameHolder.getGame().images[2].load(StringUtils.format(
					"img%03d.png", 2), StringUtils.format("img%03d.imgcut", 2));
			return;
		case 2:
			if (GameHolder.getGame().images[4].isLoaded()) {
				GameHolder.getGame().images[4].unload();
			}
			if (GameHolder.getGame().images[5].isLoaded()) {
				GameHolder.getGame().images[5].unload();

			}
			if (GameHolder.getGame().images[2].isLoaded()) {
				GameHolder.getGame().images[2].unload();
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
	
	static void drawSpriteRow(int amount, int x, int y,
			int align, SpriteSheet sprite, int zeroFrame, int spacing,
			int scale) {
		drawSpriteRowScaled(amount, x, y, align, sprite, zeroFrame,
				spacing, 0, countDigits(amount), scale, 0);
	}

	static void drawSpriteRowAligned(int amount, int x, int y,
			int align, SpriteSheet sprite, int zeroFrame, int spacing,
			int symbolCount, int symbolFrame) {
		drawSpriteRowScaled(amount, x, y, align, sprite, zeroFrame,
				spacing, symbolCount, countDigits(amount), 100, symbolFrame);
	}

	// Draws the digits of amount using frames starting at zeroFrame; align selects
	// the layout: 0 left to right, 1 right-aligned going left, 2 centered.
	static void drawSpriteRowScaled(int amount, int x, int y,
			int align, SpriteSheet sprite, int zeroFrame, int spacing,
			int symbolCount, int digitCount, int scale, int symbolFrame) {
		int digitsTotal;

		switch (align) {
		case 0:
			// Positions run from the most significant digit; position symbolCount draws frame
			// symbolFrame in place of a digit, and scale scales size and spacing in percent.
			for (int i = 1; i <= digitCount + symbolCount; i++) {
				if (i == symbolCount) {
					SpriteBatch.getInstance().drawTextureFrame(sprite, x
									+ (((i - 1) * (spacing + sprite.getFrame(
											symbolFrame).width) * scale) / 100),
							y,
							(scale * sprite.getFrame(symbolFrame).width) / 100,
							(scale * sprite.getFrame(symbolFrame).height) / 100,
							symbolFrame);
				} else {
					SpriteBatch.getInstance().drawTextureFrame(sprite, x
									+ (((i - 1) * (spacing + sprite.getFrame(
											zeroFrame + 
											digitAt(amount, (digitCount + symbolCount)
													- (i - 1))).width) * scale) / 100),
							y,
							(scale * sprite.getFrame(zeroFrame + digitAt(amount,
									(digitCount + symbolCount) - (i - 1))).width) / 100,
							(scale * sprite.getFrame(zeroFrame + digitAt(amount,
									(digitCount + symbolCount) - (i - 1))).height) / 100,
							zeroFrame
									+ digitAt(amount, (digitCount + symbolCount)
											- (i - 1)));
				}
			}
			
			break;
		case 1:
			for (int i = 1; i <= digitCount + symbolCount; i++) {
				// Digits are placed leftwards from x, ones digit first; positions after
				// digitCount draw frame symbolFrame, centred on a digit frame's size.
				if (i <= digitCount) {
					SpriteBatch.getInstance().drawTextureFrame(sprite, x
							- (((spacing + sprite.getFrame(zeroFrame + digitAt(
									amount, i)).width) * i * scale) / 100), y,
							(scale * sprite.getFrame(zeroFrame + digitAt(amount, i)).width) / 100,
							(scale * sprite.getFrame(zeroFrame + digitAt(amount, i)).height) / 100,
							zeroFrame + digitAt(amount, i));
				} else {
					SpriteBatch.getInstance().drawTextureFrame(sprite, x
							- (((spacing + sprite.getFrame(zeroFrame).width)
									* scale * i) / 100)
							+ ((sprite.getFrame(zeroFrame).width - sprite.getFrame(
									symbolFrame).width) / 2),
							y
									+ ((sprite.getFrame(zeroFrame).height - sprite
											.getFrame(symbolFrame).height) / 2),
							(scale * sprite.getFrame(symbolFrame).width) / 100,
							(scale * sprite.getFrame(symbolFrame).height) / 100,
							symbolFrame);
				}
			}
			
			break;
		case 2:
			// First pass adds up the full row width, so the second pass can centre the row on
			// x using half of it.
			digitsTotal = 0;
			
			for (int i = 1; i <= digitCount + symbolCount; i++) {
				if (i <= digitCount) {
					digitsTotal = digitsTotal + sprite.getFrame(zeroFrame + 
							digitAt(amount, i)).width
								+ spacing;
				} else {
					// Positions past the digit count use the width of frame zeroFrame - 1, which is
					// the frame drawn for them below.
					digitsTotal = digitsTotal + sprite.getFrame(zeroFrame - 1).width
								+ spacing;
				}
			}
			
			for (int i = 1; i <= digitCount + symbolCount; i++) {
				if (i <= digitCount) {
					SpriteBatch.getInstance().drawTextureFrameUnscaled(sprite,
									(digitsTotal / 2)
											+ x
											- ((sprite.getFrame(zeroFrame + 
													digitAt(amount, i)).width + spacing) * i),
									y, zeroFrame + digitAt(amount, i));
				} else {
					SpriteBatch.getInstance().drawTextureFrameUnscaled(sprite,
									(digitsTotal / 2) + x
											- ((sprite.getFrame(zeroFrame - 1).width + spacing) * i),
									y, zeroFrame - 1);
				}
			}
			
			break;
		default:
			break;
		}
	}

	// direction 1 shows the top part, otherwise the bottom part.
	static void drawItemSlot(int itemId, int x, int y, int visibleHeight, int direction) {
		// The sheet is read before the -1 check, so itemId -1 reads labels[13].
		SpriteSheet sprite = GameHolder.getGame().labels[14 + itemId];
		if (itemId == -1) {
			return;
		}
		if (visibleHeight < 0) {
			visibleHeight = 0;
		} else if (visibleHeight >= 36) {
			visibleHeight = sprite.getHeight();
		}
		if (direction == 1) {
			SpriteBatch.getInstance().drawTextureRegionUnscaled(sprite,
					(36 - sprite.getWidth()) / 2 + x, y, 0, 0,
					sprite.getWidth(), visibleHeight);
		} else {
			// Shows the bottom visibleHeight rows, keeping them lined up with the bottom of the slot.
			SpriteBatch.getInstance().drawTextureRegionUnscaled(
					sprite,
					(36 - sprite.getWidth()) / 2 + x,
					(y + sprite.getHeight()) - visibleHeight, 0, sprite.getHeight()
							- visibleHeight, sprite.getWidth(), visibleHeight);
		}
	}
}
