package jp.co.welrenix.mrnooo;

import com.tapjoy.TapjoyConnect;

import jp.co.welrenix.anim.Animation;
import jp.co.welrenix.anim.DialogListener;
import jp.co.welrenix.anim.SoundManager;
import jp.co.welrenix.anim.SpriteBatch;
import jp.co.welrenix.anim.SpriteSheet;
import jp.co.welrenix.anim.StringUtils;
import jp.co.welrenix.anim.Timeline;
import jp.co.welrenix.ranking.LocalizedStrings;

/**
 * Scene 1, the stage being played. Holds the stage's animations (filled by Game when
 * loading), the stage tables (filled by the menu from stage.csv), the pools and the per-play state
 * that the enemies, dialogs and result screen read. Sub-state 0..7 is the Scene state:
 * 0 the intro (open animation, no spawns), 1 play (spawners and the time markers run only here),
 * 2 the stage cleared (the next stage follows; after stage 129 the ending), 3 failed with the
 * continue dialog up (the ad listeners act only here), 4 game over, 5 the close animation to the
 * result screen (a resume does not open the pause menu in 0 and 5), 6 coming back after a
 * continue, 7 waiting for Tapjoy points (TapjoyRewardListener asks only here).
 */
public class StageScene extends Scene {

	// open and close transitions
	Animation openModel;
	Timeline openAnim;
	Animation closeModel;
	Timeline closeAnim;

	Animation[] markModels = new Animation[3];
	Timeline[] markAnims = new Timeline[3];
	Animation[] numberModels = new Animation[19];
	Timeline[] numberAnims = new Timeline[19];
	Animation[] resultModels = new Animation[5];
	Timeline[] resultAnims = new Timeline[5];
	Animation bombModel;
	Timeline bombAnim;
	Animation[] bodyModels = new Animation[8];
	Timeline[] bodyAnims = new Timeline[8];
	Animation[] alternateModels = new Animation[8];
	Timeline[] alternateAnims = new Timeline[8];

	// Stage tables: 26 selector entries of 5 stages each.
	int[][] worlds = new int[26][5];
	int[] stageCounts = new int[130];
	int[] stageOffsets = new int[130];
	int[][] spawnTable = new int[130][16];
	int[][] enemyTable = new int[130][13];
	/** The current stage number. */
	int stageNo;

	// dialog and ad state
	boolean awaitingAnswer;
	boolean gameOver;
	boolean stageBusy;
	boolean interstitialPending;
	boolean rewardPending;
	int choice;
	int timer;
	int clearTimer;
	boolean canShow;
	boolean showPending;
	boolean adReady;
	boolean adFailed;
	int viewOpenCount;

	// results of the play, copied by the result screen
	int score;
	int bonusPoints;
	int comboBonus;
	int tapBonus;
	int timeBonus;
	boolean completed;
	/** Picks the second share text. */
	boolean secondary;

	// play state
	int columnCount;
	int fieldWidth;
	boolean catchShown;
	int catchFrame;
	boolean uncaught;
	boolean shakeActive;
	int nearMissCount;
	boolean spawnReady;
	boolean spawnPending;
	boolean transitioning;
	boolean stageCleared;
	boolean goalReached;
	boolean hudVisible;
	boolean bossActive;
	boolean finished;
	boolean altMode;
	int overlayFrame;

	/** The runner; its isAltMode is the nyanko mode the menu toggles. */
	Runner runner = new Runner();
	/** The three on-screen control buttons. */
	SpriteBoard board = new SpriteBoard();
	Petal[] effects = new Petal[200];
	Explosion[] markers = new Explosion[20];
	/** The enemy pools; active while enemies spawn. */
	EnemySpawner spawner = new EnemySpawner();
	ComboTracker comboTracker = new ComboTracker();

	/** The combo reached in this play, 0..8; it picks the finish animation. */
	static class ComboTracker {
		int comboLevel;
	}

	/**
	 * Fills the pools so that reset, update and draw never meet an empty slot.
	 */
	StageScene() {
		for (int i = 0; i < effects.length; i++)
			effects[i] = new Petal();
		for (int i = 0; i < markers.length; i++)
			markers[i] = new Explosion();
		for (int i = 0; i < itemPool.length; i++)
			itemPool[i] = new HealItem();
	}

	/**
	 * Selects the stage that play starts at.
	 */
	void setStage(int stage) {
		stageNo = stage;
	}

