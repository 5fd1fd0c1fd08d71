package jp.co.welrenix.mrnooo;

import jp.co.welrenix.anim.Animation;
import jp.co.welrenix.engine.anim.GameContext;
import jp.co.welrenix.anim.SoundManager;
import jp.co.welrenix.anim.SpriteBatch;
import jp.co.welrenix.anim.SpriteSheet;
import jp.co.welrenix.anim.StringUtils;
import jp.co.welrenix.anim.Timeline;
import jp.co.welrenix.audio.io.SaveData;
import jp.co.welrenix.engine.data.DataService;
import jp.co.welrenix.engine.listener.ListenerService;
import jp.co.welrenix.ranking.LocalizedStrings;

/**
 * Game context that owns the two touch slots, the scene history stack, asset loading phases and
 * the save file format.
 */
public class StageScene2 extends GameContext {

	/**
	 * Per-sound values handed to SoundManager.setup together with the count 34; the array length
	 * must stay 34 to match that count and the 34-iteration sound loops.
	 */
	static final int animFrames[] = {5, 5, 2, 2, 2, 2,
		2, 2, 2, 2, 2, 2,
		2, 2, 2, 2, 2, 2,
		2, 2, 2, 2, 2, 2,
		2, 2, 2, 1, 2, 2,
		2, 2, 2, 2};

	int phase = 0;
	boolean paused = false;
	int spawnCount = 0;
	int score = 0;
	int lives = 0;
	boolean dirty = false;
	boolean timerActive = false;
	boolean locked = false;
	int slotTimer = 0;
	boolean hasLocks = false;

	boolean hasCooldown = false;
	boolean hasActive = false;
	boolean bossSpawned = false;
	boolean saveFailed = false;
	int slotCount = 0;
	boolean prevFlag = false;

	boolean pendingTap = false;

	SpriteSheet[] images = new SpriteSheet[19];
	SpriteSheet[] effects = new SpriteSheet[52];
	SpriteSheet mainImage = new SpriteSheet();
	TouchState[] slots = new TouchState[2];
	GameStageScene menu = new GameStageScene();
	StageScene stage = new StageScene();
	ResultScene ui = new ResultScene();
	ContinueMenuScene player = new ContinueMenuScene();
	LoadErrorScreen options = new LoadErrorScreen();
	int[] sceneHistory = new int[4];
	Slot[] pageHistory = new Slot[4];
	int currentScene = -1;
	Slot currentPage = null;
	boolean pendingReload = false;
	boolean ready = false;
	int historyDepth = 0;

	StageScene2() {
		for (int i = 0; i < images.length; i++)
			images[i] = new SpriteSheet();
		for (int i = 0; i < effects.length; i++)
			effects[i] = new SpriteSheet();
		for (int i = 0; i < slots.length; i++)
			slots[i] = new TouchState();
	}

	/**
	 * Returns 0 unless the slot is active or spawned, so a released slot reads as level 0 even
	 * though its level field is not cleared.
	 */
	int getSlotLevel(int vi) {
		if (slots[vi].active || slots[vi].spawned)
			return slots[vi].level;
		return 0;
	}

