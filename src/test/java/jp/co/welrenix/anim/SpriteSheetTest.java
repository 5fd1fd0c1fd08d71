/*
 * Checks that a sprite sheet loads from a game image and its frame table, and that it uploads
 * again into a fresh GL context through SingletonRegistry. The second test renders text into a
 * texture and draws it with SpriteBatch, reading the upload, bind and draw counters from the
 * counting GL.
 */
package jp.co.welrenix.anim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.welrenix.host.CountingGL10;

@RunWith(RobolectricTestRunner.class)
public class SpriteSheetTest {

    /** A game sheet loads its frames and texture, and uploads again into a new GL context. */
    @Test
    public void loadsSheetAndReloadsIntoNewContext() {
        CountingGL10 gl = TestEngine.start();
        SingletonRegistry.initialize();
        SpriteSheet sheet = new SpriteSheet();
        // The imgcut gives 128 frames on a 1024 x 512 texture, and frame 81 sits at (64, 320) and
        // is 64 wide.
        sheet.load("img001.png", "img001.imgcut");
        assertTrue(sheet.isLoaded());
        // The drawable keeps its DrawableIds value (public.xml pin).
        assertEquals(0x7f020050, Backend.getInstance().resolveImageId("img001"));
        assertEquals(1024, sheet.getWidth());
        assertEquals(512, sheet.textureHeight);
        assertEquals(128, sheet.getFrameCount());
        assertEquals(64, sheet.getFrame(81).x);
        assertEquals(320, sheet.getFrame(81).y);
        assertEquals(64, sheet.getFrame(81).width);
        assertEquals(1, gl.texturesUploaded);

        // What GameRenderer.onSurfaceCreated does for each registered sheet.
        CountingGL10 newContext = new CountingGL10();
        App.instance.setGL(newContext);
        // Each registered item reloads into the new context, which counts exactly one upload and
        // binds the sheet's texture.
        for (Object item : SingletonRegistry.getInstance().getItems()) {
            ((SpriteSheet) item).load();
        }
        assertEquals(1, newContext.texturesUploaded);
        assertEquals(sheet.textureId, newContext.boundTexture);

        sheet.unload();
        assertFalse(sheet.isLoaded());
        // The upload count of the new context stays at 1 after unload and load.
        sheet.load();
        assertEquals(1, newContext.texturesUploaded);

        SpriteSheet missing = new SpriteSheet();
        missing.load("img009.png", "img009.imgcut");
        assertFalse(missing.isLoaded());
    }

    /** Text is drawn into its own power-of-two texture, which the batch then binds and draws. */
    @Test
    public void drawsTextIntoTexture() {
        CountingGL10 gl = TestEngine.start();
        SpriteSheet label = new SpriteSheet();
        label.setStyledText("Ver.1.0.5", SpriteSheet.FONT_SYSTEM_BOLD, 30);
        assertTrue(label.isLoaded());
        assertTrue(label.getWidth() > 0);
        assertTrue(label.textureWidth >= label.getWidth());
        // A power of two has a single set bit, so x & (x - 1) is 0; for example, 256 & 255 = 0.
        assertEquals(0, label.textureWidth & (label.textureWidth - 1));
        assertEquals(label.getWidth(), label.getFrame(0).width);
        int first = label.textureId;

        label.setText("Start", 30);
        // Setting new text replaces the texture, so it gets a new id and a second upload.
        assertNotEquals(first, label.textureId);
        assertEquals(2, gl.texturesUploaded);
        SpriteBatch.init();
        SpriteBatch.getInstance().initGL();
        SpriteBatch.getInstance().drawTexture(label, 0, 0);
        assertEquals(label.textureId, gl.boundTexture);
        assertEquals(1, gl.drawCalls);
    }
}
