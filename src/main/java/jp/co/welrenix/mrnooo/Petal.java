package jp.co.welrenix.mrnooo;

import jp.co.welrenix.anim.MathUtil;
import jp.co.welrenix.anim.SpriteBatch;
import jp.co.welrenix.anim.SpriteSheet;

/**
 * Falling decorative piece: launched upward, then falls under gravity
 * until it drops below the screen.
 */
class Petal {
    int active;
    int posX;
    int posY;

    /**
     * Gravity increment applied to {@link #velocity} each tick.
     * Positive values accelerate downward.
     */
    int gravity;

    /**
     * Horizontal drift in pixels added to {@link #posX} each tick.
     * Negative values drift leftward.
     */
    int drift;
    int velocity;
    float spin;

    /** 0–9 — selects texture frame for the falling piece. */
    int variant;

    void step() {
        if (this.active == 1) {
            this.velocity += this.gravity;
            this.posY += this.velocity;
            this.posX += this.drift;
            // posY is in hundredths of a pixel, so the petal deactivates below 720 px.
            if (this.posY > 72000) {
                this.active = 0;
            }
        }
    }

    void spawn(int x, int y, int shapeId) {
        this.posX = x;
        this.posY = y;
        this.active = 1;
        this.velocity = -450;
        this.gravity = 47;
        // Drift ranges over -150..150 per tick. A negative drift also mirrors the sprite when
        // drawn.
        this.drift = 150 - MathUtil.nextRandom(301);
        this.spin = MathUtil.nextRandom(8) * 45;
        this.variant = shapeId;
    }

    void draw() {
        SpriteBatch b = SpriteBatch.getInstance();
        SpriteSheet[] images = GameHolder.getGame().images;
        int frameIndex;
        if (GameHolder.getGame().stage.runner.isAltMode) {
            frameIndex = 17;
        } else {
            frameIndex = 118;
        }
        switch (this.variant) {
            case 0:
            case 1:
                // Variants 0, 1, 4 and 5 share the base frame, which gives offsets 0, 1, 0, 2, 3
                // for the five pairs.
                frameIndex += 0;
                break;
            case 2:
            case 3:
                frameIndex++;
                break;
            case 4:
            case 5:
                frameIndex += 0;
                break;
            case 6:
            case 7:
                frameIndex += 2;
                break;
            case 8:
            case 9:
                frameIndex += 3;
                break;
        }
        if (this.active == 1) {
            int x = this.posX / 100;
            int y = this.posY / 100;
            int w = images[7].getFrame(frameIndex).width;
            int h = images[7].getFrame(frameIndex).height;
            if (this.drift < 0) {
                // Mirrored by shifting left one width and drawing with a negative width.
                x -= w;
                w = -w;
            }
            b.drawTextureRegionRotated(images[7], x, y, w, h, 0, w / 2, h / 2, 0, this.spin, frameIndex);
        }
    }
}
