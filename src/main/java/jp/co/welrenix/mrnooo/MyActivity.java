package jp.co.welrenix.mrnooo;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.chartboost.sdk.Chartboost;
import com.playhaven.android.req.OpenRequest;
import com.playhaven.android.view.Windowed;
import com.tapjoy.TapjoyConnect;

import jp.co.welrenix.ads.AdManager;
import jp.co.welrenix.anim.App;
import jp.co.welrenix.anim.BackKeyHandler;
import jp.co.welrenix.anim.Backend;
import jp.co.welrenix.anim.Config;
import jp.co.welrenix.anim.QueuedRequest;
import jp.co.welrenix.anim.SingletonRegistry;
import jp.co.welrenix.anim.SpriteBatch;

/**
 * The launcher activity: sets up the engine and the game, lays the game's view out in the root
 * layout that App serves to overlays, and hands the lifecycle, the back key and the ads on.
 */
public class MyActivity extends Activity {

    static Chartboost chartboost;
    static boolean adShowing;
    static boolean overlayShown;

    GameView glView;
    GameRenderer renderer;
    boolean locked;
    Windowed placementView;
    ViewListener viewListener;
    PlacementListener placementListener;
    AdListener adListener;
    OpenRequest openRequest;
    boolean sessionOpen;
    Game game;
    ResumeReceiver resumeReceiver;
    DelayHandler delayHandler;
    /**
     * Back-key fallback, used whenever no BackKeyHandler is registered.
     */
    ExitGate exitGate = new ExitGate();
    boolean resumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Config and Backend come first: sounds and sheets read them. Sheets register in the
        // registry as the game creates them.
        Config.setInstance(new GameConfig());
        Backend.setInstance(new IntConstantResolver());
        SingletonRegistry.initialize();
        SpriteBatch.init();
        game = new Game();
        FrameLayout layout = new FrameLayout(this);
        game.attach(this, layout);
        glView = new GameView(this);
        renderer = glView.renderer;
        layout.addView(glView);
        setContentView(layout);
        viewListener = new ViewListener(this);
        placementListener = new PlacementListener(this);
        adListener = new AdListener(this);
        // The session with PlayHaven opens at start; its answer reaches AdListener.
        openRequest = new OpenRequest();
        openRequest.setResponseHandler(adListener);
        openRequest.send(this);
        chartboost = new Chartboost(this, new ChartboostListener(this));
        delayHandler = new DelayHandler(this);
        resumeReceiver = new ResumeReceiver(this);
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        registerReceiver(resumeReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
        game.initGame();
        // The menu's Tapjoy listener hears the balance when the stage asks for it, Tapjoy's views
        // close (which lets it offer the continue again) and, as the video listener, a video complete.
        TapjoyConnect.getTapjoyConnectInstance().setViewNotifier(game.menu.tapjoyListener);
        TapjoyConnect.getTapjoyConnectInstance().setVideoNotifier(game.menu.tapjoyListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set before renderDialogs so that the first call schedules the repeating check.
        resumed = true;
        game.setActive(true);
        // Behind the lock screen the game waits for the unlock broadcast (ResumeReceiver).
        locked = ((KeyguardManager) getSystemService(KEYGUARD_SERVICE)).isKeyguardLocked();
        if (!locked) {
            glView.onResume();
            // Sounds reload only when the screen is unlocked, together with the view.
            game.reloadSounds();
        }
        AdManager.getInstance().onResume();
        renderDialogs();
    }

    @Override
    protected void onPause() {
        // Cleared first, so a renderDialogs call after this point schedules no further check.
        resumed = false;
        game.setActive(false);
        game.pause();
        AdManager.getInstance().onPause();
        glView.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        game.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(resumeReceiver);
        // Drops queued messages with what 0, so no delayed check runs after destroy.
        delayHandler.removeMessages(0);
        super.onDestroy();
    }

    /** The web overlay takes the back key while it is up; else the game decides. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            BackKeyHandler handler = BackKeyHandler.registered != null ? BackKeyHandler.registered : exitGate;
            // A false result lets the key fall through to the default Activity handling.
            if (handler.handle())
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** True when the view is at least this many density-independent pixels wide. */
    boolean hasSpaceFor(int width) {
        // For example, a width of 320 on a density of 2.0 needs at least 640 px.
        return glView.getWidth() >= width * getResources().getDisplayMetrics().density;
    }

    /**
     * The game's placementOpen flag keeps rewardPending and the resume
     * from the pause menu until the placement view is dismissed or fails (ViewListener).
     */
    void showPlacement(String placementName) {
        // Raised on the calling thread before posting, so it holds even before the UI thread shows
        // the view.
        game.placementOpen = true;
        runOnUiThread(new NamedPlacementRunnable(this, placementName));
    }

    void openMoreGames() {
        game.placementOpen = true;
        runOnUiThread(new MoreGamesRunnable(this));
    }

    /** Shows the dialogs the game queued, then looks again shortly while the activity runs. */
    void renderDialogs() {
        QueuedRequest.showPending();
        // Only while resumed; onPause clears the flag, which ends the repeated check.
        if (resumed)
            delayHandler.scheduleDelay(100);
    }
}
