package jp.co.welrenix.mrnooo;

import static org.junit.Assert.*;

import android.util.Log;
import android.view.MotionEvent;

import android.app.AlertDialog;
import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

import com.tapjoy.TapjoyConnect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Tests scene 1, the stage, through touches on its control buttons: 0 walks, 1 ducks, 2 steps;
 * runner.state reads 1, 2 and 4 for them, 0 for none.
 */
@RunWith(RobolectricTestRunner.class)
public class StageTest extends GameDriver {

    StageScene stage;

    /** Frames run the main looper without moving its clock. */
    @Override
    void idle() {
        // Delayed posts, such as the dialogs and the Tapjoy balance, therefore wait for answer()
        // or roundTrip() to move the clock.
        ShadowLooper.idleMainLooper();
    }

    /** Starts the game and taps the menu's Start: stage 0 begins. */
    void play() {
        start();
        // The menu's Start button, as in StartTest; the stage is read only after 30 frames have
        // run.
        tapView(745, 365);
        frames(30);
        stage = activity.game.stage;
    }

    /** Scene 1 places touches at game x = view x * 0.8, game y = view y * 0.8 + 80; the buttons sit at y 631. */
    int hold(int button, int count) {
        finger(MotionEvent.ACTION_DOWN, 0, button);
        frames(count);
        // Read while the finger is still down; after the lift the runner can already be back at 0.
        int state = stage.runner.state;
        finger(MotionEvent.ACTION_UP, 0, button);
        frames(1);
        return state;
    }

