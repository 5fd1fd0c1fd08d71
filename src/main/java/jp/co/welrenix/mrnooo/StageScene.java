package jp.co.welrenix.mrnooo;

import jp.co.welrenix.anim.Animation;
import jp.co.welrenix.anim.Timeline;

/**
 * Scene 1, the stage being played. Holds the stage's animations (filled by StageScene2 when
 * loading), the stage tables (filled by the menu from stage.csv), the pools and the per-play state
 * that the enemies, dialogs and result screen read. Sub-state 0..7 is the Slot index.
 */
public class StageScene extends Slot {

	// open and close transitions
	Animation topImage;
	Timeline bottomSheet;
	Animation topSheet;
	Timeline bottomImage;

	Animation[] markImages = new Animation[3];
	Timeline[] markSheets = new Timeline[3];
	Animation[] numberImages = new Animation[19];
	Timeline[] numberSheets = new Timeline[19];
	Animation[] resultImages = new Animation[5];
	Timeline[] resultSheets = new Timeline[5];
	Animation bannerImage;
	Timeline bannerSheet;
	Animation[] bodyModels = new Animation[8];
	Timeline[] bodyAnims = new Timeline[8];
	Animation[] alternateModels = new Animation[8];
	Timeline[] alternateAnims = new Timeline[8];

	// Stage tables: 26 selector entries of 5 stages each.
	int[][] worlds = new int[26][5];
	int[] stageCounts = new int[130];
	int[] stageOffsets = new int[130];
	int[][] noteTable = new int[130][16];
	int[][] laneTable = new int[130][13];
	/** The current stage number. */
	int sceneId;

	// dialog and ad state
	boolean continueOffered;
	boolean timedOut;
	boolean stageBusy;
	boolean introDone;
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
	int scrollLimit;
	boolean readyShown;
	int readyFrame;
	boolean bonusUnlocked;
	boolean shakeActive;
	int distanceCounter;
	boolean spawnReady;
	boolean spawnPending;
	boolean transitioning;
	boolean bossCleared;
	boolean bossFlag;
	boolean hudVisible;
	boolean bossActive;
	boolean finished;
	boolean mode2Active;
	int stepCount;

	/** The runner; its isAltMode is the nyanko mode the menu toggles. */
	BattleUnit runner = new BattleUnit();
	/** The three on-screen control buttons. */
	SpriteBoard board = new SpriteBoard();
	Petal[] effects = new Petal[200];
	TargetMarker[] markers = new TargetMarker[20];
	/** The enemy pools; active while enemies spawn. */
	EnemySpawner spawner = new EnemySpawner();
	ComboTracker comboTracker = new ComboTracker();

	/** The combo reached in this play, 0..8; it picks the finish animation. */
	static class ComboTracker {
		int comboLevel;
	}

	StageScene() {
		for (int i = 0; i < effects.length; i++)
			effects[i] = new Petal();
		for (int i = 0; i < markers.length; i++)
			markers[i] = new TargetMarker();
	}

	/**
	 * Selects the stage that play starts at.
	 */
	void setStage(int stage) {
		sceneId = stage;
	}

	/**
	 * True when the rectangle overlaps the screen. The stage draws 80 px higher than it is laid out
	 * (touches in scene 1 are shifted down by 80), so the screen spans y 80 to height + 80.
	 */
	static boolean isVisible(int x, int y, int w, int h) {
		StageScene2 game = GameHolder.getGame();
		return x + w > 0 && x < game.width && y + h > 80 && y < game.height + 80;
	}
}
