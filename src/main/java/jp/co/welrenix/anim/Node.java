/*
 * Computes each part's world transform from its parent's. Scale and alpha multiply down the
 * hierarchy, and translation and rotation are folded into a matrix. The four corners of the
 * current sprite frame are then mapped through that matrix for drawing. computeTransform reads the
 * parent's totalScale, scaledAlpha and matrix, so the parent must be transformed first. draw uses
 * the vertices and alpha it leaves behind. The public setters change loaded base values, which
 * timeline deltas are added to on the next pose.
 */
package jp.co.welrenix.anim;

/**
 * One part in the hierarchy. parentIndex + parentDelta is the parent index, where -1 means root.
 * sheetIndex + sheetDelta is the sprite sheet index, where -1 means no image.
 */
public class Node {

    public Node() {
    }

    /**
     * Alpha accumulated down the hierarchy and read by children; it matches alpha after each
     * transform.
     */
    int scaledAlpha;

    void computeTransform(Animation anim) {
        int totalScaleX;
        int totalScaleY;
        // Non-root scale and alpha multiply three factors in long and divide by the range twice.
        // With scaleRange 100, base 100, animated 150 and parent total 200, the result is 100 *
        // 150 * 200 / 100 / 100 = 300, or 3x. With alphaRange 255, alphaScale 255, factor 255 and
        // parent 128, alpha is 128.
        if (this.parentIndex + this.parentDelta != -1) {
            // Only logged; the following line still indexes nodes with that parent index.
            if (this.parentIndex + this.parentDelta >= anim.nodeCount) {
                Logger.error("z4opeLFAfb4E5/ZdwkiHD237uHKeXU/CRPCxLkonZbqnfnxAm3VmQg2A1pvyRcTmfEIUtfi1XDklAXZqIA7uFdrtQUdI+L8khLjariukR3+cE4pp7fr+k1HTr9CcYK8MsVqtUlJ71rdf0W3WhD4IGLh+Kh4sSRJ/zfJIWkl3EQI=", anim.source, Integer.valueOf(this.parentIndex + this.parentDelta), Integer.valueOf(anim.nodeCount));
            }
            totalScaleX = (int) (((long) this.baseScaleX) * this.scaleX * anim.nodes[this.parentIndex + this.parentDelta].totalScaleX / anim.scaleRange / anim.scaleRange);
            this.totalScaleX = totalScaleX;
            totalScaleY = (int) (((long) this.baseScaleY) * this.scaleY * anim.nodes[this.parentIndex + this.parentDelta].totalScaleY / anim.scaleRange / anim.scaleRange);
            this.totalScaleY = totalScaleY;
            int alphaValue = (int) (((long) this.alphaScale) * this.alphaFactor * anim.nodes[this.parentIndex + this.parentDelta].scaledAlpha / anim.alphaRange / anim.alphaRange);
            this.scaledAlpha = alphaValue;
            this.alpha = alphaValue;
        } else {
            // A root uses int math, so baseScaleX * scaleX must fit in an int.
            totalScaleX = (this.baseScaleX * this.scaleX) / anim.scaleRange;
            this.totalScaleX = totalScaleX;
            totalScaleY = (this.baseScaleY * this.scaleY) / anim.scaleRange;
            this.totalScaleY = totalScaleY;
            int alphaValue = (this.alphaScale * this.alphaFactor) / anim.alphaRange;
            this.alpha = alphaValue;
            this.scaledAlpha = alphaValue;
        }
        // Corners are rebuilt only for nodes with an image; draw skips nodes whose sheet index is
        // -1.
        if (this.sheetIndex + this.sheetDelta != -1) {
            if (this.sheetIndex + this.sheetDelta >= anim.images.length) {
                // Only logged; the corner code below still reads that sheet and frame.
                Logger.error("z4opeLFAfb4E5/ZdwkiHD237uHKeXU/CRPCxLkonZbqnfnxAm3VmQg2A1pvyRcTmfEIUtfi1XDklAXZqIA7uFcdM5gBwIDiXve0agb2p+cqn8zJCup5OjfQUiKu91q1CI84rkNeDZSwbqiU/PGBAIeAllE7lD10P/fI0EbcCl1I=", anim.source, Integer.valueOf(this.sheetIndex + this.sheetDelta), Integer.valueOf(anim.images.length));
            } else if (this.frameIndex + this.frameDelta >= anim.images[this.sheetIndex + this.sheetDelta].getFrameCount()) {
                Logger.error("z4opeLFAfb4E5/ZdwkiHD237uHKeXU/CRPCxLkonZbqnfnxAm3VmQg2A1pvyRcTmfEIUtfi1XDklAXZqIA7uFQ4CNi5W89HRLK9W3gWLDrjCudXDzgku4pHpr8UGouRbeqkzpeOJNPU7xA/vQ0oRGec+x959N8MKyQcq7iVmSvI=", anim.source, Integer.valueOf(this.frameIndex + this.frameDelta), Integer.valueOf(anim.images[this.sheetIndex + this.sheetDelta].getFrameCount()));
            }
            // vertices holds x,y pairs for the corners (left, top), (left, bottom), (right,
            // bottom) and (right, top). The frame's origin lands at 0, scaled by totalScale /
            // scaleRange. For example, originX 16, width 32 and total 200 at range 100 give left
            // -32 and right 32.
            int left = (((-(this.originX + this.originOffsetX)) * totalScaleX) / anim.scaleRange);
            this.vertices[0] = left;
            this.vertices[2] = left;
            int right = this.vertices[0] + ((anim.images[this.sheetIndex + this.sheetDelta].getFrame(this.frameIndex + this.frameDelta).width * totalScaleX) / anim.scaleRange);
            this.vertices[6] = right;
            this.vertices[4] = right;
            int top = (((-(this.originY + this.originOffsetY)) * totalScaleY) / anim.scaleRange);
            this.vertices[1] = top;
            this.vertices[7] = top;
            int bottom = this.vertices[1] + ((anim.images[this.sheetIndex + this.sheetDelta].getFrame(this.frameIndex + this.frameDelta).height * totalScaleY) / anim.scaleRange);
            this.vertices[5] = bottom;
            this.vertices[3] = bottom;
        }
        // Converts to degrees with float math: (rotateBase + rotateOffset) * 360 / angleRange.
        // With angleRange 360, the value is already in degrees.
        this.rotationMatrix.setRotation((this.rotateBase + this.rotateOffset) * 360.0f / anim.angleRange);
        // A child's offset (initialX + posX) is scaled by the parent's total scale. A root is
        // placed at posX, posY alone, without initialX or initialY.
        if (this.parentIndex + this.parentDelta != -1) {
            this.translation.setTranslation(((this.initialX + this.posX) * anim.nodes[this.parentIndex + this.parentDelta].totalScaleX) / anim.scaleRange, ((this.initialY + this.posY) * anim.nodes[this.parentIndex + this.parentDelta].totalScaleY) / anim.scaleRange);
        } else {
            this.translation.setTranslation(this.posX, this.posY);
        }
        // Starts from the identity, then multiplies the parent's matrix (roots skip it), the
        // translation and the rotation, in that order.
        this.matrix.setIdentity();
        if (this.parentIndex + this.parentDelta != -1) {
            this.matrix.multiply(anim.nodes[this.parentIndex + this.parentDelta].matrix);
        }
        this.matrix.multiply(this.translation);
        this.matrix.multiply(this.rotationMatrix);
        for (int corner = 0; corner < 4; corner++) {
            // Each corner is transformed in place through the shared point.
            this.matrix.transformPoint(this.vertices[corner * 2], this.vertices[(corner * 2) + 1], this.point);
            this.vertices[corner * 2] = this.point.x;
            this.vertices[(corner * 2) + 1] = this.point.y;
        }
    }