	public void placeUnit(int action, int slotIndex, int screenIdx, int idx) {
		// screen coordinates converted to game coordinates
		int posX = LocalizedStrings.toGameX(slotIndex);
		int posY = LocalizedStrings.toGameY(screenIdx);
		int width = GameHolder.getGame().getScreenWidth();
		// Horizontal letterbox margin for screens wider than 960; for a 1280-wide screen this is
		// (1280 - 960) / 2 = 160, which is subtracted from x in scenes 0, 2 and 3.
		int offset = (width - 960) / 2;
		// Pointer index is shifted by one so that id 0 can mean "slot free".
		int touchId = idx + 1;
		int active = posY + 80;
		// Scenes 0, 2 and 3 use a 40-pixel smaller vertical shift than scene 1.
		if (GameHolder.getGame().getCurrentScene() == 2 || GameHolder.getGame().getCurrentScene() == 3) {
			active = posY + 80 - 40;
			if (offset > 0)
				posX -= offset;
		}
		if (GameHolder.getGame().getCurrentScene() == 0) {
			active = posY + 80 - 40;
			if (offset > 0)
				posX -= offset;
		}
		// Only scene 1 tracks two simultaneous touches; every other scene uses slot 0 alone.
		if (GameHolder.getGame().getCurrentScene() == 1) {
			for (int s = 0; s < 2; s++) {
				switch (action) {
					case 1:
						if (slots[s].id == touchId) {
							slots[s].onTouch(action, posX, active);
							return;
						}
						break;
					// Action 0 claims the first free slot; if both slots are taken the touch is
					// ignored.
					case 0:
						if (slots[s].id == 0) {
							slots[s].id = touchId;
							slots[s].onTouch(action, posX, active);
							return;
						}
						break;
					// On release of slot 0 while slot 1 is held, slot 1's whole state is moved
					// into slot 0 and slot 1 is reset, so the remaining touch always sits in slot
					// 0. Any new TouchState field must be added to this copy as well.
					case 2:
						if (slots[s].id == touchId) {
							slots[s].onTouch(action, posX, active);
							if (s + 1 < 2 && slots[s + 1].id != 0) {
								slots[s].id = slots[s + 1].id;
								slots[s].startLevel = slots[s + 1].startLevel;
								slots[s].prevLevel = slots[s + 1].prevLevel;
								slots[s].level = slots[s + 1].level;
								slots[s].levelDelta = slots[s + 1].levelDelta;
								slots[s].frame = slots[s + 1].frame;
								slots[s].prevFrame = slots[s + 1].prevFrame;
								slots[s].health = slots[s + 1].health;
								slots[s].prevHealth = slots[s + 1].prevHealth;
								slots[s].timer = slots[s + 1].timer;
								slots[s].prevTimer = slots[s + 1].prevTimer;
								slots[s].locked = slots[s + 1].locked;
								slots[s].wasLocked = slots[s + 1].wasLocked;
								slots[s].active = slots[s + 1].active;
								slots[s].wasActive = slots[s + 1].wasActive;
								slots[s].spawned = slots[s + 1].spawned;
								slots[s].wasSpawned = slots[s + 1].wasSpawned;
								slots[s + 1].reset();
							}
							return;
						}
						break;
				}
			}
		} else {
			// Single-slot path: only slot 0 is examined, so a second touch while slot 0 is held is
			// dropped.
			for (int s = 0; s < 1; s++) {
				switch (action) {
					case 1:
						if (slots[s].id == touchId) {
							slots[s].onTouch(action, posX, active);
							return;
						}
						break;
					case 0:
						if (slots[s].id == 0) {
							slots[s].id = touchId;
							slots[s].onTouch(action, posX, active);
							return;
						}
						break;
					case 2:
						if (slots[s].id == touchId) {
							slots[s].onTouch(action, posX, active);
							if (s+1 < 2 && slots[s+1].id != 0) {
								slots[s].id = slots[s+1].id;
								slots[s].startLevel = slots[s+1].startLevel;
								slots[s].prevLevel = slots[s+1].prevLevel;
								slots[s].level = slots[s+1].level;
								slots[s].levelDelta = slots[s+1].levelDelta;
								slots[s].frame = slots[s+1].frame;
								slots[s].prevFrame = slots[s+1].prevFrame;
								slots[s].health = slots[s+1].health;
								slots[s].prevHealth = slots[s+1].prevHealth;
								slots[s].timer = slots[s+1].timer;
								slots[s].prevTimer = slots[s+1].prevTimer;
								slots[s].locked = slots[s+1].locked;
								slots[s].wasLocked = slots[s+1].wasLocked;
								slots[s].active = slots[s+1].active;
								slots[s].wasActive = slots[s+1].wasActive;
								slots[s].spawned = slots[s+1].spawned;
								slots[s].wasSpawned = slots[s+1].wasSpawned;
								slots[s+1].reset();
							}
							return;
						}
						break;
				}
				if (slots[s].id == touchId)
					break;
				if (action == 2)
					break;
			}
		}
	}

