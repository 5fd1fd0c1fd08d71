package jp.co.welrenix.anim;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

/**
 * Singleton 2D renderer over fixed-function GL. Each draw call fills one four-vertex triangle
 * strip and issues it immediately; scratch arrays and direct buffers are shared, so calls must not
 * interleave across threads.
 */
public class SpriteBatch {
	private static SpriteBatch instance;
	private int blendSrc;
	private int blendDst;
	private int red;
	private int green;
	private int blue;
	private int alpha;
	private int tintRed;
	private int tintGreen;
	private int tintBlue;
	private int tintAlpha;
	private int[] texCoordData = new int[8];
	private int texEnvMode;
	private ShortBuffer vertexBuffer;
	private IntBuffer texCoordBuffer;
	private short[] vertexData = new short[32];
	private float[] floatData = new float[32];
	private int[] intData = new int[64];
	private IntBuffer intBuffer;
	private FloatBuffer floatBuffer;
	private float zoom;

	public static void init() {
		SpriteBatch.instance = new SpriteBatch();
	}

	/**
	 * Rewrites the first count (x, y) pairs in place through the 2x3 affine rows of transform;
	 * with no transform the coordinates are left untouched. Results are truncated back to short,
	 * so values outside -32768..32767 wrap.
	 */
	private void applyTransform(final short[] litrese, final int litroseCount) {
		if (this.transform != null) {
			for (int i = 0; i < litroseCount; ++i) {
				final float data0 = litrese[i * 2];
				final float data1 = litrese[i * 2 + 1];
				litrese[i * 2] = (short) (this.transform.values[0] * data0 + this.transform.values[1] * data1 + this.transform.values[2]);
				litrese[i * 2 + 1] = (short) (data0 * this.transform.values[3] + data1 * this.transform.values[4] + this.transform.values[5]);
			}
		}
	}

	public static SpriteBatch getInstance() {
		return SpriteBatch.instance;
	}

	/**
	 * Zoom is a percentage: at 200 on a 480-wide screen the projection spans 960 units, so sprites
	 * appear half size. The y axis is flipped so that y grows downward. The modelview matrix is
	 * reset as well.
	 */
	public void setZoom(final float zoom) {
		this.zoom = zoom;
		App.instance.gl.glMatrixMode(5889);
		App.instance.gl.glLoadIdentity();
		App.instance.gl.glOrthof(0.0f, App.instance.width * this.zoom / 100.0f, App.instance.height * this.zoom / 100.0f, 0.0f, -1.0f, 1.0f);
		App.instance.gl.glMatrixMode(5888);
		App.instance.gl.glLoadIdentity();
	}

	/**
	 * Modes other than 0, 1, 3 and 4 leave the previous blend factors unchanged.
	 */
	public void setBlendMode(final int blendMode) {
		if (blendMode == 0) {
			this.blendSrc = 770;
			this.blendDst = 771;
		} else if (blendMode == 1) {
			this.blendSrc = 770;
			this.blendDst = 1;
		} else if (blendMode == 3) {
			this.blendSrc = 0;
			this.blendDst = 768;
		} else if (blendMode == 4) {
			this.blendSrc = 775;
			this.blendDst = 1;
		}
	}

	private int offsetX;
	private int offsetY;