    /** Finger id goes down on or up from a control button. */
    void finger(int action, int id, int button) {
        MotionEvent.PointerProperties pointer = new MotionEvent.PointerProperties();
        pointer.id = id;
        MotionEvent.PointerCoords at = new MotionEvent.PointerCoords();
        // (x + 30) * 1.25 undoes the 0.8 scale, so the touch lands at game x = sprite x + 30; a
        // sprite at x 100 gives view x 162.5.
        at.x = (stage.board.spriteAt(button).x + 30) * 1.25f;
        // 725 * 0.8 + 80 = 660 in game y, 29 past the buttons' 631.
        at.y = 725;
        long now = SystemClock.uptimeMillis();
        // Each event carries only this one pointer, and a second finger also comes as ACTION_DOWN
        // rather than ACTION_POINTER_DOWN, so only the pointer id tells the fingers apart.
        activity.glView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, new MotionEvent.PointerProperties[] {pointer},
                new MotionEvent.PointerCoords[] {at}, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void eachFingerHoldsItsOwnButton() {
        play();
        // These 60 frames carry the stage past its intro (state 0 to 1, as the next test checks)
        // before any button is pressed.
        frames(60);
        // a step pressed while walk is held steps once, then the walk goes on, also after it lifts
        finger(MotionEvent.ACTION_DOWN, 0, 0);
        frames(3);
        finger(MotionEvent.ACTION_DOWN, 1, 2);
        frames(1);
        // One frame after the step is pressed the runner is in state 4; three frames later the
        // held walk (1) is back.
        assertEquals(4, stage.runner.state);
        frames(3);
        assertEquals(1, stage.runner.state);
        finger(MotionEvent.ACTION_UP, 1, 2);
        frames(3);
        assertEquals(1, stage.runner.state);
        finger(MotionEvent.ACTION_UP, 0, 0);
        // Two frames bring the runner back to 0 before the next case, as the end of this test
        // checks.
        frames(2);
        // the later finger leads; when the first (duck) lifts, the second, moved into slot 0, walks on
        finger(MotionEvent.ACTION_DOWN, 0, 1);
        frames(3);
        assertEquals(2, stage.runner.state);
        finger(MotionEvent.ACTION_DOWN, 1, 0);
        frames(3);
        assertEquals(1, stage.runner.state);
        finger(MotionEvent.ACTION_UP, 0, 1);
        frames(3);
        assertEquals(1, stage.runner.state);
        finger(MotionEvent.ACTION_UP, 1, 0);
        frames(2);
        assertEquals(0, stage.runner.state);
    }

    @Test
    public void stageStartsWithItsIntroAndTheRunnerAnswersTheButtons() {
        play();
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
            assertFalse(item.msg, item.type == Log.ERROR && "aLog".equals(item.tag));
        assertEquals(1, activity.game.getCurrentScene());
        assertEquals(0, stage.getState());
        frames(60);
        assertEquals(1, stage.getState());
        int x = stage.runner.posX;
        hold(0, 10);
        assertTrue(stage.runner.posX > x);
        assertEquals(2, hold(1, 3));
        x = stage.runner.posX;
        assertEquals(4, hold(2, 1));
        assertTrue(stage.runner.posX > x);
        frames(30);
        // The step carries the runner less than 250 px in the 30 frames after it.
        assertTrue(stage.runner.posX < x + 250);
        int draws = gl.drawCalls;
        frames(200);
        // After 200 frames, either the spawner's slot at its cursor is in use, or an enemy has
        // already been caught or near-missed.
        assertTrue(stage.spawner.getState(stage.spawner.cursor) != 0 || stage.catches + stage.nearMissCount > 0);
        assertTrue(gl.drawCalls > draws);
    }

    /** Lets the activity show the queued dialog and presses its button (0 positive, 1 negative). */
    void answer(int button) {
        // Unlike frames(), this moves the clock 200 ms, so delayed posts run too.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button == 0 ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        frames(2);
    }

    @Test
    public void clearedStageLeadsOnAndAFailedOneAsksUntilTheResults() {
        play();
        frames(60);
        // 80 frames of walking reach the end of stage 0; getState 2 is the cleared state.
        hold(0, 80);
        assertEquals(2, stage.getState());
        frames(60);
        // 60 more frames set up stage 1, and the clear has scored 1 with a time bonus.
        assertEquals(1, stage.stageNo);
        assertEquals(1, stage.score);
        assertTrue(stage.timeBonus > 0);
        frames(60);
        // Emptying the gauge fails the stage: 31 frames later it sits in state 3, and answer()
        // then finds the continue dialog.
        stage.runner.life = 0;
        frames(31);
        assertEquals(3, stage.getState());
        assertTrue(stage.stageBusy);
        // watch an ad: the ad stand-in fails to load, which lets the play go on (sub-state 6, then 1)
        answer(0);
        assertEquals(6, stage.getState());
        // 61 frames carry sub-state 6 back to play (1) with the gauge full again.
        frames(61);
        assertEquals(1, stage.getState());
        assertEquals(stage.runner.maxLife, stage.runner.life);
        stage.runner.life = 0;
        frames(31);
        // the ad was used: Tapjoy is offered; no ends the play
        answer(1);
        assertEquals(4, stage.getState());
        assertTrue(stage.finished);
        // the close animation runs out, then the result screen is drawn
        for (int i = 0; i < 600 && activity.game.getCurrentScene() == 1; i++)
            frames(1);
        frames(5);
        assertEquals(3, activity.game.getCurrentScene());
        assertEquals(1, activity.game.resultScene.score);
        assertEquals(stage.timeBonus, activity.game.resultScene.timeBonus);
    }

    @Test
    public void aCoinContinuesAndTapjoyPointsAreAskedForInSubState7() {
        play();
        // With one coin, the first yes spends it instead of an ad: coins go to 0.
        activity.game.coins = 1;
        frames(60);
        stage.runner.life = 0;
        frames(31);
        answer(0);
        assertEquals(0, activity.game.coins);
        assertEquals(6, stage.getState());
        frames(61);
        // With the coin gone and the ad marked used, yes leads to sub-state 7.
        stage.adContinued = true;
        stage.runner.life = 0;
        frames(31);
        answer(0);
        assertEquals(7, stage.getState());
        // no points: the notice's OK ends the play
        roundTrip();
        answer(0);
        assertEquals(4, stage.getState());
    }

    /** The Tapjoy balance answers a round trip later: that time passes and a frame reads the answer. */
    void roundTrip() {
        // 100 ms is TapjoyConnect.BALANCE_DELAY_MS; with less, the balance has not answered when
        // the frame runs.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        frames(1);
    }

    @Test
    public void tapjoyPointsEarnedBeforeTheFailureAreSpentAndOneContinuesTheStage() {
        play();
        frames(60);
        // Credited before the failure; the balance only answers after roundTrip().
        TapjoyConnect.getTapjoyConnectInstance().awardTapPoints(3);
        stage.adContinued = true;
        stage.runner.life = 0;
        frames(31);
        // yes to the Tapjoy offer: the balance answers later, its points are spent and credited
        answer(0);
        roundTrip();
        // All three points have become coins.
        assertEquals(3, activity.game.coins);
        // OK on the points dialog takes one and continues the stage
        answer(0);
        assertEquals(2, activity.game.coins);
        assertEquals(6, stage.getState());
    }

    @Test
    public void resumingOrTheBackKeyMidStageOpensThePauseMenuButNotDuringTheIntro() {
        play();
        // A resume during the intro must not open the pause menu (scene 2), and neither must back
        // below.
        controller.pause().resume();
        frames(1);
        back();
        frames(2);
        assertEquals(1, activity.game.getCurrentScene());
        frames(60);
        // Past the intro, back opens the pause menu; after 8 frames a second back closes it again.
        back();
        frames(2);
        assertEquals(2, activity.game.getCurrentScene());
        frames(8);
        back();
        frames(2);
        assertEquals(1, activity.game.getCurrentScene());
        // A resume mid-stage opens it too.
        controller.pause().resume();
        frames(1);
        assertEquals(2, activity.game.getCurrentScene());
    }

    @Test
    public void aFailedRunnerStandsScoresNothingMoreAndContinuesWithoutClearing() {
        play();
        frames(60);
        finger(MotionEvent.ACTION_DOWN, 0, 0);
        // Walk stays held through the failure, yet posX must not change.
        frames(5);
        stage.runner.life = 0;
        // One frame is enough for the failure to show as state 3.
        frames(1);
        assertEquals(3, stage.getState());
        int x = stage.runner.posX, bonus = stage.bonusPoints, items = stage.itemsTaken;
        // a near miss (as an enemy counts it) and an item reaching the runner after the failure
        stage.nearMissCount++;
        HealItem item = stage.itemPool[0];
        // Set on the runner's centre in state 2 with all motion zeroed, so it stays there until
        // reached.
        item.spawn(stage.enemyTable[0], stage.runner.getDrawX() + 32, stage.runner.getDrawY() + 32);
        item.state = 2;
        item.velocityY = 0;
        item.gravity = 0;
        item.velocityX = 0;
        frames(30);
        // The item still heals, but bonusPoints and itemsTaken must be unchanged after the
        // continue below.
        assertTrue(item.healing);
        assertEquals(x, stage.runner.posX);
        assertFalse(stage.stageCleared);
        finger(MotionEvent.ACTION_UP, 0, 0);
        answer(0);
        frames(61);
        assertEquals(1, stage.getState());
        assertEquals(bonus, stage.bonusPoints);
        assertEquals(items, stage.itemsTaken);
    }

    @Test
    public void clearingTheLastStageEndsTheGameAndUnlocksTheModeButton() {
        play();
        // Set while the intro runs, so the walk below clears stage 129.
        stage.stageNo = 129;
        frames(60);
        hold(0, 80);
        frames(60);
        // Presses the positive button on the dialog that follows the clear.
        answer(0);
        for (int i = 0; i < 600 && !stage.completed; i++)
            frames(1);
        // The unlock must survive a restart: the menu's side button and its sprite 4 both show.
        restart();
        assertTrue(activity.game.menu.showSideButton);
        assertTrue(activity.game.menu.spriteSet.spriteAt(4).visible);
    }

    @Test
    public void enemiesAreCaughtMissedCulledOffScreenAndExplodeWhenTheirFuseRunsOut() {
        play();
        frames(60);
        assertTrue(StageScene.isVisible(100, 100, 40, 40));
        assertFalse(StageScene.isVisible(-50, 300, 40, 40));
        // y 20 to 60 lies above game y 80, which is where view y 0 lands by the scale given in
        // hold()'s comment.
        assertFalse(StageScene.isVisible(300, 20, 40, 40));
        // A box starting exactly at the right edge already counts as off screen.
        assertFalse(StageScene.isVisible(activity.game.width, 300, 40, 40));
        // a throw aimed at the runner's centre catches it: the gauge drops and the catch counts
        int[] row = stage.enemyTable[0];
        JumpEnemy t = new JumpEnemy();
        t.spawn(row, stage.runner.getDrawX() + 32, stage.runner.getDrawY() + 32);
        t.state = 2;
        t.velocityY = 0;
        t.gravity = 0;
        t.velocityX = 0;
        int life = stage.runner.life;
        // One update is enough: the catch takes 180 from the gauge, while stage.catches counts it
        // only a frame later, leaving the combo at 0.
        t.update();
        assertEquals(3, t.state);
        assertEquals(life - 180, stage.runner.life);
        int catches = stage.catches;
        frames(1);
        assertEquals(catches + 1, stage.catches);
        assertEquals(0, stage.comboTracker.comboLevel);
        // one passing within 60 px but not 22 is a near miss, counted once and scored
        JumpEnemy m = new JumpEnemy();
        // 45 px right of the centre: inside 60, outside 22.
        m.spawn(row, stage.runner.getDrawX() + 32 + 45, stage.runner.getDrawY() + 32);
        m.state = 2;
        m.velocityY = 0;
        m.gravity = 0;
        m.velocityX = 0;
        m.nearMissReady = true;
        int bonus = stage.bonusPoints;
        m.update();
        // Two updates, yet the miss counts once, scoring 100 and raising the combo to level 1.
        m.update();
        frames(1);
        assertEquals(1, stage.nearMissCount);
        assertEquals(bonus + 100, stage.bonusPoints);
        assertEquals(1, stage.comboTracker.comboLevel);
        // one given a fuse in entry 11 is a bomb: when the fuse runs out it explodes, the gauge
        // losing twice a bomb's damage
        int[] fused = row.clone();
        fused[11] = 3;
        JumpEnemy b = new JumpEnemy();
        b.spawn(fused, 100, 300);
        b.state = 2;
        b.velocityY = 0;
        b.gravity = 0;
        b.velocityX = 0;
        life = stage.runner.life;
        // A fuse of 3 runs out on the third update; b.damage reads 360 and the gauge loses 2 x 360
        // = 720.
        for (int i = 0; i < 3; i++)
            b.update();
        assertEquals(5, b.state);
        assertEquals(360, b.damage);
        assertEquals(life - 720, stage.runner.life);
    }

    @Test
    public void eachFamilySpawnsFromItsTableRow() {
        play();
        for (int stageNo = 0; stageNo < 4; stageNo++) {
            frames(60);
            assertEquals(stageNo, stage.stageNo);
            // Spawner type for each stage: 0, 1, 2, then 4 for stage 3.
            assertEquals(new int[] {0, 1, 2, 4}[stageNo], stage.spawner.type);
            frames(stage.spawnTable[stageNo][4] + 2);
            boolean spawned = false;
            // Any of the spawner's 120 slots in use counts as a spawn.
            for (int i = 0; i < 120; i++)
                spawned |= stage.spawner.getState(i) != 0;
            assertTrue(spawned);
            // 80 frames of walking, then 60 more, clear the stage and start the next, as in the
            // cleared-stage test.
            hold(0, 80);
            frames(60);
        }
    }
}