	void changeScene(int sceneId, Slot page) {
		changeScene(sceneId, page, 0, 0);
	}

	void changeScene(int sceneId, Slot page, int index) {
		changeScene(sceneId, page, index, 0);
	}

	/**
	 * Pushes the current scene and page before switching. When the four-entry history is full the
	 * oldest entry is shifted out, so popScene can go back at most four steps.
	 */
	void changeScene(int sceneId, Slot page, int index, int subIndex) {
		if (historyDepth >= sceneHistory.length) {
			// history is full: drop the oldest entry
			int i;
			for (i = 0; i < historyDepth - 1; i++) {
				sceneHistory[i] = sceneHistory[i + 1];
				pageHistory[i] = pageHistory[i + 1];
			}
			sceneHistory[i] = currentScene;
			pageHistory[i] = currentPage;
		} else {
			sceneHistory[historyDepth] = currentScene;
			pageHistory[historyDepth] = currentPage;
			historyDepth++;
		}
		currentScene = sceneId;
		currentPage = page;
		// A null page leaves only the scene id changed; no index is applied.
		if (page != null) {
			page.setIndex(index, subIndex);
		} else {
			getCurrentScene();
		}
	}

	/**
	 * Health reads as 0 unless the slot is active or spawned.
	 */
	int getSlotHealth(int vi) {
		return (!slots[vi].active && !slots[vi].spawned) ? 0 : slots[vi].health;
	}

	/**
	 * Frame and timer are gated on active or locked, unlike level and health which are gated on
	 * active or spawned.
	 */
	int getSlotFrame(int vi) {
		return (!slots[vi].active && !slots[vi].locked) ? 0 : slots[vi].frame;
	}

	int getSlotTimer(int vi) {
		return (!slots[vi].active && !slots[vi].locked) ? 0 : slots[vi].timer;
	}

	/**
	 * Maps a scene id to the page object kept on the game; ids outside 0 to 4 change nothing.
	 */
	void openSceneByIndex(int sceneId) {
		switch (sceneId) {
			case 3:
				changeScene(3, GameHolder.getGame().ui);
				break;
			case 2:
				changeScene(2, GameHolder.getGame().player);
				break;
			case 0:
				changeScene(0, GameHolder.getGame().menu);
				break;
			case 1:
				changeScene(1, GameHolder.getGame().stage);
				break;
			case 4:
				changeScene(4, GameHolder.getGame().options);
		}
	}

	/**
	 * Offset 0 reads the slot at historyDepth, which holds no pushed entry; offset 1 is the most
	 * recently pushed scene. Returns -1 when the offset reaches below the bottom.
	 */
	int peekHistory(int offset) {
		if (historyDepth - offset >= 0)
			return sceneHistory[historyDepth - offset];
		return -1;
	}

	/**
	 * Services must be set up before loadSave so saveFailed is known when phase 2 picks the first
	 * scene.
	 */
	public void initGame() {
		initContext();
		SoundManager.getInstance().setup(animFrames, 34);
		if (GameConfig.getInstance().dataServiceEnabled) {
			DataService.getInstance().setHandler(new ByteDataHandler());
			DataService.getInstance().refresh();
		}
		if (GameConfig.getInstance().listenerServiceEnabled) {
			ListenerService.getInstance().setListener(new GameListener());
			ListenerService.getInstance().start();
		}
		LocalizedStrings.getInstance().setShareHandler(new FacebookShareHandler());
		loadSave();
		// Phase 2 triggers the full asset load and first scene selection on the next update.
		phase = 2;
	}