	/**
	 * True when the rectangle overlaps the screen. The stage draws 80 px higher than it is laid out
	 * (touches in scene 1 are shifted down by 80), so the screen spans y 80 to height + 80.
	 */
	static boolean isVisible(int x, int y, int w, int h) {
		Game game = GameHolder.getGame();
		return x + w > 0 && x < game.width && y + h > 80 && y < game.height + 80;
	}

	/** Frames the runner spends coming back after a continue, and the failed pose before the dialog. */
	static final int REVIVE_FRAMES = 60;
	static final int FAIL_FRAMES = 30;

	/** Items that restore the gauge (HealItem), dropped from the stage's row between enemies. */
	HealItem[] itemPool = new HealItem[8];
	MarkerQueue timeMarkers = new MarkerQueue();
	FlashBanner banner = new FlashBanner();
	/** Counts of this play: catches of the runner, items taken, the longest run of near misses. */
	int catches;
	int itemsTaken;
	int nearMissRun;
	/** The near misses already scored. */
	int nearCounted;
	int bestCombo;
	int shakeTimer;
	int itemTimer;
	/** True while stages follow one another in one play, so entering sub-state 0 keeps the totals. */
	boolean nextStage;
	/** True once this play has continued through an ad. */
	boolean adContinued;

	/**
	 * Sub-state 0 is entered from the menu or the pause menu (a new play) and after each cleared
	 * stage (the next stage of the same play).
	 */
	@Override
	void enterState(int i, int extra) {
		// The state is set first, so getState already returns i below.
		super.enterState(i, extra);
		Game game = GameHolder.getGame();
		timer = 0;
		switch (i) {
		case 0:
			// nextStage is set just before select(0) after a clear, so the totals and sheets carry
			// over to the next stage. It is cleared below, so the next entry from a menu starts a
			// new play.
			if (!nextStage) {
				score = 0;
				bonusPoints = 0;
				comboBonus = 0;
				tapBonus = 0;
				timeBonus = 0;
				completed = false;
				finished = false;
				// A play that starts past stage 0 picks the second share text.
				secondary = stageNo > 0;
				adContinued = false;
				catches = 0;
				itemsTaken = 0;
				bestCombo = 0;
				DrawHelper.loadSceneSheets(1);
				loadEnemySheets();
				layoutBoard();
			}
			nextStage = false;
			stageBusy = false;
			interstitialPending = false;
			rewardPending = false;
			awaitingAnswer = false;
			gameOver = false;
			choice = 0;
			clearTimer = 0;
			// With width 1280 this gives (1280 - 960) / 32 = 10. Widths under 960 truncate toward
			// zero or below it: 940 gives 0 and 900 gives -1.
			columnCount = (game.width - 960) / 32;
			fieldWidth = game.width;
			// This makes the last stage of each group of five a boss stage (4, 9, 14 …). It also
			// picks track 1 over 0 when play starts.
			bossActive = stageNo % 5 == 4;
			uncaught = true;
			shakeActive = false;
			shakeTimer = 0;
			catchShown = false;
			catchFrame = 0;
			nearMissCount = 0;
			nearCounted = 0;
			nearMissRun = 0;
			comboTracker.comboLevel = 0;
			spawnReady = false;
			spawnPending = false;
			transitioning = true;
			stageCleared = false;
			goalReached = false;
			hudVisible = true;
			altMode = runner.isAltMode;
			overlayFrame = 0;
			itemTimer = 0;
			runner.reset();
			runner.goalX = game.width - 120;
			spawner.resetAll();
			spawner.loadStage(stageNo);
			for (int n = 0; n < itemPool.length; n++) {
				itemPool[n].reset();
			}
			for (int n = 0; n < effects.length; n++) {
				effects[n].active = 0;
			}
			for (int n = 0; n < markers.length; n++) {
				markers[n].state = 0;
			}
			// The second argument cycles 1..4 with the stage: stage 5 gives 2.
			timeMarkers.start(600, 1 + stageNo % 4);
			banner.active = false;
			game.clearSlots();
			// Drops buttons held on the previous screen, so no touch carries over into the new
			// stage.
			held[0] = -1;
			held[1] = -1;
			break;
		case 1:
			transitioning = false;
			SoundManager.getInstance().play(bossActive ? 1 : 0);
			break;
		case 2:
			SoundManager.getInstance().stop(-1);
			SoundManager.getInstance().play(15);
			spawner.releaseObjects();
			// The score is the stage reached, counted from 1: clearing stage 129 gives 130.
			score = stageNo + 1;
			// Only markers still running add their remaining time. timeBonus is zeroed only for a
			// new play, so it accumulates across stages.
			for (int n = 0; n < timeMarkers.count; n++) {
				if (!timeMarkers.items[n].expired) {
					timeBonus += timeMarkers.items[n].remaining;
				}
			}
			// uncaught is set true on each entry to sub-state 0, so this bonus is per stage.
			if (uncaught) {
				bonusPoints += 500;
			}
			timeMarkers.finished = true;
			break;
		case 3:
			SoundManager.getInstance().stop(-1);
			SoundManager.getInstance().play(17);
			runner.dead = true;
			// the failed runner stands still (Runner moves it only while not transitioning)
			transitioning = true;
			break;
		case 4:
			finished = true;
			break;
		case 6:
			runner.life = runner.maxLife;
			runner.shownLife = runner.maxLife;
			runner.dead = false;
			runner.damaged = false;
			runner.isFrozen = false;
			runner.stopped = false;
			spawner.releaseObjects();
			stageBusy = false;
			break;
		case 7:
			canShow = true;
			showPending = false;
			viewOpenCount = 0;
			game.pointsPending = true;
			TapjoyConnect.getTapjoyConnectInstance().getTapPoints(game.menu.tapjoyListener);
			break;
		}
	}

