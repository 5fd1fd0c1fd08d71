package jp.co.welrenix.anim;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

/**
 * The engine singleton and the base of the game: the GL handle, the logical size and its viewport,
 * the Activity with a Handler on its UI thread, the root layout that overlays go into, and the
 * dialog requests waiting for the UI thread.
 */
public class App {

    public static App instance;

    public GL10 gl;
    /** Logical size that the game draws in. */
    public int width;
    public int height;
    /** Rectangle of the view that the logical size is mapped onto. */
    public int viewportX;
    public int viewportY;
    public int viewportWidth;
    public int viewportHeight;
    public Context context;
    public Random random = new Random();
    /** Dialog requests that the UI thread shows next. */
    public final ArrayList<QueuedRequest> pendingDialogs = new ArrayList<QueuedRequest>();
    public FrameLayout rootLayout;

    Activity activity;
    Handler handler;
    View overlayView;
    /** 0 until the viewport is set. */
    int state;
    boolean active;

    /**
     * Each App built replaces the static instance, so getInstance returns the latest one, or null
     * before any.
     */
    protected App() {
        instance = this;
    }

    public static App getInstance() {
        return instance;
    }

    /**
     * Binds the engine to its Activity and the root layout; the Handler posts to the UI thread.
     */
    public void attach(Activity activity, FrameLayout layout) {
        this.activity = activity;
        this.context = activity;
        this.rootLayout = layout;
        // Bound to the main looper whatever thread calls attach, so posted work always runs on the
        // UI thread.
        this.handler = new Handler(Looper.getMainLooper());
    }

    public Context getContext() {
        return context;
    }

    public Activity getActivity() {
        return activity;
    }

    public Handler getHandler() {
        return handler;
    }

    public FrameLayout getLayout() {
        return rootLayout;
    }

    public void setGL(GL10 gl) {
        this.gl = gl;
    }

    public int getState() {
        return state;
    }

    /**
     * Maps the logical size onto a view of viewWidth x viewHeight pixels, keeping the aspect
     * ratio and centring the result.
     */
    public void setViewport(int logicalWidth, int logicalHeight, int viewWidth, int viewHeight) {
        width = logicalWidth;
        height = logicalHeight;
        // Compares aspect ratios by cross-multiplying. E.g. logical 480x800 on a 1080x1920 view:
        // 1080*800 = 864000 is not above 1920*480 = 921600, so width 1080, height 1080*800/480 =
        // 1800, viewportY = (1920-1800)/2 = 60.
        if (viewWidth * logicalHeight > viewHeight * logicalWidth) {
            viewportHeight = viewHeight;
            viewportWidth = viewHeight * logicalWidth / logicalHeight;
        } else {
            viewportWidth = viewWidth;
            viewportHeight = viewWidth * logicalHeight / logicalWidth;
        }
        // Integer division, so an odd leftover puts the extra pixel on the right or bottom.
        viewportX = (viewWidth - viewportWidth) / 2;
        viewportY = (viewHeight - viewportHeight) / 2;
        // state is set to 1 only here, so getState tells whether a viewport has been set.
        state = 1;
    }

    public void setOverlayView(View view) {
        overlayView = view;
    }

    /** True while the Activity is in the foreground. */
    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
