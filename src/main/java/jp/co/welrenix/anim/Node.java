package jp.co.welrenix.anim;

/**
 * One part in the hierarchy. baseX + deltaX is the parent index, where -1 means root. baseY +
 * deltaY is the sprite sheet index, where -1 means no image.
 */
public class Node {

    public Node() {
    }

    int scaledAlpha;

    void computeTransform(Animation anim) {
        int w;
        int h;
        // A child's size and alpha scale by both its own factor and the parent's result, divided
        // twice by the range. long math keeps the triple product from overflowing.
        if (this.baseX + this.deltaX != -1) {
            // An out-of-range parent index is logged, and the access on the next line then throws.
            if (this.baseX + this.deltaX >= anim.nodeCount) {
                Logger.error("z4opeLFAfb4E5/ZdwkiHD237uHKeXU/CRPCxLkonZbqnfnxAm3VmQg2A1pvyRcTmfEIUtfi1XDklAXZqIA7uFdrtQUdI+L8khLjariukR3+cE4pp7fr+k1HTr9CcYK8MsVqtUlJ71rdf0W3WhD4IGLh+Kh4sSRJ/zfJIWkl3EQI=", anim.source, Integer.valueOf(this.baseX + this.deltaX), Integer.valueOf(anim.nodeCount));
            }
            w = (int) ((((long) this.sizeX) * ((long) this.scaleX)) * ((long) anim.nodes[this.baseX + this.deltaX].scaledSizeX) / ((long) anim.baseWidth) / ((long) anim.baseWidth));
            this.scaledSizeX = w;
            h = (int) ((((long) this.sizeY) * ((long) this.scaleY)) * ((long) anim.nodes[this.baseX + this.deltaX].scaledSizeY) / ((long) anim.baseWidth) / ((long) anim.baseWidth));
            this.scaledSizeY = h;
            int alphaValue = (int) ((((long) this.alphaScale) * ((long) this.alphaFactor)) * ((long) anim.nodes[this.baseX + this.deltaX].scaledAlpha) / ((long) anim.alphaRange) / ((long) anim.alphaRange));
            this.scaledAlpha = alphaValue;
            this.alpha = alphaValue;
        } else {
            // A root uses int math, so sizeX * scaleX must fit in an int.
            w = (this.sizeX * this.scaleX) / anim.baseWidth;
            this.scaledSizeX = w;
            h = (this.sizeY * this.scaleY) / anim.baseWidth;
            this.scaledSizeY = h;
            int alphaValue = (this.alphaScale * this.alphaFactor) / anim.alphaRange;
            this.alpha = alphaValue;
            this.scaledAlpha = alphaValue;
        }
        if (this.baseY + this.deltaY != -1) {
            if (this.baseY + this.deltaY >= anim.images.length) {
                Logger.error("z4opeLFAfb4E5/ZdwkiHD237uHKeXU/CRPCxLkonZbqnfnxAm3VmQg2A1pvyRcTmfEIUtfi1XDklAXZqIA7uFcdM5gBwIDiXve0agb2p+cqn8zJCup5OjfQUiKu91q1CI84rkNeDZSwbqiU/PGBAIeAllE7lD10P/fI0EbcCl1I=", anim.source, Integer.valueOf(this.baseY + this.deltaY), Integer.valueOf(anim.images.length));
            } else if (this.angle + this.angleDelta >= anim.images[this.baseY + this.deltaY].getFrameCount()) {
                Logger.error("z4opeLFAfb4E5/ZdwkiHD237uHKeXU/CRPCxLkonZbqnfnxAm3VmQg2A1pvyRcTmfEIUtfi1XDklAXZqIA7uFQ4CNi5W89HRLK9W3gWLDrjCudXDzgku4pHpr8UGouRbeqkzpeOJNPU7xA/vQ0oRGec+x959N8MKyQcq7iVmSvI=", anim.source, Integer.valueOf(this.angle + this.angleDelta), Integer.valueOf(anim.images[this.baseY + this.deltaY].getFrameCount()));
            }
            int left = (((-(this.originX + this.originOffsetX)) * w) / anim.baseWidth);
            this.vertices[0] = left;
            this.vertices[2] = left;
            // Corners run clockwise: 0 top-left, 1 bottom-left, 2 bottom-right, 3 top-right. Each
            // is an x,y pair in vertices.
            int right = this.vertices[0] + ((anim.images[this.baseY + this.deltaY].getFrame(this.angle + this.angleDelta).width * w) / anim.baseWidth);
            this.vertices[6] = right;
            this.vertices[4] = right;
            int top = (((-(this.originY + this.originOffsetY)) * h) / anim.baseWidth);
            this.vertices[1] = top;
            this.vertices[7] = top;
            int bottom = this.vertices[1] + ((anim.images[this.baseY + this.deltaY].getFrame(this.angle + this.angleDelta).height * h) / anim.baseWidth);
            this.vertices[5] = bottom;
            this.vertices[3] = bottom;
        }
        // Converts angleRange units to degrees. Example: range 3600 and value 900 gives 90
        // degrees.
        this.rotationMatrix.setRotation(((float) (this.rotateBase + this.rotateOffset)) * 360.0f / ((float) anim.angleRange));
        if (this.baseX + this.deltaX != -1) {
            this.translation.setTranslation(((this.initialX + this.posX) * anim.nodes[this.baseX + this.deltaX].scaledSizeX) / anim.baseWidth, ((this.initialY + this.posY) * anim.nodes[this.baseX + this.deltaX].scaledSizeY) / anim.baseWidth);
        } else {
            this.translation.setTranslation(this.posX, this.posY);
        }
        this.matrix.setIdentity();
        // Parent matrix first, then translation, then rotation, so the node rotates about its own
        // origin inside the parent's space.
        if (this.baseX + this.deltaX != -1) {
            this.matrix.multiply(anim.nodes[this.baseX + this.deltaX].matrix);
        }
        this.matrix.multiply(this.translation);
        this.matrix.multiply(this.rotationMatrix);
        for (int corner = 0; corner < 4; corner++) {
            this.matrix.transformPoint(this.vertices[corner * 2], this.vertices[(corner * 2) + 1], this.point);
            this.vertices[corner * 2] = this.point.x;
            this.vertices[(corner * 2) + 1] = this.point.y;
        }
    }