	/** The enemy sheets: throw 8/9, dive 10/11, bounce 12/13 (small and large). */
	void loadEnemySheets() {
		SpriteSheet[] images = GameHolder.getGame().images;
		int[] ids = {0, 1, 10, 11, 20, 21};
		for (int n = 0; n < ids.length; n++) {
			if (!images[8 + n].isLoaded()) {
				images[8 + n].load(StringUtils.format("a%03d_en.png", ids[n]), StringUtils.format("a%03d_en.imgcut", ids[n]));
			}
		}
	}

	/** The three control buttons where the pause menu's layout editor put them. */
	void layoutBoard() {
		Game game = GameHolder.getGame();
		// x is the pause menu's own row, so the defaults written below stay stored in it.
		int[] x = game.pauseMenu.buttonXPositions[game.pauseMenu.selectedIndex];
		if (x[0] == -1) {
			x[0] = 6;
			// With width 1280 the buttons sit at x 6, 1160 and 1046.
			x[1] = game.width - 114 - 6;
			x[2] = game.width - 114 - 6 - 114;
		}
		board.initWithImages(3, game.images);
		board.spriteAt(0).set(x[0], 631, 0, 38, 39, 0, 0, 0, 0);
		board.spriteAt(1).set(x[1], 631, 0, 38, 39, 0, 0, 0, 0, 2);
		board.spriteAt(2).set(x[2], 631, 0, 42, 43, 0, 0, 0, 0);
	}

	@Override
	void update() {
		Game game = GameHolder.getGame();
		// the back key pauses where a resume would
		if (game.isBackKeyPressed() && getState() != 0 && getState() != 5 && !stageBusy && !MyActivity.overlayShown
				&& !rewardPending && !interstitialPending && !game.placementOpen) {
			game.changeScene(2, game.pauseMenu);
			return;
		}
		timer++;
		switch (getState()) {
		case 0:
			// The intro lasts the open animation plus the stage's mark, one of three chosen by
			// stageNo % 3.
			if (timer > openAnim.getDuration() + markAnims[stageNo % 3].getDuration()) {
				select(1);
			}
			break;
		case 1:
			control();
			play();
			if (stageCleared) {
				select(2);
			} else if (runner.life <= 0) {
				select(3);
			}
			break;
		case 2:
			play();
			if (choice == 3) {
				// after the congratulations the ending plays out before the results
				clearTimer++;
				if (clearTimer >= resultAnims[2].getDuration()) {
					completed = true;
					// finishing the game unlocks the menu's mode button
					game.menu.showSideButton = true;
					game.saveGame();
					select(5);
				}
			} else if (timer == resultAnims[0].getDuration() + 1) {
				if (stageNo >= 129) {
					ask("congratulations_txt", new String[] {"ok"}, new CongratulationsListener(this));
				} else {
					stageNo++;
					nextStage = true;
					select(0);
				}
			}
			break;
		case 3:
			play();
			// This fires once per failure. The first offer that applies wins: coins, then the
			// no-network notice, then one ad per play, then Tapjoy.
			if (timer == FAIL_FRAMES) {
				if (game.coins > 0) {
					ask("coin_continue_txt", new String[] {"yes", "no"}, new CoinContinueListener(this));
				} else if (!LocalizedStrings.isNetworkAvailable()) {
					ask("continue_not_connect", new String[] {"ok"}, new ConfirmListener(this));
				} else if (!adContinued) {
					// The flag is set when the question is asked, so a declined ad offer also uses
					// it up.
					adContinued = true;
					ask("continue_txt", new String[] {"yes", "no"}, new AdContinueListener(this));
				} else {
					ask("tapjoy_continue_txt", new String[] {"yes", "no"}, new TapjoyContinueListener(this));
				}
			}
			if (gameOver) {
				select(4);
			}
			break;
		case 4:
			play();
			if (timer > resultAnims[4].getDuration()) {
				select(5);
			}
			break;
		case 5:
			if (timer > closeAnim.getDuration()) {
				game.openSceneByIndex(3);
			}
			break;
		case 6:
			play();
			if (timer > REVIVE_FRAMES) {
				select(1);
			}
			break;
		case 7:
			if (showPending) {
				showPending = false;
				ask("tapjoy_get", new String[] {"ok"}, new TapjoyGetListener(this));
			}
			if (gameOver) {
				select(4);
			}
			break;
		}
	}

