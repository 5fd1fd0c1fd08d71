package jp.co.welrenix.anim;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;

import jp.co.welrenix.audio.io.AssetTextReader;

/**
 * An image and its frame rectangles, loaded into a GL texture. The image is a drawable resource
 * and the rectangles come from an .imgcut asset:
 * <pre>
 * L1  header, ignored
 * L2  version = field0 (0)
 * L3  frameCount = field0
 * frameCount lines: x, y, width, height   (pixels of the image)
 * </pre>
 * A sheet can hold a line of text instead, drawn as one frame. Every sheet registers itself so
 * that load() can upload it again into a new GL context.
 */
public class SpriteSheet {

    /** Font name for the system's bold typeface. */
    public static final String FONT_SYSTEM_BOLD = "FONT_SYSTEM_BOLD";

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

    /** Drawable name without its extension; null when the sheet holds text or nothing. */
    String imageName;
    String text;
    Typeface typeface;
    int textSize;
    boolean loaded;

    @SuppressWarnings("unchecked")
    public SpriteSheet() {
        // A sheet built while the registry is null is never added to it.
        if (SingletonRegistry.getInstance() != null) {
            SingletonRegistry.getInstance().getItems().add(this);
        }
    }

    /**
     * Frees any texture held, then reads the frames and uploads the image. If either file cannot
     * be read, the error is logged and the sheet stays unloaded.
     */
    public void load(String png, String imgcut) {
        // Deletes any earlier texture before a new name is generated, and clears imageName and
        // text.
        unload();
        Frame[] cut = readFrames(imgcut);
        // On a read failure the sheet stays unloaded, but frames keeps its earlier array.
        if (cut == null) {
            return;
        }
        this.frames = cut;
        this.imageName = StringUtils.stripExtension(png);
        load();
    }