    /**
     * Blend modes 0–3 map to batch modes 0, 1, 3 and 4. Any other value keeps whatever mode the
     * batch last had.
     */
    void draw(Animation anim, SpriteBatch batch, int offsetX, int offsetY) {
        if (this.baseY + this.deltaY != -1) {
            if (this.blendMode == 0) {
                batch.setBlendMode(0);
            } else if (this.blendMode == 1) {
                batch.setBlendMode(1);
            } else if (this.blendMode == 2) {
                batch.setBlendMode(3);
            } else if (this.blendMode == 3) {
                batch.setBlendMode(4);
            }
            // Rescales alpha from alphaRange to 0–255.
            batch.setTintAlpha((this.alpha * 255) / anim.alphaRange);
            if (!this.clipped) {
                batch.drawTextureFrameQuad(anim.images[this.baseY + this.deltaY], offsetX + this.vertices[0], offsetY + this.vertices[1], offsetX + this.vertices[2], offsetY + this.vertices[3], offsetX + this.vertices[4], offsetY + this.vertices[5], offsetX + this.vertices[6], offsetY + this.vertices[7], this.angle + this.angleDelta);
            } else {
                batch.drawQuad(anim.images[this.baseY + this.deltaY], offsetX + this.vertices[0], offsetY + this.vertices[1], offsetX + this.vertices[2], offsetY + this.vertices[3], offsetX + this.vertices[4], offsetY + this.vertices[5], offsetX + this.vertices[6], offsetY + this.vertices[7], this.clip.left, this.clip.top, this.clip.right, this.clip.bottom);
            }
        }
    }

    public int getSizeX() {
        return this.sizeX;
    }

    public int getSizeY() {
        return this.sizeY;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public void setRotateBase(int val) {
        this.rotateBase = val;
    }

    public void setAlphaScale(int alphaScale) {
        this.alphaScale = alphaScale;
    }

    public void setSize(int w, int h) {
        this.sizeX = w;
        this.sizeY = h;
    }

    int alpha;

    int alphaFactor;

    int blendMode;

    boolean clipped;

    Rect clip;

    int baseX;
    int deltaX;
    int baseY;
    int deltaY;
    int angle;
    int angleDelta;
    int baseAlpha;
    int alphaDelta;
    int initialX;
    int initialY;
    int posX;
    int posY;
    int originX;
    int originY;
    int originOffsetX;
    int originOffsetY;
    int sizeX;
    int scaledSizeX;
    int scaleX;
    int sizeY;
    int scaledSizeY;
    int scaleY;
    int rotateBase;
    int rotateOffset;
    int alphaScale;

    Matrix3 matrix = new Matrix3();
    int[] vertices = new int[8];
    Point point = new Point();
    Matrix3 rotationMatrix = new Matrix3();
    Matrix3 translation = new Matrix3();
}