	/** Queues a dialog; while it is up the stage is busy and the listener takes one answer. */
	void ask(String key, String[] keys, DialogListener listener) {
		String[] buttons = new String[keys.length];
		for (int n = 0; n < keys.length; n++) {
			buttons[n] = LocalizedStrings.lookupString(keys[n]);
		}
		// stageBusy keeps the back key from opening the pause menu over the dialog.
		stageBusy = true;
		awaitingAnswer = true;
		LocalizedStrings.getInstance().enqueue(LocalizedStrings.lookupString(key), buttons, buttons.length, listener);
	}

	/** The control button each touch slot holds, as the board last reported it, or -1. */
	int[] held = {-1, -1};

	/**
	 * Held button 0 walks, 1 ducks, a press of 2 steps forward; with none held the runner drifts
	 * back. The board reports one slot a frame (slot 1 first): the button it presses or holds.
	 * The later touch (slot 1) leads, but a held step gives way to a walk or duck held by slot 0.
	 */
	void control() {
		Game game = GameHolder.getGame();
		board.update();
		int source = board.getActiveSource();
		boolean pressed = board.getPressedIndex() != -1 && source != -1;
		for (int s = 0; s < 2; s++) {
			// A released slot forgets its button, even if the board reports nothing this frame.
			if (!game.slots[s].pressing) {
				held[s] = -1;
			}
		}
		if (source != -1 && game.slots[source].pressing) {
			held[source] = pressed ? board.getPressedIndex() : board.getDragIndex();
		}
		// && binds before ||. held {0, 2} walks, {-1, 1} ducks, and {1, -1} ducks.
		int button = held[1] == -1 || held[1] == 2 && held[0] != -1 ? held[0] : held[1];
		// A fresh press of the step button wins over any held button for that frame.
		if (pressed && board.getPressedIndex() == 2) {
			button = 2;
		}
		switch (button) {
		case 0:
			runner.doAction(1);
			break;
		case 1:
			runner.doAction(2);
			break;
		case 2:
			// Holding the step button does nothing. Only the press frame steps and adds 10.
			if (pressed) {
				runner.doAction(3);
				tapBonus += 10;
			}
			break;
		default:
			runner.doAction(0);
		}
	}

	/** One frame of the field: runner, enemies, items, effects, and the counts they leave. */
	void play() {
		// near misses and items score in play (sub-state 1) only
		boolean playing = getState() == 1;
		runner.update();
		spawner.update();
		// The short-circuit counts frames only during play. If every slot is busy, the timer still
		// resets and the item is skipped.
		if (playing && ++itemTimer >= 240) {
			itemTimer = 0;
			for (int n = 0; n < itemPool.length; n++) {
				if (itemPool[n].state == 0 && !itemPool[n].healing) {
					itemPool[n].spawn(enemyTable[stageNo], spawnTable[stageNo][2], spawnTable[stageNo][3]);
					break;
				}
			}
		}
		for (int n = 0; n < itemPool.length; n++) {
			boolean was = itemPool[n].healing;
			// An item keeps updating while healing, even with state 0.
			if (itemPool[n].state != 0 || itemPool[n].healing) {
				itemPool[n].update();
			}
			// A take is counted once, on the frame healing turns on.
			if (!was && itemPool[n].healing && playing) {
				itemsTaken++;
				tapBonus += 50;
			}
		}
		for (int n = 0; n < effects.length; n++) {
			effects[n].step();
		}
		for (int n = 0; n < markers.length; n++) {
			markers[n].update();
		}
		timeMarkers.updateQueue();
		overlayFrame++;
		if (overlayFrame >= numberAnims[altMode ? 7 : 6].getDuration()) {
			overlayFrame = 0;
		}
		// Outside play, near misses are marked counted, so they never score later.
		if (!playing) {
			nearCounted = nearMissCount;
		}
		if (nearMissCount > nearCounted) {
			// With run 5, best 6 and two new near misses: bonus +200, run 7, combo level 7,
			// comboBonus +100, and best becomes 7.
			bonusPoints += 100 * (nearMissCount - nearCounted);
			nearMissRun += nearMissCount - nearCounted;
			nearCounted = nearMissCount;
			comboTracker.comboLevel = Math.min(8, nearMissRun);
			if (nearMissRun > bestCombo) {
				comboBonus += 100 * (nearMissRun - bestCombo);
				bestCombo = nearMissRun;
			}
		}
		if (catchShown) {
			// The catch counts and breaks the run only on its first frame. The pose then lasts 30
			// frames.
			if (catchFrame == 0) {
				catches++;
				nearMissRun = 0;
				comboTracker.comboLevel = 0;
				banner.start();
			}
			if (++catchFrame >= 30) {
				catchShown = false;
			}
		}
		banner.tick();
		// Each catch flag starts a 10-frame shake that the draw offset reads.
		if (shakeActive) {
			shakeActive = false;
			shakeTimer = 10;
		} else if (shakeTimer > 0) {
			shakeTimer--;
		}
	}