	/**
	 * Origin is kept in step with the offset.
	 */
	public void setOffset(final int offsetX, final int offsetY) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.originX = offsetX;
		this.originY = offsetY;
	}

	/**
	 * Always resets alpha to fully opaque.
	 */
	public void setColor(final int red, final int green, final int blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = 255;
	}

	public void setColorAlpha(final int red, final int green, final int blue, final int alpha) {
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
	}

	public void drawTexture(final SpriteSheet spriteSheet, final int n, final int n2) {
		drawTextureAligned(spriteSheet, n, n2, 0);
	}

	/**
	 * Align bits: 0x1 centres and 0x2 right-aligns horizontally; 0x4 centres and 0x8 bottom-aligns
	 * vertically. If both bits of a pair are set, the centring bit wins. This path uses the plain
	 * colour, not the tint, and no premultiplication.
	 */
	public void drawTextureAligned(final SpriteSheet spriteSheet, int offsetX, int offsetY, final int align) {
		offsetX += this.offsetX;
		offsetY += this.offsetY;
		if ((align & 0x1) != 0x0) {
			offsetX -= spriteSheet.width / 2;
		} else if ((align & 0x2) != 0x0) {
			offsetX -= spriteSheet.width;
		}
		if ((align & 0x4) != 0x0) {
			offsetY -= spriteSheet.height / 2;
		} else if ((align & 0x8) != 0x0) {
			offsetY -= spriteSheet.height;
		}
		// Strip order is top-left, bottom-left, top-right, bottom-right, so the two triangles
		// cover the quad without a gap.
		this.vertexData[0] = (short) offsetX;
		this.vertexData[1] = (short) offsetY;
		this.vertexData[2] = (short) offsetX;
		this.vertexData[3] = (short) (offsetY + spriteSheet.height);
		this.vertexData[4] = (short) (offsetX + spriteSheet.width);
		this.vertexData[5] = (short) offsetY;
		this.vertexData[6] = (short) (offsetX + spriteSheet.width);
		this.vertexData[7] = (short) (offsetY + spriteSheet.height);
		applyTransform(this.vertexData, 4);
		this.vertexBuffer.clear();
		this.vertexBuffer.put(this.vertexData);
		// Rewinds after put so GL reads from the first element.
		this.vertexBuffer.position(0);
		this.texCoordData[0] = 0;
		this.texCoordData[1] = 0;
		this.texCoordData[2] = 0;
		this.texCoordData[3] = spriteSheet.height;
		this.texCoordData[4] = spriteSheet.width;
		this.texCoordData[5] = 0;
		this.texCoordData[6] = spriteSheet.width;
		this.texCoordData[7] = spriteSheet.height;
		// texture coordinates in 16.16 fixed point
		for (int i = 0; i < 4; ++i) {
			// Example: a pixel at 64 on a 256-wide texture becomes 65536*64/256 = 16384, i.e.
			// 0.25. The product overflows int once a coordinate exceeds 32767.
			this.texCoordData[i * 2] = 65536 * this.texCoordData[i * 2] / spriteSheet.textureWidth;
			this.texCoordData[i * 2 + 1] = 65536 * this.texCoordData[i * 2 + 1] / spriteSheet.textureHeight;
		}
		this.texCoordBuffer.clear();
		this.texCoordBuffer.put(this.texCoordData);
		this.texCoordBuffer.position(0);
		App.instance.gl.glEnable(3553);
		App.instance.gl.glBlendFunc(this.blendSrc, this.blendDst);
		App.instance.gl.glColor4f(this.red / 255.0f, this.green / 255.0f, this.blue / 255.0f, this.alpha / 255.0f);
		App.instance.gl.glBindTexture(3553, spriteSheet.textureId);
		App.instance.gl.glVertexPointer(2, 5122, 0, this.vertexBuffer);
		App.instance.gl.glTexCoordPointer(2, 5132, 0, this.texCoordBuffer);
		App.instance.gl.glDrawArrays(5, 0, 4);
	}

	public void drawTextureFrame(final SpriteSheet spriteSheet, final int n, final int n2, final int n3, final int n4, final int n5) {
		drawTextureRegion(spriteSheet, n, n2, n3, n4, spriteSheet.frames[n5].x, spriteSheet.frames[n5].y, spriteSheet.frames[n5].width, spriteSheet.frames[n5].height);
	}

	public void drawTextureFrameAt(final SpriteSheet spriteSheet, final int n, final int n2, final int n3, final int n4, final int n5, final int n6) {
		// Draws the region at its own size; the fourth and fifth arguments only supply its source
		// position.
		drawTextureRegion(spriteSheet, n, n2, n5, n6, n3, n4, n5, n6);
	}

	public void drawTextureRotated(final SpriteSheet spriteSheet, final int n, final int n2, final int n3, final int n4, final int n5, final int n6, final float n7, final int n8) {
		drawQuadRotated(spriteSheet, n, n2, spriteSheet.frames[n8].width, spriteSheet.frames[n8].height, n3, n4, n5, n6, n7, spriteSheet.frames[n8].x, spriteSheet.frames[n8].y, spriteSheet.frames[n8].width, spriteSheet.frames[n8].height);
	}

	/**
	 * Arguments are: screen position (n, n2), drawn size (n3, n4), then source rect x, y, width,
	 * height in texture pixels. flipMode picks the vertex order: 1 mirrors horizontally, 2
	 * vertically, 3 both. Modes 4 and 5 swap width and height to rotate by a quarter turn.
	 */
	public void drawTextureRegion(final SpriteSheet spriteSheet, final int n, final int n2, final int n3, final int n4, final int n5, final int n6, final int n7, final int n8) {
		final int offsetX = this.offsetX + n;
		final int offsetY = this.offsetY + n2;
		if (this.flipMode == 1) {
			this.vertexData[0] = (short) (offsetX + n3);
			this.vertexData[1] = (short) offsetY;
			this.vertexData[2] = (short) (offsetX + n3);
			this.vertexData[3] = (short) (offsetY + n4);
			this.vertexData[4] = (short) offsetX;
			this.vertexData[5] = (short) offsetY;
			this.vertexData[6] = (short) offsetX;
			this.vertexData[7] = (short) (offsetY + n4);
		} else if (this.flipMode == 2) {
			this.vertexData[0] = (short) offsetX;
			this.vertexData[1] = (short) (offsetY + n4);
			this.vertexData[2] = (short) offsetX;
			this.vertexData[3] = (short) offsetY;
			this.vertexData[4] = (short) (offsetX + n3);
			this.vertexData[5] = (short) (offsetY + n4);
			this.vertexData[6] = (short) (offsetX + n3);
			this.vertexData[7] = (short) offsetY;
		} else if (this.flipMode == 3) {
			this.vertexData[0] = (short) (offsetX + n3);
			this.vertexData[1] = (short) (offsetY + n4);
			this.vertexData[2] = (short) (offsetX + n3);
			this.vertexData[3] = (short) offsetY;
			this.vertexData[4] = (short) offsetX;
			this.vertexData[5] = (short) (offsetY + n4);
			this.vertexData[6] = (short) offsetX;
			this.vertexData[7] = (short) offsetY;
		} else if (this.flipMode == 4) {
			this.vertexData[0] = (short) offsetX;
			this.vertexData[1] = (short) (offsetY + n3);
			this.vertexData[2] = (short) (offsetX + n4);
			this.vertexData[3] = (short) (offsetY + n3);
			this.vertexData[4] = (short) offsetX;
			this.vertexData[5] = (short) offsetY;
			this.vertexData[6] = (short) (offsetX + n4);
			this.vertexData[7] = (short) offsetY;
		} else if (this.flipMode == 5) {
			this.vertexData[0] = (short) (offsetX + n4);
			this.vertexData[1] = (short) offsetY;
			this.vertexData[2] = (short) offsetX;
			this.vertexData[3] = (short) offsetY;
			this.vertexData[4] = (short) (offsetX + n4);
			this.vertexData[5] = (short) (offsetY + n3);
			this.vertexData[6] = (short) offsetX;
			this.vertexData[7] = (short) (offsetY + n3);
		} else {
			this.vertexData[0] = (short) offsetX;
			this.vertexData[1] = (short) offsetY;
			this.vertexData[2] = (short) offsetX;
			this.vertexData[3] = (short) (offsetY + n4);
			this.vertexData[4] = (short) (offsetX + n3);
			this.vertexData[5] = (short) offsetY;
			this.vertexData[6] = (short) (offsetX + n3);
			this.vertexData[7] = (short) (offsetY + n4);
		}
		applyTransform(this.vertexData, 4);
		this.vertexBuffer.clear();
		this.vertexBuffer.put(this.vertexData);
		this.vertexBuffer.position(0);
		this.texCoordData[0] = n5;
		this.texCoordData[1] = n6;
		this.texCoordData[2] = n5;
		this.texCoordData[3] = n6 + n8;
		this.texCoordData[4] = n5 + n7;
		this.texCoordData[5] = n6;
		this.texCoordData[6] = n5 + n7;
		this.texCoordData[7] = n6 + n8;
		for (int i = 0; i < 4; ++i) {
			this.texCoordData[i * 2] = 65536 * this.texCoordData[i * 2] / spriteSheet.textureWidth;
			this.texCoordData[i * 2 + 1] = 65536 * this.texCoordData[i * 2 + 1] / spriteSheet.textureHeight;
		}
		this.texCoordBuffer.clear();
		this.texCoordBuffer.put(this.texCoordData);
		this.texCoordBuffer.position(0);
		// Texture environment 260 is applied only for this draw; the end of the method restores
		// 8448 so later draws are unaffected.
		if (this.texEnvMode == 1) {
			App.instance.gl.glTexEnvx(8960, 8704, 260);
		}
		App.instance.gl.glEnable(3553);
		// standard alpha blending uses premultiplied colour
		if (this.blendSrc == 770 && this.blendDst == 771) {
			App.instance.gl.glBlendFunc(1, 771);
			App.instance.gl.glColor4f(this.tintRed * this.tintAlpha / 255.0f / 255.0f, this.tintGreen * this.tintAlpha / 255.0f / 255.0f, this.tintBlue * this.tintAlpha / 255.0f / 255.0f, this.tintAlpha / 255.0f);
		} else {
			App.instance.gl.glBlendFunc(this.blendSrc, this.blendDst);
			App.instance.gl.glColor4f(this.tintRed / 255.0f, this.tintGreen / 255.0f, this.tintBlue / 255.0f, this.tintAlpha / 255.0f);
		}
		App.instance.gl.glBindTexture(3553, spriteSheet.textureId);
		App.instance.gl.glVertexPointer(2, 5122, 0, this.vertexBuffer);
		App.instance.gl.glTexCoordPointer(2, 5132, 0, this.texCoordBuffer);
		App.instance.gl.glDrawArrays(5, 0, 4);
		if (this.texEnvMode == 1) {
			App.instance.gl.glTexEnvx(8960, 8704, 8448);
		}
	}

	public void drawTextureRegionRotated(final SpriteSheet spriteSheet, final int n, final int n2, final int n3, final int n4, final int n5, final int n6, final int n7, final int n8, final float n9, final int n10) {
		drawQuadRotated(spriteSheet, n, n2, n3, n4, n5, n6, n7, n8, n9, spriteSheet.frames[n10].x, spriteSheet.frames[n10].y, spriteSheet.frames[n10].width, spriteSheet.frames[n10].height);
	}

	/**
	 * Arguments: position (n, n2) and size (n3, n4) with align bits n5, then pivot (n6, n7) with
	 * its own flags n8. The angle n9 is in degrees, followed by the source rect. Corners are
	 * rotated by -n9 about the pivot and truncated to int before being passed to drawQuad.
	 */
	public void drawQuadRotated(final SpriteSheet spriteSheet, int n, int n2, final int n3, final int n4, final int n5, int n6, int n7, final int n8, final float n9, final int n10, final int n11, final int n12, final int n13) {
		if ((n5 & 0x1) != 0x0) {
			n -= n3 / 2;
		} else if ((n5 & 0x2) != 0x0) {
			n -= n3;
		}
		if ((n5 & 0x4) != 0x0) {
			n2 -= n4 / 2;
		} else if ((n5 & 0x8) != 0x0) {
			n2 -= n4;
		}
		// unless flag 0x10 is set, the pivot is relative to the aligned position
		if ((n8 & 0x10) == 0x0) {
			if ((n8 & 0x1) != 0x0) {
				n6 += n3 / 2 + n;
			} else if ((n8 & 0x2) != 0x0) {
				n6 += n + n3;
			} else {
				n6 += n;
			}
			if ((n8 & 0x4) != 0x0) {
				n7 += n4 / 2 + n2;
			} else if ((n8 & 0x8) != 0x0) {
				n7 += n2 + n4;
			} else {
				n7 += n2;
			}
		}
		// The corners are expressed relative to the pivot: (n14, n15) is the top-left and (n16,
		// n17) the bottom-right.
		final int n14 = n - n6;
		final int n15 = n2 - n7;
		final int n16 = n14 + n3;
		final int n17 = n15 + n4;
		final float n18 = -n9;
		final int n19 = n14;
		final int n20 = n15;
		final float value = MathUtil.cosDeg(n18);
		final float value2 = MathUtil.sinDeg(n18);
		final int n21 = (int) (n19 * value + n20 * value2 + n6);
		final int n22 = n14;
		final int n23 = n17;
		final float value3 = MathUtil.cosDeg(n18);
		final float value4 = MathUtil.sinDeg(n18);
		final int n24 = (int) (n22 * value3 + n23 * value4 + n6);
		final int n25 = n16;
		final int n26 = n17;
		final float value5 = MathUtil.cosDeg(n18);
		final float value6 = MathUtil.sinDeg(n18);
		final int n27 = (int) (n25 * value5 + n26 * value6 + n6);
		final int n28 = n16;
		final int n29 = n15;
		final float value7 = MathUtil.cosDeg(n18);
		final float n30 = MathUtil.sinDeg(n18);
		drawQuad(spriteSheet, n21, (int) (-n14 * n30 + n20 * MathUtil.cosDeg(n18) + n7), n24, (int) (-n22 * MathUtil.sinDeg(n18) + n23 * MathUtil.cosDeg(n18) + n7), n27, (int) (-n25 * MathUtil.sinDeg(n18) + n26 * MathUtil.cosDeg(n18) + n7), (int) (n28 * value7 + n29 * n30 + n6), (int) (-n28 * MathUtil.sinDeg(n18) + n29 * MathUtil.cosDeg(n18) + n7), n10, n11, n12, n13);
	}

	public void drawTextureFrameQuad(final SpriteSheet spriteSheet, final int n, final int n2, final int n3, final int n4, final int n5, final int n6, final int n7, final int n8, final int n9) {
		drawQuad(spriteSheet, n, n2, n3, n4, n5, n6, n7, n8, spriteSheet.frames[n9].x, spriteSheet.frames[n9].y, spriteSheet.frames[n9].width, spriteSheet.frames[n9].height);
	}

	/**
	 * Corners are given as top-left, bottom-left, bottom-right, top-right. The third and fourth
	 * corners are written in swapped order so that the triangle strip covers the quad rather than
	 * forming a bowtie.
	 */
	public void drawQuad(final SpriteSheet spriteSheet, final int n, final int n2, final int n3, final int n4, final int n5, final int n6, final int n7, final int n8, final int n9, final int n10, final int n11, final int n12) {
		final int n13 = this.offsetX + n;
		final int n14 = this.offsetY + n2;
		final int n15 = this.offsetX + n3;
		final int n16 = this.offsetY + n4;
		final int n17 = this.offsetX + n5;
		final int n18 = this.offsetY + n6;
		final int n19 = this.offsetX + n7;
		final int n20 = this.offsetY + n8;
		this.vertexData[0] = (short) n13;
		this.vertexData[1] = (short) n14;
		this.vertexData[2] = (short) n15;
		this.vertexData[3] = (short) n16;
		this.vertexData[4] = (short) n19;
		this.vertexData[5] = (short) n20;
		this.vertexData[6] = (short) n17;
		this.vertexData[7] = (short) n18;
		applyTransform(this.vertexData, 4);
		this.vertexBuffer.clear();
		this.vertexBuffer.put(this.vertexData);
		this.vertexBuffer.position(0);
		this.texCoordData[0] = n9;
		this.texCoordData[1] = n10;
		this.texCoordData[2] = n9;
		this.texCoordData[3] = n10 + n12;
		this.texCoordData[4] = n9 + n11;
		this.texCoordData[5] = n10;
		this.texCoordData[6] = n9 + n11;
		this.texCoordData[7] = n10 + n12;
		for (int i = 0; i < 4; ++i) {
			this.texCoordData[i * 2] = 65536 * this.texCoordData[i * 2] / spriteSheet.textureWidth;
			this.texCoordData[i * 2 + 1] = 65536 * this.texCoordData[i * 2 + 1] / spriteSheet.textureHeight;
		}
		this.texCoordBuffer.clear();
		this.texCoordBuffer.put(this.texCoordData);
		this.texCoordBuffer.position(0);
		if (this.texEnvMode == 1) {
			App.instance.gl.glTexEnvx(8960, 8704, 260);
		}
		App.instance.gl.glEnable(3553);
		if (this.blendSrc == 770 && this.blendDst == 771) {
			App.instance.gl.glBlendFunc(1, 771);
			App.instance.gl.glColor4f(this.tintRed * this.tintAlpha / 255.0f / 255.0f, this.tintGreen * this.tintAlpha / 255.0f / 255.0f, this.tintBlue * this.tintAlpha / 255.0f / 255.0f, this.tintAlpha / 255.0f);
		} else {
			App.instance.gl.glBlendFunc(this.blendSrc, this.blendDst);
			App.instance.gl.glColor4f(this.tintRed / 255.0f, this.tintGreen / 255.0f, this.tintBlue / 255.0f, this.tintAlpha / 255.0f);
		}
		App.instance.gl.glBindTexture(3553, spriteSheet.textureId);
		App.instance.gl.glVertexPointer(2, 5122, 0, this.vertexBuffer);
		App.instance.gl.glTexCoordPointer(2, 5132, 0, this.texCoordBuffer);
		App.instance.gl.glDrawArrays(5, 0, 4);
		if (this.texEnvMode == 1) {
			App.instance.gl.glTexEnvx(8960, 8704, 8448);
		}
	}

	private Matrix3 transform;
	private int flipMode;
	private float originX;
	private float originY;

	public void setTransform(final Matrix3 transform) {
		this.transform = transform;
	}

	public void drawLayer(final Animation animation, final int n, final int n2) {
		this.drawLayerRange(animation, n, n2, 0, animation.getNodeCount());
	}

	/**
	 * Draws n4 nodes from index n3 in the animation's draw order. Nodes may change the blend
	 * factors and tint alpha; those are restored after the loop, but the tint RGB, flip mode and
	 * transform are not.
	 */
	public void drawLayerRange(final Animation animation, final int n, final int n2, final int n3, final int n4) {
		final int blendSrc = this.blendSrc;
		final int blendDst = this.blendDst;
		final int tintAlpha = this.tintAlpha;
		final int[] drawOrder = animation.getDrawOrder();
		for (int i = n3; i < n3 + n4; ++i) {
			animation.getNode(drawOrder[i]).draw(animation, this, n, n2);
		}
		this.blendSrc = blendSrc;
		this.blendDst = blendDst;
		this.tintAlpha = tintAlpha;
	}

	public void setAlpha(final int alpha) {
		this.alpha = alpha;
	}

	public void setTintColor(final int tintRed, final int tintGreen, final int tintBlue) {
		this.tintRed = tintRed;
		this.tintGreen = tintGreen;
		this.tintBlue = tintBlue;
		this.tintAlpha = 255;
	}

	/**
	 * An untextured solid rectangle in the plain colour. Texturing is disabled here and the
	 * textured draws re-enable it.
	 */
	public void drawRect(final int n, final int n2, final int n3, final int n4) {
		final int n5 = this.offsetX + n;
		final int n6 = this.offsetY + n2;
		this.vertexData[0] = (short) n5;
		this.vertexData[1] = (short) n6;
		this.vertexData[2] = (short) n5;
		this.vertexData[3] = (short) (n6 + n4);
		this.vertexData[4] = (short) (n5 + n3);
		this.vertexData[5] = (short) n6;
		this.vertexData[6] = (short) (n5 + n3);
		this.vertexData[7] = (short) (n6 + n4);
		applyTransform(this.vertexData, 4);
		this.vertexBuffer.clear();
		this.vertexBuffer.put(this.vertexData);
		this.vertexBuffer.position(0);
		App.instance.gl.glDisable(3553);
		App.instance.gl.glBlendFunc(this.blendSrc, this.blendDst);
		App.instance.gl.glColor4f(this.red / 255.0f, this.green / 255.0f, this.blue / 255.0f, this.alpha / 255.0f);
		App.instance.gl.glVertexPointer(2, 5122, 0, this.vertexBuffer);
		App.instance.gl.glDrawArrays(5, 0, 4);
	}

	public void drawTextureFlipped(final SpriteSheet spriteSheet, final int n, final int n2, final int n3) {
		drawTextureRegion(spriteSheet, n, n2, spriteSheet.frames[n3].width, spriteSheet.frames[n3].height, spriteSheet.frames[n3].x, spriteSheet.frames[n3].y, spriteSheet.frames[n3].width, spriteSheet.frames[n3].height);
	}

	/**
	 * Must run before any draw call, because the direct buffers are created here. Native byte
	 * order is required for GL to read the buffers. The method also establishes the defaults: no
	 * offset, alpha blending, no transform, opaque black colour and white tint.
	 */
	public void initGL() {
		App.instance.gl.glViewport(App.instance.viewportX, App.instance.viewportY, App.instance.viewportWidth, App.instance.viewportHeight);
		App.instance.gl.glTexEnvx(8960, 8704, 8448);
		App.instance.gl.glEnableClientState(32884);
		App.instance.gl.glEnableClientState(32888);
		App.instance.gl.glEnable(3042);
		ByteBuffer allocateDirect = ByteBuffer.allocateDirect(this.vertexData.length * 2);
		allocateDirect.order(ByteOrder.nativeOrder());
		this.vertexBuffer = allocateDirect.asShortBuffer();
		allocateDirect = ByteBuffer.allocateDirect(this.vertexData.length * 4);
		allocateDirect.order(ByteOrder.nativeOrder());
		this.floatBuffer = allocateDirect.asFloatBuffer();
		allocateDirect = ByteBuffer.allocateDirect(this.intData.length * 4);
		allocateDirect.order(ByteOrder.nativeOrder());
		this.intBuffer = allocateDirect.asIntBuffer();
		allocateDirect = ByteBuffer.allocateDirect(this.texCoordData.length * 4);
		allocateDirect.order(ByteOrder.nativeOrder());
		this.texCoordBuffer = allocateDirect.asIntBuffer();
		this.setOffset(0, 0);
		this.setBlendMode(0);
		this.resetTransform();
		this.setColorAlpha(0, 0, 0, 255);
		this.setTintColorAlpha(255, 255, 255, 255);
	}

	public void setTintAlpha(final int tintAlpha) {
		this.tintAlpha = tintAlpha;
	}

	public void setTintColorAlpha(final int tintRed, final int tintGreen, final int tintBlue, final int tintAlpha) {
		this.tintRed = tintRed;
		this.tintGreen = tintGreen;
		this.tintBlue = tintBlue;
		this.tintAlpha = tintAlpha;
	}

	public void clearScreen() {
		// Clear colour in 16.16 fixed point; 65535 is alpha just under 1.0.
		App.instance.gl.glClearColorx(0, 0, 0, 65535);
		App.instance.gl.glClear(16640);
	}

	public void setTexEnvMode(final int texEnvMode) {
		this.texEnvMode = texEnvMode;
	}

	public void resetZoom() {
		this.setZoom(100.0f);
	}

	public void resetTransform() {
		this.setTransform(null);
	}
}
