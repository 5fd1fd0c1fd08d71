/*
 * Drives the game from the GL thread. When the surface is created, it sizes the logical viewport,
 * picks a banner size and loads every registered sprite sheet. Each frame then updates the game
 * once it reports ready.
 */
package jp.co.welrenix.mrnooo;

import android.content.Context;
import android.opengl.GLSurfaceView;

import java.util.ArrayList;
import java.util.Iterator;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.co.welrenix.anim.App;
import jp.co.welrenix.anim.SingletonRegistry;
import jp.co.welrenix.anim.SpriteBatch;
import jp.co.welrenix.anim.SpriteSheet;

class GameRenderer implements GLSurfaceView.Renderer {
  GameRenderer(Context context)
  {

  }

  public void onDrawFrame(GL10 gl)
  {
    if (GameHolder.getGame().isReady())
      GameHolder.getGame().update();
  }

  public void onSurfaceChanged(GL10 gl, int width, int height)
  {
  }

  public void onSurfaceCreated(GL10 gl, EGLConfig config)
  {
    App.getInstance().setGL(gl);
    int viewWidth = 960;
    if (App.getInstance().getState() == 0) {
      // Logical width follows the screen's aspect ratio at a height of 640, kept within 960..1136
      if (!GameConfig.getInstance().strict) {
        int viewHeight = 640;
        // Multiplying before dividing keeps integer precision. A 1280x800 view gives 1024,
        // 1920x1080 gives 1137, which is clamped to 1136, and 1024x768 gives 853, which keeps the
        // default 960. The view height must be nonzero.
        int scaledWidth = 640 * ((MyActivity)App.getInstance().getActivity()).glView.getWidth() / ((MyActivity)App.getInstance().getActivity()).glView.getHeight();
        if (scaledWidth >= viewWidth) {
          if (scaledWidth > 1136) {
            viewWidth = 1136;
          } else {
            viewWidth = scaledWidth;
          }
        }
        App.getInstance().setViewport(viewWidth, viewHeight, ((MyActivity)App.getInstance().getActivity()).glView.getWidth(), ((MyActivity)App.getInstance().getActivity()).glView.getHeight());
      } else {
        int scaledWidth = 640 * ((MyActivity)App.getInstance().getActivity()).glView.getWidth() / ((MyActivity)App.getInstance().getActivity()).glView.getHeight();
        if (scaledWidth >= viewWidth) {
          if (scaledWidth > 1136) {
            viewWidth = 1136;
          } else {
            viewWidth = scaledWidth;
          }
        }
        App.getInstance().setViewport(viewWidth, 640, ((MyActivity)App.getInstance().getActivity()).glView.getWidth(), ((MyActivity)App.getInstance().getActivity()).glView.getHeight());
      }
    }
    // Banners are tried from largest to smallest: 728x90 if the activity reports room for 728,
    // then 480x60, otherwise 320x50.
    GameHolder.getGame().bannerWidth = 320;
    GameHolder.getGame().bannerHeight = 50;
    MyActivity activity = (MyActivity)App.getInstance().getActivity();
    if(activity.hasSpaceFor(728))
    {
        GameHolder.getGame().bannerWidth = 728;
        GameHolder.getGame().bannerHeight = 90;
    } 
    else if(activity.hasSpaceFor(480))
    {
        GameHolder.getGame().bannerWidth = 480;
        GameHolder.getGame().bannerHeight = 60;  
    }
    // Sheets are loaded only after the batch is set up on the current GL context. This runs on
    // each surface creation, so textures are loaded again for each new context.
    SpriteBatch.getInstance().initGL();
    Iterator<SpriteSheet> sheets = ((ArrayList<SpriteSheet>) SingletonRegistry.getInstance().getItems()).iterator();
    while (sheets.hasNext())
      sheets.next().load();
  }
}