	/** Draws the field 80 px up (see isVisible), shaking after a catch, then the HUD. */
	@Override
	void draw() {
		Game game = GameHolder.getGame();
		SpriteBatch batch = SpriteBatch.getInstance();
		SpriteSheet[] images = game.images;
		batch.resetZoom();
		// An odd shakeTimer offsets by (6, -76) and an even one by (0, -80), so the field jitters
		// every frame while the shake lasts.
		batch.setOffset(shakeTimer % 2 * 6, -80 + shakeTimer % 2 * 4);
		batch.setTintAlpha(255);
		batch.drawTextureFrame(images[1], 0, 80, game.width, 640, 0);
		runner.draw();
		spawner.drawAll();
		for (int n = 0; n < itemPool.length; n++) {
			itemPool[n].draw();
		}
		for (int n = 0; n < effects.length; n++) {
			effects[n].draw();
		}
		for (int n = 0; n < markers.length; n++) {
			markers[n].draw();
		}
		batch.setOffset(0, 0);
		if (hudVisible) {
			// the gauge: the shown life over the most it can hold, and the stage number
			batch.drawTextureFrame(images[2], 100, 20, 300, 24, 46);
			// The bar scales to 300 px: shownLife 30 of maxLife 100 draws 90 px. Negative life
			// draws an empty bar.
			batch.drawTextureFrame(images[2], 100, 20, Math.max(0, runner.shownLife) * 300 / runner.maxLife, 24, 47);
			DrawHelper.drawSpriteRowAligned(stageNo + 1, 90, 20, 1, images[2], 0, -4, 1, 48);
			DrawHelper.drawSpriteRowAligned(bonusPoints + comboBonus + tapBonus + timeBonus, game.width - 20, 20, 1, images[2], 0, -4, 1, 48);
		}
		timeMarkers.draw();
		banner.draw();
		if (getState() == 0) {
			// Math.max holds the mark at frame 0 until the open animation is over.
			markModels[stageNo % 3].applyTimeline(markAnims[stageNo % 3], Math.max(0, timer - openAnim.getDuration()));
			batch.drawLayer(markModels[stageNo % 3], game.width / 2, 320);
		}
		if (getState() == 2 && choice != 3) {
			resultModels[0].applyTimeline(resultAnims[0], Math.min(timer, resultAnims[0].getDuration()));
			batch.drawLayer(resultModels[0], game.width / 2, 320);
		}
		if (getState() == 2 && choice == 3) {
			resultModels[2].applyTimeline(resultAnims[2], clearTimer);
			batch.drawLayer(resultModels[2], game.width / 2, 320);
		}
		if (getState() == 3 || getState() == 4) {
			// Sub-states 3 and 4 index resultModels directly, using entries 3 and 4.
			resultModels[getState()].applyTimeline(resultAnims[getState()], Math.min(timer, resultAnims[getState()].getDuration()));
			batch.drawLayer(resultModels[getState()], game.width / 2, 320);
		}
		// The control buttons are drawn only in play and while coming back.
		if (getState() == 1 || getState() == 6) {
			board.render();
		}
		if (getState() == 0) {
			DrawHelper.drawOpenTransition(timer);
		}
		if (getState() == 5) {
			DrawHelper.drawCloseTransition(timer);
		}
	}
}