	/**
	 * Phase 3 makes the next update restart loading and then reach phase 4, which reloads without
	 * choosing a new scene.
	 */
	public void onStop() {
		phase = 3;
		if ((GameHolder.getGame().getCurrentScene() == 0 || GameHolder.getGame().getCurrentScene() == 3) && GameHolder.getGame().menu.syncing) {
			GameHolder.getGame().menu.syncing = false;
			if (GameHolder.getGame().getCurrentScene() == 0) {
				GameHolder.getGame().menu.spriteSet.reset();
				if (GameHolder.getGame().menu.hintHidden == 0)
					GameHolder.getGame().menu.spriteSet.select(1);
			}
			if (GameHolder.getGame().getCurrentScene() == 3) {
				GameHolder.getGame().ui.buttonPanel.hide();
			}
		}
		if (GameConfig.getInstance().dataServiceEnabled) {
			DataService.getInstance().refresh();
		}
	}

	public void unloadAll() {
		SoundManager.getInstance().createSoundPool();
		for (int i = 0; i < 34; i++) {
			SoundManager.getInstance().loadSound(i);
		}
		SoundManager.getInstance().resumeLoops();
	}

	/**
	 * Releases all sounds and touches when the app goes to the background; pendingReload makes the
	 * next update decide whether to show the continue menu.
	 */
	public void loadAll() {
		int i = 0;
		SoundManager.getInstance().stopAll();
		while (i < 34) {
			SoundManager.getInstance().unloadSound(i);
			i++;
		}
		SoundManager.getInstance().release();
		clearSlots();
		pendingReload = true;
		if (GameHolder.getGame().getCurrentScene() == 1
				&& GameHolder.getGame().stage.getState() != 0
				&& !GameHolder.getGame().stage.stageBusy
				&& GameHolder.getGame().stage.getState() != 5) {
			SoundManager.getInstance().stop(-1);
		}
	}

