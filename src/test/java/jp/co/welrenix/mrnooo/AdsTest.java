/*
 * Runs the whole game activity through GameDriver and checks its ad and reward paths from the
 * places the game calls them. These are the fetched banner config, Chartboost display requests,
 * the open request answered at start, a level-failed placement and Tapjoy points for a continue.
 * play, untilPhase and fail move a stage into a phase by drawing frames, and dialog and answer
 * read and click the resulting alert. The stage phases seen here are 1 for play, 3 for failed, 6
 * for moved on and 7 after the video offer is accepted.
 */
package jp.co.welrenix.mrnooo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.google.ads.AdView;
import com.tapjoy.TapjoyConnect;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;

import jp.co.welrenix.anim.App;
import jp.co.welrenix.anim.Config;
import jp.co.welrenix.ranking.LocalizedStrings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The game's ads and rewards, from where the running game calls them, through the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest extends GameDriver {

    /** Taps the menu's Start: stage 0 begins and reaches play. */
    StageScene play() {
        start();
        // (745, 365) are view pixels on the 1280 x 800 layout where the menu's Start is hit.
        tapView(745, 365);
        frames(30);
        untilPhase(1);
        return activity.game.stage;
    }

    void untilPhase(int phase) {
        // Draws at most 300 single frames and then asserts, so a stage that never reaches the
        // phase fails here.
        for (int i = 0; i < 300 && activity.game.stage.getState() != phase; i++)
            frames(1);
        assertEquals(phase, activity.game.stage.getState());
    }

    /** The runner is spent: the stage fails (phase 3) and its dialog comes up with this message. */
    AlertDialog fail(String message) {
        // With life at 0 the stage fails after FAIL_FRAMES, and the 10 extra frames leave time for
        // the dialog to show.
        activity.game.stage.runner.life = 0;
        frames(StageScene.FAIL_FRAMES + 10);
        assertEquals(3, activity.game.stage.getState());
        return dialog(message);
    }

    void answer(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The banner view, when it is in the game's layout. */
    AdView banner() {
        FrameLayout layout = App.getInstance().getLayout();
        // Only direct children are scanned, and the method returns null when no AdView is
        // attached.
        for (int i = 0; i < layout.getChildCount(); i++)
            if (layout.getChildAt(i) instanceof AdView)
                return (AdView) layout.getChildAt(i);
        return null;
    }

    static void putInt(ByteArrayOutputStream out, int v) {
        out.write(v); out.write(v >> 8); out.write(v >> 16); out.write(v >> 24);
    }

    @Test
    public void bannerFollowsTheFetchedConfigThroughPauseAndResumeAndItsSizeTheView() throws Exception {
        // '1', version 1, mode 1 (banner), every 1st evaluation, limit on at 2, server version 1, a value.
        ByteArrayOutputStream config = new ByteArrayOutputStream();
        config.write('1');
        // Nine ints follow the '1', 37 bytes in all, with no trailing data bytes.
        for (int v : new int[]{1, 1, 1, 0, 1, 1, 2, 1, 0}) putInt(config, v);
        final byte[] body = config.toByteArray();
        final StringBuilder asked = new StringBuilder();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            asked.append(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(LocalizedStrings.md5Hex("i"), "http://127.0.0.1:" + server.getAddress().getPort() + "/").commit();
        try {
            start();
            // The config fetch completes through posted work, so the loop waits up to about five
            // seconds for the banner to be attached.
            for (int i = 0; i < 500 && banner() == null; i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
        } finally {
            server.stop(0);
        }
        // Only the path is recorded, so the query is not compared; the path is the Config.path of
        // the game.
        assertEquals("/mrnooo", asked.toString());
        assertEquals(Gravity.BOTTOM | Gravity.LEFT, ((FrameLayout.LayoutParams) banner().getLayoutParams()).gravity);
        assertEquals(728, activity.game.bannerWidth);

        // A pause removes the banner. The resume shows it again at the top because adAtBottom was
        // cleared before it.
        controller.pause();
        ShadowLooper.idleMainLooper();
        assertNull(banner());
        Config.getInstance().adAtBottom = false;
        controller.resume();
        ShadowLooper.idleMainLooper();
        assertEquals(Gravity.TOP | Gravity.LEFT, ((FrameLayout.LayoutParams) banner().getLayoutParams()).gravity);
        // the limit of two showings is reached
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        assertNull(banner());

        // A 600 x 400 view gives a 480 x 60 banner, where the 1280 x 800 view gave a width of 728.
        activity.glView.layout(0, 0, 600, 400);
        activity.renderer.onSurfaceCreated(gl, null);
        assertEquals(480, activity.game.bannerWidth);
        assertEquals(60, activity.game.bannerHeight);
    }

    @Test
    public void chartboostAsksTheListenerWhichTracksTheAdAndMovesAFailedStageOnWhenItCloses() {
        start();
        // the idle menu takes an ad and locks its input while it is up
        assertTrue(MyActivity.chartboost.display("menu"));
        assertTrue(MyActivity.adShowing && activity.game.menu.inputLocked);
        MyActivity.chartboost.close();
        assertFalse(MyActivity.adShowing || activity.game.menu.inputLocked);
        assertEquals("menu", MyActivity.chartboost.lastRequested);
        ShadowLooper.idleMainLooper();

        StageScene stage = play();
        // During play the "play" location is refused and no ad shows.
        assertFalse(MyActivity.chartboost.display("play"));
        assertFalse(MyActivity.adShowing);
        // an ad shown over the failed stage (phase 3) moves it on (6) when it closes
        fail(activity.getString(StringIds.continue_txt));
        assertTrue(MyActivity.chartboost.display("fail"));
        assertTrue(MyActivity.adShowing);
        MyActivity.chartboost.close();
        assertFalse(MyActivity.adShowing || stage.stageBusy);
        assertEquals("fail", MyActivity.chartboost.lastRequested);
        // Closing the ad over the failed stage clears stageBusy and moves the stage from 3 to 6.
        assertEquals(6, stage.getState());
    }

    @Test
    public void playHavensAnswerToTheOpenRequestSentAtStartOpensTheMenu() {
        start();
        ShadowLooper.idleMainLooper();
        // without a network the request fails, which changes nothing
        assertFalse(activity.sessionOpen);
        // Answering with an empty JSON object is enough to open the session.
        activity.openRequest.answer("{}");
        ShadowLooper.idleMainLooper();
        assertTrue(activity.sessionOpen);
    }

    @Test
    public void levelFailedPlacementMovesTheStageOnWhenItFails() {
        StageScene stage = play();
        // With continueAdToggle at 1, the positive answer to the continue dialog leads to the
        // level_failed placement. runOneTask runs just the posted click, which leaves
        // rewardPending set.
        activity.game.continueAdToggle = 1;
        fail(activity.getString(StringIds.continue_txt)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(stage.rewardPending);
        // a frame is drawn before the placement answers: the open placement keeps the reward pending
        frames(1);
        assertEquals("level_failed", activity.placementView.getPlacement().getPlacementTag());
        assertEquals(6, stage.getState());
        assertFalse(activity.game.placementOpen);
        // The toggle is reset to 0 and the placement is not left open.
        assertEquals(0, activity.game.continueAdToggle);
    }

    @Test
    public void tapjoyPointsAreSpentCreditedCappedAndOfferTheContinueAfterAVideo() {
        StageScene stage = play();
        // With adContinued already true, the fail dialog offers the Tapjoy continue instead.
        stage.adContinued = true;
        AlertDialog offer = fail(activity.getString(StringIds.tapjoy_continue_txt));
        TapjoyConnect tapjoy = TapjoyConnect.getTapjoyConnectInstance();
        tapjoy.completeVideo();
        answer(offer, DialogInterface.BUTTON_POSITIVE);
        assertEquals(7, stage.getState());
        // the video brought no points yet: the balance is asked again until they come
        frames(20);
        assertEquals(7, stage.getState());
        assertSame(offer, ShadowAlertDialog.getLatestAlertDialog());
        // 10000004 points are credited, but coins cap at 9999999. Accepting the continue then
        // costs one, leaving 9999998.
        tapjoy.awardTapPoints(10000004);
        frames(20);
        assertEquals(9999999, activity.game.coins);
        // canShow stays false until the next video view closes.
        assertFalse(stage.canShow);
        answer(dialog(String.format(activity.getString(StringIds.continue_sel), 10000004)), DialogInterface.BUTTON_POSITIVE);
        assertEquals(6, stage.getState());
        assertEquals(9999998, activity.game.coins);
        // a closing video view lets the continue be offered again
        tapjoy.completeVideo();
        assertTrue(stage.canShow);
    }
}