    /**
     * Uploads the image or text again, e.g. into a new GL context; the old texture name is not
     * deleted, because it belonged to the lost context. A stopped or never loaded sheet is left
     * alone.
     */
    public void load() {
        // unload clears both names, so at most one of imageName and text is set here.
        Bitmap bitmap = null;
        if (this.imageName != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Frame rectangles are in the file's pixels, so no density scaling.
            options.inScaled = false;
            // ARGB_8888 keeps the alpha channel for the RGBA texture.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bitmap = BitmapFactory.decodeResource(App.instance.context.getResources(), Backend.getInstance().resolveImageId(this.imageName), options);
            // A decode failure leaves loaded false and the frames just read in place.
            if (bitmap == null) {
                Logger.error("FKTf7RiNcXvQN7YWUdLHEsbtUqrZ0HUdMnoemKp9MHY+2+b6JmLXsZ1aKQCYUSj7dzd/U0qaSQRYDBJ6Z9k/lYjpKo5n5CzUi4SlD/WLIRk=", this.imageName);
                return;
            }
        } else if (this.text != null) {
            bitmap = renderText();
        } else {
            return;
        }
        // GL keeps its own copy of the pixels, so the bitmap can be recycled straight after.
        upload(bitmap);
        bitmap.recycle();
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    /**
     * Deletes the texture; the sheet then stays unloaded until the next load(png, imgcut) or
     * setText.
     */
    public void unload() {
        // glDeleteTextures runs only when a texture was uploaded; it needs App.instance.gl to be
        // set.
        if (this.loaded) {
            App.instance.gl.glDeleteTextures(1, new int[] {this.textureId}, 0);
        }
        this.loaded = false;
        this.imageName = null;
        this.text = null;
    }

    public Frame getFrame(int index) {
        // No bounds check: index must be between 0 and getFrameCount() - 1, and frames must not be
        // null.
        return frames[index];
    }

    public int getFrameCount() {
        return frames == null ? 0 : frames.length;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    /** The image resource name last loaded, without extension; null before any. */
    public String getImageName() {
        return this.imageName;
    }

    /** The text last set by setText/setStyledText; null before any. */
    public String getText() {
        return this.text;
    }

    /** Draws the text in white in the system typeface at size pixels, replacing the content. */
    public void setText(String text, int size) {
        setStyledText(text, null, size);
    }

    /** As setText, in the typeface named by font (FONT_SYSTEM_BOLD; anything else is regular). */
    public void setStyledText(String text, String font, int size) {
        unload();
        this.text = text;
        // Comparing from the constant side means a null font gives the regular typeface.
        this.typeface = FONT_SYSTEM_BOLD.equals(font) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
        this.textSize = size;
        load();
    }

    Frame[] readFrames(String imgcut) {
        AssetTextReader reader = new AssetTextReader();
        if (!reader.openFile(imgcut)) {
            Logger.error("FKTf7RiNcXvQN7YWUdLHEsbtUqrZ0HUdMnoemKp9MHY+2+b6JmLXsZ1aKQCYUSj7dzd/U0qaSQRYDBJ6Z9k/lYjpKo5n5CzUi4SlD/WLIRk=", imgcut);
            return null;
        }
        try {
            reader.readLine();
            // The version line; 0 is the only version.
            reader.readFields();
            // The frameCount line. A negative count throws and is caught like any other read
            // error.
            reader.readFields();
            Frame[] cut = new Frame[reader.getInt(0)];
            for (int i = 0; i < cut.length; i++) {
                reader.readFields();
                cut[i] = new Frame();
                cut[i].x = reader.getInt(0);
                cut[i].y = reader.getInt(1);
                cut[i].width = reader.getInt(2);
                cut[i].height = reader.getInt(3);
            }
            return cut;
        } catch (Exception e) {
            Logger.error("FKTf7RiNcXvQN7YWUdLHEsbtUqrZ0HUdMnoemKp9MHY+2+b6JmLXsZ1aKQCYUSj7dzd/U0qaSQRYDBJ6Z9k/lYjpKo5n5CzUi4SlD/WLIRk=", imgcut);
            return null;
        } finally {
            // Closes the reader on the success path and the error path alike.
            reader.close();
        }
    }

    /** The text's bitmap, at least 1x1; the single frame covers all of it. */
    Bitmap renderText() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTypeface(this.typeface);
        paint.setTextSize(this.textSize);
        paint.setColor(0xffffffff);
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        // Rounds the measured width up; ascent is negative, so descent - ascent is the line
        // height, e.g. ascent -23 and descent 6 give 29.
        int w = Math.max(1, (int) Math.ceil(paint.measureText(this.text)));
        int h = Math.max(1, metrics.descent - metrics.ascent);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // A baseline at -ascent puts the top of the text on row 0.
        new Canvas(bitmap).drawText(this.text, 0, -metrics.ascent, paint);
        Frame frame = new Frame();
        frame.width = w;
        frame.height = h;
        // The single frame starts at 0,0 and covers the whole bitmap.
        this.frames = new Frame[] {frame};
        return bitmap;
    }

    /**
     * The power-of-two texture is allocated empty and the bitmap is copied into its top-left
     * corner, so texture coordinates are pixel / textureWidth.
     */
    void upload(Bitmap bitmap) {
        GL10 gl = App.instance.gl;
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        // OpenGL ES 1.x wants power-of-two sizes, e.g. a 300x100 bitmap gets a 512x128 texture.
        this.textureWidth = powerOfTwo(this.width);
        this.textureHeight = powerOfTwo(this.height);
        int[] names = new int[1];
        gl.glGenTextures(1, names, 0);
        this.textureId = names[0];
        gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textureId);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        // Clamping keeps samples at the image edge from wrapping around to the opposite side.
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
        // null data allocates the full texture without filling it; only the bitmap's area is
        // defined afterwards.
        gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, this.textureWidth, this.textureHeight, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, null);
        GLUtils.texSubImage2D(GL10.GL_TEXTURE_2D, 0, 0, 0, bitmap);
        this.loaded = true;
    }

    /**
     * Smallest power of two not below size: 1 for 0 or less, 64 for 64, 128 for 65. size must not
     * exceed 2^30, or p overflows.
     */
    static int powerOfTwo(int size) {
        int p = 1;
        while (p < size) {
            p <<= 1;
        }
        return p;
    }
}