	/**
	 * Runs once per frame: handles a pending resume, updates touches, advances loading phases and
	 * draws only when loading has finished.
	 */
	public void update() {
		if (pendingReload) {
			pendingReload = false;
			if (GameHolder.getGame().getCurrentScene() == 1) {
				if (GameHolder.getGame().stage.getState() != 0
						&& !GameHolder.getGame().stage.stageBusy
						&& GameHolder.getGame().stage.getState() != 5
						&& !MyActivity.overlayShown
						&& !GameHolder.getGame().stage.rewardPending
						&& !GameHolder.getGame().stage.introDone
						&& !GameHolder.getGame().bossSpawned) {
					// Resuming mid-stage in an interruptible state opens the continue menu (scene
					// 2) instead of returning straight into play.
					GameHolder.getGame().changeScene(2, GameHolder.getGame().player);
				}
				if (GameHolder.getGame().stage.introDone) {
					MyActivity.chartboost.showAd();
				}
			}
		}
		// rewardPending only survives while the boss is spawned.
		if (!GameHolder.getGame().bossSpawned) {
			GameHolder.getGame().stage.rewardPending = false;
		}
		for (int i = 0; i < 2; i++) {
			slots[i].update();
		}
		// pendingTap is latched into prevFlag for exactly one frame, then cleared, so getPrevFlag
		// reflects a key press from the previous frame.
		prevFlag = pendingTap;
		pendingTap = false;
		// Odd phases start loading and step to the next even phase, so loading begins one frame
		// before assets are read.
		if (phase == 1 || phase == 3) {
			LocalizedStrings.getInstance().startLoading();
			phase += 1;
		} else {
			if (phase == 2 || phase == 4) {
				if (phase == 2) {
					for (int i = 0; i < 4; i++) {
						// Only the first four of the 19 sheets are loaded here, and only when not
						// already loaded, so a resume does not reload them.
						if (!images[i].isLoaded()) {
							images[i].load(StringUtils.format("img%03d.png", i),
									StringUtils.format("img%03d.imgcut", i));
						}
					}
					stage.topImage = new Animation();
					stage.bottomSheet = new Timeline();
					stage.topImage.load("open.mamodel");
					stage.bottomSheet.load("open.maanim");
					stage.topImage.setImages(images);
					stage.topSheet = new Animation();
					stage.bottomImage = new Timeline();
					stage.topSheet.load("close.mamodel");
					stage.bottomImage.load("close.maanim");
					stage.topSheet.setImages(images);

					for (int i = 0; i < 3; i++) {
						stage.markImages[i] = new Animation();
						stage.markSheets[i] = new Timeline();
						stage.markImages[i].load(StringUtils.format("%03d_en.mamodel", i + 20));
						stage.markSheets[i].load(StringUtils.format("%03d_en.maanim", i + 20));
						stage.markImages[i].setImages(images);
					}
					for (int i = 0; i < 19; i++) {
						stage.numberImages[i] = new Animation();
						stage.numberSheets[i] = new Timeline();
						stage.numberImages[i].load(StringUtils.format("001_%02d.mamodel", i));
						stage.numberSheets[i].load(StringUtils.format("001_%02d.maanim", i));
						stage.numberImages[i].setImages(images);
					}
					for (int i = 0; i < 5; i++) {
						stage.resultImages[i] = new Animation();
						stage.resultSheets[i] = new Timeline();
						stage.resultImages[i].load(StringUtils.format("002_%02d.mamodel", i));
						stage.resultSheets[i].load(StringUtils.format("002_%02d.maanim", i));
						stage.resultImages[i].setImages(images);
					}

					stage.bannerImage = new Animation();
					stage.bannerSheet = new Timeline();
					stage.bannerImage.load(StringUtils.format("enemy_bomb.mamodel"));
					stage.bannerSheet.load(StringUtils.format("enemy_bomb.maanim"));
					stage.bannerImage.setImages(images);
					stage.runner.effectModel = new Animation();
					stage.runner.effectAnim = new Timeline();
					stage.runner.effectModel.load("00_ef.mamodel");
					stage.runner.effectAnim.load("00_ef.maanim");
					stage.runner.effectModel.setImages(images);
					stage.runner.headDamageModel = new Animation();
					stage.runner.headDamageAnim = new Timeline();
					stage.runner.headDamageModel.load("00_head_damage.mamodel");
					stage.runner.headDamageAnim.load("00_head_damage.maanim");
					stage.runner.headDamageModel.setImages(images);
					stage.runner.headDeadModel = new Animation();
					stage.runner.headDeadAnim = new Timeline();
					stage.runner.headDeadModel.load("00_head_dead.mamodel");
					stage.runner.headDeadAnim.load("00_head_dead.maanim");
					stage.runner.headDeadModel.setImages(images);
					stage.runner.runLegModel = new Animation();
					stage.runner.runLegAnim = new Timeline();
					stage.runner.runLegModel.load("00_run_leg.mamodel");
					stage.runner.runLegAnim.load("00_run_leg.maanim");
					stage.runner.runLegModel.setImages(images);
					stage.runner.runArmModel = new Animation();
					stage.runner.runArmAnim = new Timeline();
					stage.runner.runArmModel.load("00_run_arm.mamodel");
					stage.runner.runArmAnim.load("00_run_arm.maanim");
					stage.runner.runArmModel.setImages(images);
					for (int i = 0; i < 2; i++) {
						stage.runner.runArmModels1[i] = new Animation();
						stage.runner.runArmAnims1[i] = new Timeline();
						stage.runner.runArmModels1[i].load(StringUtils.format("01_run_arm%02d.mamodel", i));
						stage.runner.runArmAnims1[i].load(StringUtils.format("01_run_arm%02d.maanim", i));
						stage.runner.runArmModels1[i].setImages(images);
					}
					stage.runner.runLegModel2 = new Animation();
					stage.runner.runLegAnim2 = new Timeline();
					stage.runner.runLegModel2.load("02_run_leg.mamodel");
					stage.runner.runLegAnim2.load("02_run_leg.maanim");
					stage.runner.runLegModel2.setImages(images);
					for (int i = 0; i < 2; i++) {
						stage.runner.runArmModels2[i] = new Animation();
						stage.runner.runArmAnims2[i] = new Timeline();
						stage.runner.runArmModels2[i].load(StringUtils.format("02_run_arm%02d.mamodel", i));
						stage.runner.runArmAnims2[i].load(StringUtils.format("02_run_arm%02d.maanim", i));
						stage.runner.runArmModels2[i].setImages(images);
					}
					stage.runner.nyankoModel = new Animation();
					stage.runner.nyankoAnimB = new Timeline();
					stage.runner.nyankoAnimD = new Timeline();
					stage.runner.nyankoAnimT = new Timeline();
					stage.runner.nyankoAnimU = new Timeline();
					stage.runner.nyankoAnimW = new Timeline();
					stage.runner.nyankoAnimZ = new Timeline();
					stage.runner.nyankoModel.load(StringUtils.format("009_nyanko.mamodel"));
					stage.runner.nyankoAnimB.load(StringUtils.format("009_nyanko_b00.maanim"));
					stage.runner.nyankoAnimD.load(StringUtils.format("009_nyanko_d00.maanim"));
					stage.runner.nyankoAnimT.load(StringUtils.format("009_nyanko_t00.maanim"));
					stage.runner.nyankoAnimU.load(StringUtils.format("009_nyanko_u00.maanim"));
					stage.runner.nyankoAnimW.load(StringUtils.format("009_nyanko_w00.maanim"));
					stage.runner.nyankoAnimZ.load(StringUtils.format("009_nyanko_z00.maanim"));
					stage.runner.nyankoModel.setImages(images);

				}
				LocalizedStrings.getInstance().finishLoading();
				// Only the first load chooses a scene: a failed or newer save goes to scene 4,
				// otherwise the menu. Phase 4 keeps the scene restored before pausing.
				if (phase == 2) {
					if (saveFailed) {
						changeScene(4, options, 0);
					} else {
						changeScene(0, menu, 0);
					}
				}
				phase = 0;
			}
			if (!LocalizedStrings.getInstance().isLoading()) {
				if (getCurrentPage() != null) {
					getCurrentPage().onEnter();
				} else {
					getCurrentScene();
				}
				drawFrame();
			}
		}
	}

