/*
 * Draws textured and plain quads with OpenGL ES 1.x fixed-function calls through App.instance.gl,
 * using one shared instance created by init and fetched by getInstance. initGL must run first,
 * with a live GL context, because it allocates the direct buffers that every draw fills and sets
 * the default blend, colour and tint. Each draw adds the offset, writes four vertices in
 * triangle-strip order, passes them through the optional affine transform, scales texture pixel
 * coordinates into 16.16 fixed point by the texture size, then calls glDrawArrays. Colour, tint,
 * blend factors, flip mode, texture-env mode and transform are fields that persist from call to
 * call, and all draws share the same scratch arrays and buffers, so calls must not overlap.
 */
package jp.co.welrenix.anim;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class SpriteBatch {
	/**
	 * Null until init runs, so getInstance returns null before that.
	 */
	private static SpriteBatch instance;
	/**
	 * Source and destination GL blend factors picked by setBlendMode; drawLayerRange saves and
	 * restores them around node drawing.
	 */
	private int blendSrc;
	private int blendDst;
	/**
	 * Plain colour channels, 0 to 255, used by drawTexture and drawRect; divided by 255 before
	 * glColor4f.
	 */
	private int red;
	private int green;
	private int blue;
	private int alpha;
	/**
	 * Tint channels, 0 to 255, used by drawTextureRegion and drawQuad instead of the plain colour.
	 */
	private int tintRed;
	private int tintGreen;
	private int tintBlue;
	private int tintAlpha;
	/**
	 * One (s, t) pair per vertex, first in texture pixels and then overwritten with 16.16
	 * fixed-point values.
	 */
	private int[] texCoordData = new int[8];
	/**
	 * Value 1 switches the texture environment to GL_ADD for region and quad draws only.
	 */
	private int texEnvMode;
	/**
	 * Direct native-order buffer; null until initGL, so any draw before it fails when the buffer
	 * is cleared.
	 */
	private ShortBuffer vertexBuffer;
	private IntBuffer texCoordBuffer;
	/**
	 * Only the first eight entries, four x/y pairs, are filled per quad; the whole array is copied
	 * into the buffer but glDrawArrays reads just four vertices.
	 */
	private short[] vertexData = new short[32];
	private float[] floatData = new float[32];
	private int[] intData = new int[64];
	private IntBuffer intBuffer;
	private FloatBuffer floatBuffer;
	/**
	 * Percentage of the screen size that the orthographic projection spans.
	 */
	private float zoom;

	public static void init() {
		SpriteBatch.instance = new SpriteBatch();
	}

	/**
	 * Treats values[0..5] as the top two rows of an affine matrix and truncates each result to
	 * short, so values {1,0,10, 0,1,5} move (3,4) to (13,9); with no transform the points are left
	 * unchanged.
	 */
	private void applyTransform(final short[] coords, final int pointCount) {
		if (this.transform != null) {
			for (int i = 0; i < pointCount; ++i) {
				final float x = coords[i * 2];
				final float y = coords[i * 2 + 1];
				coords[i * 2] = (short) (this.transform.values[0] * x + this.transform.values[1] * y + this.transform.values[2]);
				coords[i * 2 + 1] = (short) (x * this.transform.values[3] + y * this.transform.values[4] + this.transform.values[5]);
			}
		}
	}

	public static SpriteBatch getInstance() {
		return SpriteBatch.instance;
	}

	/**
	 * The projection has its origin at the top left and y growing downward; with width 480 and
	 * zoom 200 the right edge maps to 960, so everything appears at half size. The modelview
	 * matrix is reset to identity too.
	 */
	public void setZoom(final float zoom) {
		this.zoom = zoom;
		App.instance.gl.glMatrixMode(GL10.GL_PROJECTION);
		App.instance.gl.glLoadIdentity();
		App.instance.gl.glOrthof(0.0f, App.instance.width * this.zoom / 100.0f, App.instance.height * this.zoom / 100.0f, 0.0f, -1.0f, 1.0f);
		App.instance.gl.glMatrixMode(GL10.GL_MODELVIEW);
		App.instance.gl.glLoadIdentity();
	}

	/**
	 * 0 is ordinary alpha blending, 1 additive, 3 multiplies the destination by the source colour,
	 * 4 is a screen blend; any other value, including 2, keeps the previous factors.
	 */
	public void setBlendMode(final int blendMode) {
		if (blendMode == 0) {
			this.blendSrc = GL10.GL_SRC_ALPHA;
			this.blendDst = GL10.GL_ONE_MINUS_SRC_ALPHA;
		} else if (blendMode == 1) {
			this.blendSrc = GL10.GL_SRC_ALPHA;
			this.blendDst = GL10.GL_ONE;
		} else if (blendMode == 3) {
			this.blendSrc = GL10.GL_ZERO;
			this.blendDst = GL10.GL_SRC_COLOR;
		} else if (blendMode == 4) {
			this.blendSrc = GL10.GL_ONE_MINUS_DST_COLOR;
			this.blendDst = GL10.GL_ONE;
		}
	}

	private int offsetX;
	private int offsetY;

	/**
	 * The offset is added to every draw's coordinates before the transform is applied.
	 */
	public void setOffset(final int offsetX, final int offsetY) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.originX = offsetX;
		this.originY = offsetY;
	}

	/**
	 * Alpha is forced to opaque 255.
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

	public void drawTexture(final SpriteSheet spriteSheet, final int x, final int y) {
		drawTextureAligned(spriteSheet, x, y, 0);
	}

	/**
	 * Align bits: 0x1 centres horizontally and wins over 0x2, which anchors the right edge; 0x4
	 * centres vertically and wins over 0x8, which anchors the bottom. With width 64, height 32, x
	 * 100, y 50 and align 0x1|0x8, the corner lands at (68, 18) plus the offset.
	 */
	public void drawTextureAligned(final SpriteSheet spriteSheet, int x, int y, final int align) {
		x += this.offsetX;
		y += this.offsetY;
		if ((align & 0x1) != 0x0) {
			x -= spriteSheet.width / 2;
		} else if ((align & 0x2) != 0x0) {
			x -= spriteSheet.width;
		}
		if ((align & 0x4) != 0x0) {
			y -= spriteSheet.height / 2;
		} else if ((align & 0x8) != 0x0) {
			y -= spriteSheet.height;
		}
		// Strip order is top-left, bottom-left, top-right, bottom-right, which makes two triangles
		// covering the rectangle.
		this.vertexData[0] = (short) x;
		this.vertexData[1] = (short) y;
		this.vertexData[2] = (short) x;
		this.vertexData[3] = (short) (y + spriteSheet.height);
		this.vertexData[4] = (short) (x + spriteSheet.width);
		this.vertexData[5] = (short) y;
		this.vertexData[6] = (short) (x + spriteSheet.width);
		this.vertexData[7] = (short) (y + spriteSheet.height);
		applyTransform(this.vertexData, 4);
		// clear puts the write position back at 0 for put, and position(0) rewinds it so GL reads
		// from the start.
		this.vertexBuffer.clear();
		this.vertexBuffer.put(this.vertexData);
		this.vertexBuffer.position(0);
		// The whole sheet image, from texture origin to its width and height, is sampled.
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
			// A 64-pixel width in a 128-pixel texture gives 65536 * 64 / 128 = 32768, which is
			// 0.5; coordinates must stay below 32768 for the product to fit in an int.
			this.texCoordData[i * 2] = 65536 * this.texCoordData[i * 2] / spriteSheet.textureWidth;
			this.texCoordData[i * 2 + 1] = 65536 * this.texCoordData[i * 2 + 1] / spriteSheet.textureHeight;
		}
		this.texCoordBuffer.clear();
		this.texCoordBuffer.put(this.texCoordData);
		this.texCoordBuffer.position(0);
		App.instance.gl.glEnable(GL10.GL_TEXTURE_2D);
		// This path uses the blend factors unchanged and the plain colour, not the tint, so there
		// is no premultiplied case here.
		App.instance.gl.glBlendFunc(this.blendSrc, this.blendDst);
		App.instance.gl.glColor4f(this.red / 255.0f, this.green / 255.0f, this.blue / 255.0f, this.alpha / 255.0f);
		App.instance.gl.glBindTexture(GL10.GL_TEXTURE_2D, spriteSheet.textureId);
		App.instance.gl.glVertexPointer(2, GL10.GL_SHORT, 0, this.vertexBuffer);
		App.instance.gl.glTexCoordPointer(2, GL10.GL_FIXED, 0, this.texCoordBuffer);
		App.instance.gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}

	/**
	 * Samples the given frame's source rectangle and stretches it to width by height.
	 */
	public void drawTextureFrame(final SpriteSheet spriteSheet, final int x, final int y, final int width, final int height, final int frame) {
		drawTextureRegion(spriteSheet, x, y, width, height, spriteSheet.frames[frame].x, spriteSheet.frames[frame].y, spriteSheet.frames[frame].width, spriteSheet.frames[frame].height);
	}

	/**
	 * Source and drawn sizes are the same, so the region is drawn one to one.
	 */
	public void drawTextureRegionUnscaled(final SpriteSheet spriteSheet, final int x, final int y, final int srcX, final int srcY, final int width, final int height) {
		drawTextureRegion(spriteSheet, x, y, width, height, srcX, srcY, width, height);
	}

	/**
	 * Draws the frame at its own size.
	 */
	public void drawTextureRotated(final SpriteSheet spriteSheet, final int x, final int y, final int align, final int pivotX, final int pivotY, final int pivotFlags, final float angle, final int frame) {
		drawQuadRotated(spriteSheet, x, y, spriteSheet.frames[frame].width, spriteSheet.frames[frame].height, align, pivotX, pivotY, pivotFlags, angle, spriteSheet.frames[frame].x, spriteSheet.frames[frame].y, spriteSheet.frames[frame].width, spriteSheet.frames[frame].height);
	}

	/**
	 * Arguments are: screen position (x, y), drawn size (width, height), then the source rect in
	 * texture pixels. flipMode picks the vertex order: 1 mirrors horizontally, 2
	 * vertically, 3 both. Modes 4 and 5 swap width and height to rotate by a quarter turn.
	 */
	public void drawTextureRegion(final SpriteSheet spriteSheet, final int x, final int y, final int width, final int height, final int srcX, final int srcY, final int srcWidth, final int srcHeight) {
		final int left = this.offsetX + x;
		final int top = this.offsetY + y;
		// For mode 4 the source's top-left lands at the bottom-left of the screen rectangle and
		// its top edge runs up the left side; mode 5 puts it at the top-right with the top edge
		// running down the right side.
		if (this.flipMode == 1) {
			this.vertexData[0] = (short) (left + width);
			this.vertexData[1] = (short) top;
			this.vertexData[2] = (short) (left + width);
			this.vertexData[3] = (short) (top + height);
			this.vertexData[4] = (short) left;
			this.vertexData[5] = (short) top;
			this.vertexData[6] = (short) left;
			this.vertexData[7] = (short) (top + height);
		} else if (this.flipMode == 2) {
			this.vertexData[0] = (short) left;
			this.vertexData[1] = (short) (top + height);
			this.vertexData[2] = (short) left;
			this.vertexData[3] = (short) top;
			this.vertexData[4] = (short) (left + width);
			this.vertexData[5] = (short) (top + height);
			this.vertexData[6] = (short) (left + width);
			this.vertexData[7] = (short) top;
		} else if (this.flipMode == 3) {
			this.vertexData[0] = (short) (left + width);
			this.vertexData[1] = (short) (top + height);
			this.vertexData[2] = (short) (left + width);
			this.vertexData[3] = (short) top;
			this.vertexData[4] = (short) left;
			this.vertexData[5] = (short) (top + height);
			this.vertexData[6] = (short) left;
			this.vertexData[7] = (short) top;
		} else if (this.flipMode == 4) {
			this.vertexData[0] = (short) left;
			this.vertexData[1] = (short) (top + width);
			this.vertexData[2] = (short) (left + height);
			this.vertexData[3] = (short) (top + width);
			this.vertexData[4] = (short) left;
			this.vertexData[5] = (short) top;
			this.vertexData[6] = (short) (left + height);
			this.vertexData[7] = (short) top;
		} else if (this.flipMode == 5) {
			this.vertexData[0] = (short) (left + height);
			this.vertexData[1] = (short) top;
			this.vertexData[2] = (short) left;
			this.vertexData[3] = (short) top;
			this.vertexData[4] = (short) (left + height);
			this.vertexData[5] = (short) (top + width);
			this.vertexData[6] = (short) left;
			this.vertexData[7] = (short) (top + width);
		} else {
			this.vertexData[0] = (short) left;
			this.vertexData[1] = (short) top;
			this.vertexData[2] = (short) left;
			this.vertexData[3] = (short) (top + height);
			this.vertexData[4] = (short) (left + width);
			this.vertexData[5] = (short) top;
			this.vertexData[6] = (short) (left + width);
			this.vertexData[7] = (short) (top + height);
		}
		applyTransform(this.vertexData, 4);
		this.vertexBuffer.clear();
		this.vertexBuffer.put(this.vertexData);
		this.vertexBuffer.position(0);
		this.texCoordData[0] = srcX;
		this.texCoordData[1] = srcY;
		this.texCoordData[2] = srcX;
		this.texCoordData[3] = srcY + srcHeight;
		this.texCoordData[4] = srcX + srcWidth;
		this.texCoordData[5] = srcY;
		this.texCoordData[6] = srcX + srcWidth;
		this.texCoordData[7] = srcY + srcHeight;
		for (int i = 0; i < 4; ++i) {
			this.texCoordData[i * 2] = 65536 * this.texCoordData[i * 2] / spriteSheet.textureWidth;
			this.texCoordData[i * 2 + 1] = 65536 * this.texCoordData[i * 2 + 1] / spriteSheet.textureHeight;
		}
		this.texCoordBuffer.clear();
		this.texCoordBuffer.put(this.texCoordData);
		this.texCoordBuffer.position(0);
		// GL_ADD is applied only for this draw; the end of the method restores GL_MODULATE so
		// later draws are unaffected.
		if (this.texEnvMode == 1) {
			App.instance.gl.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_ADD);
		}
		App.instance.gl.glEnable(GL10.GL_TEXTURE_2D);
		// standard alpha blending uses premultiplied colour
		if (this.blendSrc == GL10.GL_SRC_ALPHA && this.blendDst == GL10.GL_ONE_MINUS_SRC_ALPHA) {
			// With the GL_ONE source factor the tint RGB is scaled by the tint alpha, which
			// matches premultiplied-alpha textures.
			App.instance.gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
			// A white tint at alpha 128 gives about (0.502, 0.502, 0.502, 0.502).
			App.instance.gl.glColor4f(this.tintRed * this.tintAlpha / 255.0f / 255.0f, this.tintGreen * this.tintAlpha / 255.0f / 255.0f, this.tintBlue * this.tintAlpha / 255.0f / 255.0f, this.tintAlpha / 255.0f);
		} else {
			App.instance.gl.glBlendFunc(this.blendSrc, this.blendDst);
			App.instance.gl.glColor4f(this.tintRed / 255.0f, this.tintGreen / 255.0f, this.tintBlue / 255.0f, this.tintAlpha / 255.0f);
		}
		App.instance.gl.glBindTexture(GL10.GL_TEXTURE_2D, spriteSheet.textureId);
		App.instance.gl.glVertexPointer(2, GL10.GL_SHORT, 0, this.vertexBuffer);
		App.instance.gl.glTexCoordPointer(2, GL10.GL_FIXED, 0, this.texCoordBuffer);
		App.instance.gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		if (this.texEnvMode == 1) {
			App.instance.gl.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
		}
	}

	/**
	 * Stretches the frame's source rectangle to the given width and height.
	 */
	public void drawTextureRegionRotated(final SpriteSheet spriteSheet, final int x, final int y, final int width, final int height, final int align, final int pivotX, final int pivotY, final int pivotFlags, final float angle, final int frame) {
		drawQuadRotated(spriteSheet, x, y, width, height, align, pivotX, pivotY, pivotFlags, angle, spriteSheet.frames[frame].x, spriteSheet.frames[frame].y, spriteSheet.frames[frame].width, spriteSheet.frames[frame].height);
	}

	/**
	 * Arguments: position (x, y) and size (width, height) with align bits, then pivot (pivotX,
	 * pivotY) with its own pivotFlags. The angle is in degrees, followed by the source rect. Corners
	 * are rotated by -angle about the pivot and truncated to int before being passed to drawQuad.
	 */
	public void drawQuadRotated(final SpriteSheet spriteSheet, int x, int y, final int width, final int height, final int align, int pivotX, int pivotY, final int pivotFlags, final float angle, final int srcX, final int srcY, final int srcWidth, final int srcHeight) {
		// Alignment bits mean the same as in drawTextureAligned; the offset is not added here
		// because drawQuad adds it.
		if ((align & 0x1) != 0x0) {
			x -= width / 2;
		} else if ((align & 0x2) != 0x0) {
			x -= width;
		}
		if ((align & 0x4) != 0x0) {
			y -= height / 2;
		} else if ((align & 0x8) != 0x0) {
			y -= height;
		}
		// unless flag 0x10 is set, the pivot is relative to the aligned position
		if ((pivotFlags & 0x10) == 0x0) {
			// 0x1 and 0x2 put the pivot at the centre or right edge of the aligned rectangle, 0x4
			// and 0x8 at its centre or bottom; otherwise the pivot is measured from the top-left
			// corner.
			if ((pivotFlags & 0x1) != 0x0) {
				pivotX += width / 2 + x;
			} else if ((pivotFlags & 0x2) != 0x0) {
				pivotX += x + width;
			} else {
				pivotX += x;
			}
			if ((pivotFlags & 0x4) != 0x0) {
				pivotY += height / 2 + y;
			} else if ((pivotFlags & 0x8) != 0x0) {
				pivotY += y + height;
			} else {
				pivotY += y;
			}
		}
		// The corners are expressed relative to the pivot.
		final int left = x - pivotX;
		final int top = y - pivotY;
		final int right = left + width;
		final int bottom = top + height;
		// Example: x 100, y 50, size 40 by 20, pivot flags 0x1|0x4 put the pivot at (120, 60);
		// with angle 90, cos is 0 and sin is -1, so the top-left corner (-20, -10) maps to (130,
		// 40), a clockwise quarter turn on the y-down screen.
		final float reverseAngle = -angle;
		final float cos = MathUtil.cosDeg(reverseAngle);
		final float sin = MathUtil.sinDeg(reverseAngle);
		drawQuad(spriteSheet, (int) (left * cos + top * sin + pivotX), (int) (-left * sin + top * cos + pivotY), (int) (left * cos + bottom * sin + pivotX), (int) (-left * sin + bottom * cos + pivotY), (int) (right * cos + bottom * sin + pivotX), (int) (-right * sin + bottom * cos + pivotY), (int) (right * cos + top * sin + pivotX), (int) (-right * sin + top * cos + pivotY), srcX, srcY, srcWidth, srcHeight);
	}

	/**
	 * The four corners run top-left, bottom-left, bottom-right, top-right around the quad.
	 */
	public void drawTextureFrameQuad(final SpriteSheet spriteSheet, final int x1, final int y1, final int x2, final int y2, final int x3, final int y3, final int x4, final int y4, final int frame) {
		drawQuad(spriteSheet, x1, y1, x2, y2, x3, y3, x4, y4, spriteSheet.frames[frame].x, spriteSheet.frames[frame].y, spriteSheet.frames[frame].width, spriteSheet.frames[frame].height);
	}

	public void drawQuad(final SpriteSheet spriteSheet, final int x1, final int y1, final int x2, final int y2, final int x3, final int y3, final int x4, final int y4, final int srcX, final int srcY, final int srcWidth, final int srcHeight) {
		final int topLeftX = this.offsetX + x1;
		final int topLeftY = this.offsetY + y1;
		final int bottomLeftX = this.offsetX + x2;
		final int bottomLeftY = this.offsetY + y2;
		final int bottomRightX = this.offsetX + x3;
		final int bottomRightY = this.offsetY + y3;
		final int topRightX = this.offsetX + x4;
		final int topRightY = this.offsetY + y4;
		// The corners are reordered into strip order 1, 2, 4, 3, so that two triangles cover the
		// quad without crossing.
		this.vertexData[0] = (short) topLeftX;
		this.vertexData[1] = (short) topLeftY;
		this.vertexData[2] = (short) bottomLeftX;
		this.vertexData[3] = (short) bottomLeftY;
		this.vertexData[4] = (short) topRightX;
		this.vertexData[5] = (short) topRightY;
		this.vertexData[6] = (short) bottomRightX;
		this.vertexData[7] = (short) bottomRightY;
		applyTransform(this.vertexData, 4);
		this.vertexBuffer.clear();
		this.vertexBuffer.put(this.vertexData);
		this.vertexBuffer.position(0);
		this.texCoordData[0] = srcX;
		this.texCoordData[1] = srcY;
		this.texCoordData[2] = srcX;
		this.texCoordData[3] = srcY + srcHeight;
		this.texCoordData[4] = srcX + srcWidth;
		this.texCoordData[5] = srcY;
		this.texCoordData[6] = srcX + srcWidth;
		this.texCoordData[7] = srcY + srcHeight;
		for (int i = 0; i < 4; ++i) {
			this.texCoordData[i * 2] = 65536 * this.texCoordData[i * 2] / spriteSheet.textureWidth;
			this.texCoordData[i * 2 + 1] = 65536 * this.texCoordData[i * 2 + 1] / spriteSheet.textureHeight;
		}
		this.texCoordBuffer.clear();
		this.texCoordBuffer.put(this.texCoordData);
		this.texCoordBuffer.position(0);
		if (this.texEnvMode == 1) {
			App.instance.gl.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_ADD);
		}
		App.instance.gl.glEnable(GL10.GL_TEXTURE_2D);
		if (this.blendSrc == GL10.GL_SRC_ALPHA && this.blendDst == GL10.GL_ONE_MINUS_SRC_ALPHA) {
			App.instance.gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
			App.instance.gl.glColor4f(this.tintRed * this.tintAlpha / 255.0f / 255.0f, this.tintGreen * this.tintAlpha / 255.0f / 255.0f, this.tintBlue * this.tintAlpha / 255.0f / 255.0f, this.tintAlpha / 255.0f);
		} else {
			App.instance.gl.glBlendFunc(this.blendSrc, this.blendDst);
			App.instance.gl.glColor4f(this.tintRed / 255.0f, this.tintGreen / 255.0f, this.tintBlue / 255.0f, this.tintAlpha / 255.0f);
		}
		App.instance.gl.glBindTexture(GL10.GL_TEXTURE_2D, spriteSheet.textureId);
		App.instance.gl.glVertexPointer(2, GL10.GL_SHORT, 0, this.vertexBuffer);
		App.instance.gl.glTexCoordPointer(2, GL10.GL_FIXED, 0, this.texCoordBuffer);
		App.instance.gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		if (this.texEnvMode == 1) {
			App.instance.gl.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
		}
	}

	/**
	 * Null means applyTransform leaves coordinates unchanged.
	 */
	private Matrix3 transform;
	/**
	 * Read only by drawTextureRegion; 0 or any value outside 1 to 5 draws unflipped.
	 */
	private int flipMode;
	/**
	 * Copied from the offset by setOffset.
	 */
	private float originX;
	private float originY;

	public void setTransform(final Matrix3 transform) {
		this.transform = transform;
	}

	public void drawLayer(final Animation animation, final int x, final int y) {
		this.drawLayerRange(animation, x, y, 0, animation.getNodeCount());
	}

	/**
	 * Draws count nodes from index start in the animation's draw order. Nodes may change the blend
	 * factors and tint alpha; those are restored after the loop, but the tint RGB, flip mode and
	 * transform are not.
	 */
	public void drawLayerRange(final Animation animation, final int x, final int y, final int start, final int count) {
		// The node loop may change these, so they are saved first and written back after it.
		final int blendSrc = this.blendSrc;
		final int blendDst = this.blendDst;
		final int tintAlpha = this.tintAlpha;
		final int[] drawOrder = animation.getDrawOrder();
		for (int i = start; i < start + count; ++i) {
			// Nodes are drawn in drawOrder sequence, so start plus count must not exceed that
			// array's length.
			animation.getNode(drawOrder[i]).draw(animation, this, x, y);
		}
		this.blendSrc = blendSrc;
		this.blendDst = blendDst;
		this.tintAlpha = tintAlpha;
	}

	/**
	 * Affects only the plain-colour draws, drawTexture and drawRect.
	 */
	public void setAlpha(final int alpha) {
		this.alpha = alpha;
	}

	/**
	 * Tint alpha is forced to opaque 255.
	 */
	public void setTintColor(final int tintRed, final int tintGreen, final int tintBlue) {
		this.tintRed = tintRed;
		this.tintGreen = tintGreen;
		this.tintBlue = tintBlue;
		this.tintAlpha = 255;
	}

	/**
	 * Untextured rectangle filled with the plain colour and current blend factors.
	 */
	public void drawRect(final int x, final int y, final int width, final int height) {
		final int left = this.offsetX + x;
		final int top = this.offsetY + y;
		this.vertexData[0] = (short) left;
		this.vertexData[1] = (short) top;
		this.vertexData[2] = (short) left;
		this.vertexData[3] = (short) (top + height);
		this.vertexData[4] = (short) (left + width);
		this.vertexData[5] = (short) top;
		this.vertexData[6] = (short) (left + width);
		this.vertexData[7] = (short) (top + height);
		applyTransform(this.vertexData, 4);
		this.vertexBuffer.clear();
		this.vertexBuffer.put(this.vertexData);
		this.vertexBuffer.position(0);
		// Texturing is turned off so only the colour is drawn; each textured draw enables it again
		// before drawing.
		App.instance.gl.glDisable(GL10.GL_TEXTURE_2D);
		App.instance.gl.glBlendFunc(this.blendSrc, this.blendDst);
		App.instance.gl.glColor4f(this.red / 255.0f, this.green / 255.0f, this.blue / 255.0f, this.alpha / 255.0f);
		App.instance.gl.glVertexPointer(2, GL10.GL_SHORT, 0, this.vertexBuffer);
		App.instance.gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}

	public void drawTextureFrameUnscaled(final SpriteSheet spriteSheet, final int x, final int y, final int frame) {
		drawTextureRegion(spriteSheet, x, y, spriteSheet.frames[frame].width, spriteSheet.frames[frame].height, spriteSheet.frames[frame].x, spriteSheet.frames[frame].y, spriteSheet.frames[frame].width, spriteSheet.frames[frame].height);
	}

	/**
	 * Sets the viewport, the modulate texture environment, the vertex and texture-coordinate
	 * client arrays and blending, then allocates the buffers the draws reuse.
	 */
	public void initGL() {
		App.instance.gl.glViewport(App.instance.viewportX, App.instance.viewportY, App.instance.viewportWidth, App.instance.viewportHeight);
		App.instance.gl.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
		App.instance.gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		App.instance.gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		App.instance.gl.glEnable(GL10.GL_BLEND);
		// Direct native-order storage lets GL read the data: 32 shorts take 64 bytes, and the 8
		// texture ints take 32 bytes.
		ByteBuffer buffer = ByteBuffer.allocateDirect(this.vertexData.length * 2);
		buffer.order(ByteOrder.nativeOrder());
		this.vertexBuffer = buffer.asShortBuffer();
		buffer = ByteBuffer.allocateDirect(this.vertexData.length * 4);
		buffer.order(ByteOrder.nativeOrder());
		this.floatBuffer = buffer.asFloatBuffer();
		buffer = ByteBuffer.allocateDirect(this.intData.length * 4);
		buffer.order(ByteOrder.nativeOrder());
		this.intBuffer = buffer.asIntBuffer();
		buffer = ByteBuffer.allocateDirect(this.texCoordData.length * 4);
		buffer.order(ByteOrder.nativeOrder());
		this.texCoordBuffer = buffer.asIntBuffer();
		// Defaults are zero offset, ordinary alpha blending, no transform, opaque black colour and
		// opaque white tint; zoom is not set here.
		this.setOffset(0, 0);
		this.setBlendMode(0);
		this.resetTransform();
		this.setColorAlpha(0, 0, 0, 255);
		this.setTintColorAlpha(255, 255, 255, 255);
	}

	/**
	 * Also saved and restored around drawLayerRange.
	 */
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
		// Colour values are 16.16 fixed point, so alpha 65535 is just under 1.0; the depth buffer
		// is cleared as well.
		App.instance.gl.glClearColorx(0, 0, 0, 65535);
		App.instance.gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
	}

	/**
	 * Only value 1 has an effect; every other value leaves GL_MODULATE in place.
	 */
	public void setTexEnvMode(final int texEnvMode) {
		this.texEnvMode = texEnvMode;
	}

	/**
	 * Zoom 100 makes the projection match the screen size one to one.
	 */
	public void resetZoom() {
		this.setZoom(100.0f);
	}

	/**
	 * Clears the transform so vertices pass through unchanged.
	 */
	public void resetTransform() {
		this.setTransform(null);
	}
}