    void draw(Animation anim, SpriteBatch batch, int offsetX, int offsetY) {
        // Blend values 0-3 map to batch modes 0, 1, 3 and 4. Any other value leaves the batch's
        // current mode in place.
        if (this.sheetIndex + this.sheetDelta != -1) {
            if (this.blendMode == 0) {
                batch.setBlendMode(0);
            } else if (this.blendMode == 1) {
                batch.setBlendMode(1);
            } else if (this.blendMode == 2) {
                batch.setBlendMode(3);
            } else if (this.blendMode == 3) {
                batch.setBlendMode(4);
            }
            // Rescales alpha from alphaRange to 0-255; alpha 50 with range 100 gives 127.
            batch.setTintAlpha((this.alpha * 255) / anim.alphaRange);
            // Unclipped nodes draw their current frame. Clipped nodes draw the sheet region given
            // by clip onto the same corners. Both add the offset to every corner.
            if (!this.clipped) {
                batch.drawTextureFrameQuad(anim.images[this.sheetIndex + this.sheetDelta], offsetX + this.vertices[0], offsetY + this.vertices[1], offsetX + this.vertices[2], offsetY + this.vertices[3], offsetX + this.vertices[4], offsetY + this.vertices[5], offsetX + this.vertices[6], offsetY + this.vertices[7], this.frameIndex + this.frameDelta);
            } else {
                batch.drawQuad(anim.images[this.sheetIndex + this.sheetDelta], offsetX + this.vertices[0], offsetY + this.vertices[1], offsetX + this.vertices[2], offsetY + this.vertices[3], offsetX + this.vertices[4], offsetY + this.vertices[5], offsetX + this.vertices[6], offsetY + this.vertices[7], this.clip.left, this.clip.top, this.clip.right, this.clip.bottom);
            }
        }
    }