	public void drawFrame() {
		SpriteBatch.getInstance().clearScreen();
		if (getCurrentPage() != null) {
			getCurrentPage().onExit();
		} else {
			getCurrentScene();
		}
	}

	void clearSlots() {
		for (int i = 0; i < 2; i++) {
			slots[i].reset();
		}
	}

	int getMainSlotLevel() {
		return getSlotLevel(0);
	}

	int getMainSlotHealth() {
		return getSlotHealth(0);
	}

	/**
	 * Scans slot 1 down to slot 0; true if either slot has the flag.
	 */
	boolean isAnySlotLocked() {
		for (int i = 1; i >= 0; i--) {
			if (slots[i].locked) {
				return true;
			}
		}
		return false;
	}

	boolean isAnySlotActive() {
		for (int i = 1; i >= 0; i--) {
			if (slots[i].active) {
				return true;
			}
		}
		return false;
	}

	boolean isAnySlotSpawned() {
		for (int i = 1; i >= 0; i--) {
			if (slots[i].spawned) {
				return true;
			}
		}
		return false;
	}

	boolean getPrevFlag() {
		return prevFlag;
	}

	/**
	 * A missing save file resets every stored setting to defaults. A file that fails verification
	 * sets retry and saveFailed; a version above 1 sets saveFailed and keeps the current values;
	 * other versions below 1 are skipped.
	 */
	void loadSave() {
		SaveData stream = new SaveData();
		saveFailed = false;
		GameHolder.getGame().options.retry = false;
		if (!stream.load("save.dat")) {
			SoundManager.getInstance().setMusicPaused(false);
			SoundManager.getInstance().setSePaused(false);
			GameHolder.getGame().player.optionsShown = false;
			GameHolder.getGame().player.selectedIndex = 0;
			for (int i = 0; i < 2; i++) {
				GameHolder.getGame().player.buttonXPositions[i][0] = -1;
				GameHolder.getGame().player.buttonXPositions[i][1] = -1;
				GameHolder.getGame().player.buttonXPositions[i][2] = -1;
			}
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 5; j++) {
					GameHolder.getGame().ui.rankScores[i][j] = 0;
				}
			}
			GameHolder.getGame().menu.hintHidden = 0;
			GameHolder.getGame().menu.showSideButton = false;
			for (int i = 0; i < 6; i++) {
				GameHolder.getGame().menu.slotActive[i] = false;
				GameHolder.getGame().menu.slotDone[i] = false;
			}
			GameHolder.getGame().score = 0;
			GameHolder.getGame().menu.retryCount = 0;
			return;
		} else {
			// Read order here must match the write order in saveGame field for field, or every
			// later value is misread.
			stream.writeHeader();
			if (stream.verify()) {
				int version = stream.readInt();
				if (version == 1) {
					SoundManager.getInstance().setMusicPaused(stream.readBoolean());
					SoundManager.getInstance().setSePaused(stream.readBoolean());
					GameHolder.getGame().player.optionsShown = stream.readBoolean();
					GameHolder.getGame().player.selectedIndex = stream.readInt();
					for (int i = 0; i < 2; i++) {
						GameHolder.getGame().player.buttonXPositions[i][0] = stream.readInt();
						GameHolder.getGame().player.buttonXPositions[i][1] = stream.readInt();
						GameHolder.getGame().player.buttonXPositions[i][2] = stream.readInt();
					}
					for (int i = 0; i < 3; i++) {
						for (int j = 0; j < 5; j++) {
							GameHolder.getGame().ui.rankScores[i][j] = stream.readInt();
						}
					}
					GameHolder.getGame().menu.hintHidden = stream.readInt();
					GameHolder.getGame().menu.showSideButton = stream.readBoolean();
					for (int i = 0; i < 6; i++) {
						GameHolder.getGame().menu.slotActive[i] = stream.readBoolean();
						GameHolder.getGame().menu.slotDone[i] = stream.readBoolean();
					}
					GameHolder.getGame().score = stream.readInt();
					GameHolder.getGame().menu.retryCount = stream.readInt();
				} else if (version > 1) {
					saveFailed = true;
				}
			} else {
				GameHolder.getGame().options.retry = true;
				saveFailed = true;
			}
		}
		stream.finish();
	}

	/**
	 * Writes format version 1; changing the field list requires a new version number and a
	 * matching branch in loadSave.
	 */
	void saveGame() {
		SaveData stream = new SaveData();
		if (stream.beginSave("save.dat")) {
			stream.writeHeader();
			stream.writeInt(1);
			stream.writeBoolean(SoundManager.getInstance().isMusicPaused());
			stream.writeBoolean(SoundManager.getInstance().isSePaused());
			stream.writeBoolean(GameHolder.getGame().player.optionsShown);
			stream.writeInt(GameHolder.getGame().player.selectedIndex);
			for (int i = 0; i < 2; i++) {
				stream.writeInt(GameHolder.getGame().player.buttonXPositions[i][0]);
				stream.writeInt(GameHolder.getGame().player.buttonXPositions[i][1]);
				stream.writeInt(GameHolder.getGame().player.buttonXPositions[i][2]);
			}
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 5; j++) {
					stream.writeInt(GameHolder.getGame().ui.rankScores[i][j]);
				}
			}
			stream.writeInt(GameHolder.getGame().menu.hintHidden);
			stream.writeBoolean(GameHolder.getGame().menu.showSideButton);
			for (int i = 0; i < 6; i++) {
				stream.writeBoolean(GameHolder.getGame().menu.slotActive[i]);
				stream.writeBoolean(GameHolder.getGame().menu.slotDone[i]);
			}
			stream.writeInt(GameHolder.getGame().score);
			stream.writeInt(GameHolder.getGame().menu.retryCount);
			stream.finish();
		}
	}

	/**
	 * Restores the last pushed scene and page; does nothing when history is empty, and does not
	 * call setIndex on the page.
	 */
	void popScene() {
		if (historyDepth > 0) {
			historyDepth--;
			currentScene = sceneHistory[historyDepth];
			currentPage = pageHistory[historyDepth];
		}
	}

	int getCurrentScene() {
		return currentScene;
	}

	Slot getCurrentPage() {
		return currentPage;
	}
}
