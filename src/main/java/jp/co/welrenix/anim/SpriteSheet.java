package jp.co.welrenix.anim;

/**
 * An image and its frame rectangles, loaded into a GL texture.
 */
public class SpriteSheet {

    /** One frame rectangle of the image. */
    public static class Frame {
        public int x;
        public int y;
        public int width;
        public int height;
    }

    public int width;
    public int height;
    public int textureWidth;
    public int textureHeight;
    public int textureId;
    public Frame[] frames;

    public Frame getFrame(int index) {
        return frames[index];
    }

    public int getFrameCount() {
        return frames == null ? 0 : frames.length;
    }
}