    /**
     * Returns the loaded base scale, not the totalScaleX computed by the last transform.
     */
    public int getScaleX() {
        return this.baseScaleX;
    }

    public int getScaleY() {
        return this.baseScaleY;
    }

    /**
     * The new base is used on the next pose. A frame delta computed earlier is still added to it
     * until the timeline is applied again.
     */
    public void setFrame(int frameIndex) {
        this.frameIndex = frameIndex;
    }

    public void setRotateBase(int angle) {
        this.rotateBase = angle;
    }

    public void setAlphaScale(int alphaScale) {
        this.alphaScale = alphaScale;
    }

    public void setScale(int baseScaleX, int baseScaleY) {
        this.baseScaleX = baseScaleX;
        this.baseScaleY = baseScaleY;
    }

    /**
     * Final alpha read by draw, in the same units as alphaRange.
     */
    int alpha;

    /**
     * Animated alpha factor; alphaRange means no change.
     */
    int alphaFactor;

    /**
     * File value 0-3, mapped to a batch blend mode in draw.
     */
    int blendMode;

    /**
     * When true, draw takes its source region from clip instead of a frame.
     */
    boolean clipped;

    Rect clip;

    /**
     * Loaded base values sit beside the deltas or offsets that the timeline sets on each pose.
     */
    int parentIndex;
    int parentDelta;
    int sheetIndex;
    int sheetDelta;
    int frameIndex;
    int frameDelta;
    int zOrder;
    int zDelta;
    int initialX;
    int initialY;
    int posX;
    int posY;
    int originX;
    int originY;
    int originOffsetX;
    int originOffsetY;
    int baseScaleX;
    int totalScaleX;
    int scaleX;
    int baseScaleY;
    int totalScaleY;
    int scaleY;
    int rotateBase;
    int rotateOffset;
    int alphaScale;

    Matrix3 matrix = new Matrix3();
    /**
     * Corner coordinates as x,y pairs, first in local space and then after the matrix.
     */
    int[] vertices = new int[8];
    /**
     * point and the two matrices below are reused on every transform.
     */
    Point point = new Point();
    Matrix3 rotationMatrix = new Matrix3();
    Matrix3 translation = new Matrix3();
}
