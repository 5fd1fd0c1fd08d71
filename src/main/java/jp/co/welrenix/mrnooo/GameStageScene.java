package jp.co.welrenix.mrnooo;

import jp.co.welrenix.anim.App;
import jp.co.welrenix.anim.SpriteBatch;
import jp.co.welrenix.anim.SpriteSheet;
import jp.co.welrenix.anim.VolumeValue;
import jp.co.welrenix.audio.io.AssetTextReader;
import jp.co.welrenix.anim.StringUtils;
import jp.co.welrenix.engine.audio.Music;
import jp.co.welrenix.engine.games.GameServices;
import jp.co.welrenix.ranking.LocalizedStrings;

/**
 * Main-menu scene with two button layouts on one sprite board: the main menu (built false) and the
 * stage selector (built true). The layout is rebuilt in place when switching.
 */
public class GameStageScene extends Slot
{
	SpriteBoard spriteSet;
	boolean stageLoaded;
	int frameCount;
	boolean loading;
	int stateTimer;
	int pendingAction;
	int savedScore;
	int hintHidden;
	boolean showSideButton;
	boolean loggedIn;
	int retryCount;
	boolean syncing;
	boolean built;
	boolean paused;
	boolean flashing;
	int flashFrame;
	int[] waveOffsets;
	int pulseFrame;
	boolean pulseUp;
	boolean optionEnabled;
	boolean pendingOption;
	boolean inputLocked;
	boolean dialogPending;
	TapjoyRewardListener textLabels;
	int[] blinkDurations;
	VolumeValue optionFlags;
	boolean[] slotActive;
	boolean[] slotDone;
	int selectedIndex;
	int scrollIndex;

	/**
	 * Runs once per frame. The sign-in sync and dialog checks run even while input is blocked, but
	 * animation, fades and button handling do not.
	 */
	@Override
	void update()
	{
		// Swaps the sign-in buttons (7 in, or 5 and 6 in) whenever the sign-in state changes. The
		// loggedIn check on each branch makes each swap happen once per change.
		if(!built)
		{
			if(!GameServices.getInstance().isSignedIn() && loggedIn)
			{
				loggedIn = false;
				spriteSet.getButton(5).hide();
				spriteSet.getButton(6).hide();
				spriteSet.getButton(7).setup(776, 577, 5, 4, 5, 0, 4, 0, 0);
				spriteSet.linkVertical(2, 7);
				spriteSet.refresh();
			}
			
			if(GameServices.getInstance().isSignedIn() && !loggedIn)
			{
				loggedIn = true;
				spriteSet.getButton(5).setup(762, 583, 4, 5, 6, 2, 4, 9, 1);
				spriteSet.getButton(6).setup(861, 583, 4, 5, 6, 2, 4, 13, 1);
				spriteSet.getButton(7).hide();
				spriteSet.linkVertical(2, 5);
				spriteSet.linkVertical(2, 6);
				spriteSet.linkHorizontal(5, 6);
				spriteSet.refresh();
			}
		}
		
		// Waits for optionFlags to reach 1 (done) or 2 (error) before closing the progress dialog.
		// Any other value keeps dialogPending set and skips the rest of the frame.
		if(dialogPending)
		{
			if(optionFlags.getValue() == 1)
			{
				LocalizedStrings.getInstance().hideProgress();
				dialogPending = false;
				LocalizedStrings.getInstance().showDone();
			}
			else if(optionFlags.getValue() == 2)
			{
				LocalizedStrings.getInstance().hideProgress();
				dialogPending = false;
				LocalizedStrings.getInstance().showError(LocalizedStrings.get("error"));
			}
		}
		else if(inputLocked || GameHolder.getGame().busy || GameHolder.getGame().sceneChanging || GameHolder.getGame().paused || GameHolder.getGame().popupOpen || GameHolder.getGame().messageBox.visible || GameHolder.getGame().suspended || paused)
		{
			;
		}
		else
		{
			// pulseFrame bounces between 0 and 8, one step per frame. draw() uses it as the x
			// offset of the arrow sprite.
			if(pulseUp)
			{
				++pulseFrame;
				if(pulseFrame >= 8)
				{
					pulseUp = false;
				}
			}
			else
			{
				--pulseFrame;
				if(pulseFrame <= 0)
				{
					pulseUp = true;
				}
			}
			
			if(flashing)
			{
				// flashFrame runs 0..20, indexing all 21 entries of waveOffsets, and is reset to 0
				// before it can read past the end.
				++flashFrame;
				// the mode flips halfway through the slide animation
				if(flashFrame == 11)
				{
					GameHolder.getGame().stageData.nyankoFlag.value = !GameHolder.getGame().stageData.nyankoFlag.value;
				}
				
				if(flashFrame >= 21)
				{
					flashing = false;
					flashFrame = 0;
				}
			}
			
			spriteSet.update();
			// Fade-in after returning from another scene. Input stays deactivated until stateTimer
			// reaches fadeInTime.
			if(loading)
			{
				++stateTimer;
				if(stateTimer >= GameHolder.getGame().stageData.fadeInTime.getValue())
				{
					loading = false;
					stateTimer = 0;
					spriteSet.refresh();
					if(hintHidden == 0)
					{
						spriteSet.lock(1);
					}
					
					// every third visit alternates between the two ad placements
					if(frameCount % 3 == 0)
					{
						if(GameHolder.getGame().adToggle == 0)
						{
							MyActivity.chartboost.showInterstitial();
							GameHolder.getGame().adToggle = 1;
						}
						else
						{
							((MyActivity)App.getInstance().getActivity()).showInterstitial("main_menu");
							GameHolder.getGame().adToggle = 0;
						}
					}
				}
			}
			else
			{
				if(hintHidden == 0)
				{
					spriteSet.lock(1);
				}
				
				// A chosen action plays a fade-out over fadeOutTime frames, then the scene
				// changes. Music stops on the first frame only when the action is 1.
				if(pendingAction != -1)
				{
					if(stateTimer == 0 && pendingAction == 1)
					{
						Music.getInstance().stop();
					}
					
					++stateTimer;
					if(stateTimer > GameHolder.getGame().stageData.fadeOutTime.getValue())
					{
						if(pendingAction == 1)
						{
							// load the world, area and stage tables for the selected mode
							AssetTextReader reader = new AssetTextReader();
							int stageIndex = 0;
							int areaIndex = 0;
							// If the chosen file does not open, the tables keep their previous
							// contents and the scene still changes.
							if(GameHolder.getGame().stageData.nyankoFlag.value)
							{
								if(reader.openFile(StringUtils.format("nyankostage.csv", new Object[0])))
								{
									reader.readFields();
									int worldCount = reader.getInt(0);
									
									for(int world = 0; world < worldCount; ++world)
									{
										reader.readFields();
										reader.readFields();
										
										for(int column = 0; column < 5; ++column)
										{
											GameHolder.getGame().stageData.worlds[world][column] = reader.getInt(column);
										}
										
										int areaCount = reader.getInt(3);
										
										for(int area = areaIndex; area < areaIndex + areaCount; ++area)
										{
											reader.readFields();
											int stageCount = reader.getInt(0);
											GameHolder.getGame().stageData.stageCounts[area] = stageCount;
											GameHolder.getGame().stageData.stageOffsets[area] = stageIndex;
											
											for(int stage = stageIndex; stage < stageCount + stageIndex; ++stage)
											{
												reader.readFields();
												
												for(int column = 0; column < 16; ++column)
												{
													GameHolder.getGame().stageData.stageHeaders[stage][column] = reader.getInt(column);
												}
												
												reader.readFields();
												
												for(int column = 0; column < 13; ++column)
												{
													GameHolder.getGame().stageData.stageDetails[stage][column] = reader.getInt(column);
												}
											}
											
											stageIndex += stageCount;
										}
										
										areaIndex += areaCount;
									}
								}
							}
							else if(reader.openFile(StringUtils.format("stage.csv", new Object[0])))
							{
								reader.readFields();
								int worldCount = reader.getInt(0);
								
								for(int world = 0; world < worldCount; ++world)
								{
									reader.readFields();
									reader.readFields();
									
									for(int column = 0; column < 5; ++column)
									{
										GameHolder.getGame().stageData.worlds[world][column] = reader.getInt(column);
									}
									
									int areaCount = reader.getInt(3);
									
									for(int area = areaIndex; area < areaIndex + areaCount; ++area)
									{
										reader.readFields();
										int stageCount = reader.getInt(0);
										GameHolder.getGame().stageData.stageCounts[area] = stageCount;
										GameHolder.getGame().stageData.stageOffsets[area] = stageIndex;
										
										for(int stage = stageIndex; stage < stageCount + stageIndex; ++stage)
										{
											reader.readFields();
											
											for(int column = 0; column < 16; ++column)
											{
												GameHolder.getGame().stageData.stageHeaders[stage][column] = reader.getInt(column);
											}
											
											reader.readFields();
											
											for(int column = 0; column < 13; ++column)
											{
												GameHolder.getGame().stageData.stageDetails[stage][column] = reader.getInt(column);
											}
										}
										
										stageIndex += stageCount;
									}
									
									areaIndex += areaCount;
								}
							}
						}
						
						GameHolder.getGame().changeScene(pendingAction);
					}
				}
				else
				{
					// Buttons share indexes across both layouts: 0 and 1 mean different things
					// depending on built.
					switch(spriteSet.getPressed())
					{
					case 0:
						if(!built)
						{
							pendingAction = 1;
							GameHolder.getGame().stageData.setStage(0);
							spriteSet.deactivate();
						}
						break;
					case 1:
						if(built)
						{
							pendingAction = 1;
							savedScore = spriteSet.getSelection();
							// Each selector entry covers 5 consecutive stages. Example: selection
							// 2 starts at stage 10.
							GameHolder.getGame().stageData.setStage(spriteSet.getSelection() * 5);
							spriteSet.deactivate();
						}
						else
						{
							// Swaps the main menu for the 3-button stage selector and restores the
							// last selection from savedScore.
							spriteSet.clear();
							spriteSet.init(3, GameHolder.getGame().sprites);
							spriteSet.getButton(0).setupSelector(471, 288, hintHidden);
							spriteSet.getButton(1).setup(742, 576, 2, 2, 3, 1, 41, 0, 1);
							spriteSet.getButton(2).setup(491, 298, 2, 4, 5, 2, 2, 6, 1);
							spriteSet.linkVertical(0, 1);
							spriteSet.sprites[0].selection = savedScore;
							spriteSet.focus(0);
							built = true;
							scrollIndex = 0;
							selectedIndex = 0;
						}
						break;
					case 2:
						// Leaves the selector and rebuilds the full 9-button main menu. It keeps
						// the selector position in savedScore for the next visit.
						if(built)
						{
							savedScore = spriteSet.getSelection();
							spriteSet.clear();
							spriteSet.init(9, GameHolder.getGame().sprites);
							spriteSet.getButton(0).setup(561, 328, 4, 1, 2, 1, 1, 0, 1);
							spriteSet.getButton(1).setup(561, 401, 4, 1, 2, 1, 40, 0, 1);
							spriteSet.getButton(2).setup(762, 474, 4, 7, 8, 1, 0, 0, 1);
							spriteSet.getButton(3).setup(561, 474, 4, 7, 8, 1, 8, 0, 1);
							// A screen wider than 960 moves the side button 40 px left, offsetting
							// the wider draw origin.
							if(showSideButton && GameHolder.getGame().getScreenWidth() - 960 > 0)
							{
								spriteSet.getButton(4).setup(35, 355, 5, 1, 1, 0, 4, 0, 0);
							}
							else if(showSideButton)
							{
								spriteSet.getButton(4).setup(75, 355, 5, 1, 1, 0, 4, 0, 0);
							}
							else
							{
								spriteSet.getButton(4).hide();
							}
							
							if(loggedIn)
							{
								spriteSet.getButton(5).setup(762, 583, 4, 5, 6, 2, 4, 9, 1);
								spriteSet.getButton(6).setup(861, 583, 4, 5, 6, 2, 4, 13, 1);
								spriteSet.getButton(7).hide();
							}
							else
							{
								spriteSet.getButton(5).hide();
								spriteSet.getButton(6).hide();
								spriteSet.getButton(7).setup(776, 577, 5, 4, 5, 0, 4, 0, 0);
							}
							
							if(optionEnabled)
							{
								spriteSet.getButton(8).setup(44, 260, 5, 8, 8, 0, 4, 0, 0);
							}
							else
							{
								spriteSet.getButton(8).setup(44, 260, 5, 7, 7, 0, 4, 0, 0);
							}
							
							spriteSet.linkVertical(0, 1);
							spriteSet.linkVertical(1, 2);
							spriteSet.linkVertical(1, 3);
							spriteSet.linkHorizontal(3, 2);
							if(loggedIn)
							{
								spriteSet.linkVertical(2, 5);
								spriteSet.linkVertical(2, 6);
								spriteSet.linkHorizontal(5, 6);
							}
							else
							{
								spriteSet.linkVertical(2, 7);
							}
							
							if(hintHidden == 0)
							{
								spriteSet.lock(1);
							}
							
							built = false;
						}
						else
						{
							pendingAction = 2;
							spriteSet.deactivate();
						}
						break;
					case 3:
						// With no network, input is paused until the one-button dialog is
						// dismissed. The listener then clears the pause.
						if(!LocalizedStrings.isNetworkAvailable())
						{
							GameHolder.getGame().paused = true;
							String[] buttons = new String[] {LocalizedStrings.get("yes")};
							LocalizedStrings.getInstance().showDialog(LocalizedStrings.get("network_unavailable"), buttons, 1, new NetworkAlertListenerA(this));
						}
						else
						{
							((MyActivity)App.getInstance().getActivity()).openMoreGames();
						}
						break;
					case 4:
						flashing = true;
						break;
					case 5:
						if(!LocalizedStrings.isNetworkAvailable())
						{
							GameHolder.getGame().paused = true;
							String[] buttons = new String[] {LocalizedStrings.get("yes")};
							LocalizedStrings.getInstance().showDialog(LocalizedStrings.get("network_unavailable"), buttons, 1, new NetworkAlertListenerB(this));
						}
						else
						{
							GameServices.getInstance().showAchievements();
						}
						break;
					case 6:
						if(!LocalizedStrings.isNetworkAvailable())
						{
							GameHolder.getGame().paused = true;
							String[] buttons = new String[] {LocalizedStrings.get("yes")};
							LocalizedStrings.getInstance().showDialog(LocalizedStrings.get("network_unavailable"), buttons, 1, new NetworkAlertListenerC(this));
						}
						else if(retryCount > 0)
						{
							LocalizedStrings.getInstance().showProgress(LocalizedStrings.get("connecting"));
							GameServices.getInstance().submitScore("YOUR_LEADERBOARD_ID", retryCount);
						}
						else
						{
							GameServices.getInstance().showLeaderboard("YOUR_LEADERBOARD_ID");
						}
						break;
					case 7:
						if(!LocalizedStrings.isNetworkAvailable())
						{
							GameHolder.getGame().paused = true;
							String[] buttons = new String[] {LocalizedStrings.get("yes")};
							LocalizedStrings.getInstance().showDialog(LocalizedStrings.get("network_unavailable"), buttons, 1, new NetworkAlertListenerD(this));
						}
						else
						{
							GameServices.getInstance().signIn();
							spriteSet.deactivate();
							// The sign-in result is picked up by the state check at the top of
							// update().
							syncing = true;
						}
						break;
					case 8:
						spriteSet.deactivate();
						// The option toggle takes effect only in enter(), where optionEnabled is
						// copied from pendingOption. Action 0 fades out and then changes to scene
						// 0.
						pendingOption = !optionEnabled;
						GameHolder.getGame();
						pendingAction = 0;
					}
					
					// back from the stage selector rebuilds the main menu
					if(built && GameHolder.getGame().consumeBackKey())
					{
						savedScore = spriteSet.getSelection();
						spriteSet.clear();
						spriteSet.init(9, GameHolder.getGame().sprites);
						spriteSet.getButton(0).setup(561, 328, 4, 1, 2, 1, 1, 0, 1);
						spriteSet.getButton(1).setup(561, 401, 4, 1, 2, 1, 40, 0, 1);
						spriteSet.getButton(2).setup(762, 474, 4, 7, 8, 1, 0, 0, 1);
						spriteSet.getButton(3).setup(561, 474, 4, 7, 8, 1, 8, 0, 1);
						if(showSideButton)
						{
							spriteSet.getButton(4).setup(75, 355, 5, 1, 1, 0, 4, 0, 0);
						}
						else
						{
							spriteSet.getButton(4).hide();
						}
						
						if(loggedIn)
						{
							spriteSet.getButton(5).setup(762, 583, 4, 5, 6, 2, 4, 9, 1);
							spriteSet.getButton(6).setup(861, 583, 4, 5, 6, 2, 4, 13, 1);
							spriteSet.getButton(7).hide();
						}
						else
						{
							spriteSet.getButton(5).hide();
							spriteSet.getButton(6).hide();
							spriteSet.getButton(7).setup(776, 577, 5, 4, 5, 0, 4, 0, 0);
						}
						
						if(optionEnabled)
						{
							spriteSet.getButton(8).setup(44, 260, 5, 8, 8, 0, 4, 0, 0);
						}
						else
						{
							spriteSet.getButton(8).setup(44, 260, 5, 7, 7, 0, 4, 0, 0);
						}
						
						spriteSet.linkVertical(0, 1);
						spriteSet.linkVertical(1, 2);
						spriteSet.linkVertical(1, 3);
						spriteSet.linkHorizontal(3, 2);
						if(loggedIn)
						{
							spriteSet.linkVertical(2, 5);
							spriteSet.linkVertical(2, 6);
							spriteSet.linkHorizontal(5, 6);
						}
						else
						{
							spriteSet.linkVertical(2, 7);
						}
						
						if(hintHidden == 0)
						{
							spriteSet.lock(1);
						}
						
						built = false;
					}
				}
			}
		}
	}

	/**
	 * Step 0 only: resets per-visit state and builds the main-menu layout.
	 */
	@Override
	void enter(int sceneId, int prevSceneId)
	{
		super.enter(sceneId, prevSceneId);
		if(getStep() == 0)
		{
			GameHolder.getGame().resetState();
			GameHolder.getGame().menuOpen = false;
			GameHolder.getGame().versionText.setStyledText("Ver.1.0.5", "FONT_SYSTEM_BOLD", 30);
			optionEnabled = pendingOption;
			DrawHelper.setTransitionType(GameHolder.getGame().getTransitionType());
			pendingAction = -1;
			stateTimer = 0;
			built = false;
			inputLocked = false;
			GameHolder.getGame().stageData.setStage(0);
			Music.getInstance().play();
			syncing = false;
			if(GameServices.getInstance().isSignedIn())
			{
				loggedIn = true;
			}
			else
			{
				loggedIn = false;
			}
			
			// first visit: reset the menu state and build the label texts
			if(GameHolder.getGame().getSceneHistory(1) == -1)
			{
				paused = false;
				GameHolder.getGame().suspended = false;
				optionEnabled = false;
				pendingOption = false;
				frameCount = 0;
				GameHolder.getGame().adToggle = 0;
				stageLoaded = false;
				GameHolder.getGame().stageCursor = 0;
				savedScore = 0;
				loading = false;
				GameHolder.getGame().labels[0].setText(LocalizedStrings.get("Option"), 30);
				GameHolder.getGame().labels[1].setText(LocalizedStrings.get("Start"), 30);
				GameHolder.getGame().labels[2].setText(LocalizedStrings.get("MainMenu"), 30);
				GameHolder.getGame().labels[3].setText(LocalizedStrings.get("Retry"), 30);
				GameHolder.getGame().labels[4].setText(LocalizedStrings.get("Resume"), 30);
				GameHolder.getGame().labels[9].setText(LocalizedStrings.get("GameCenter"), 30);
				GameHolder.getGame().labels[5].setText(LocalizedStrings.get("Off"), 30);
				GameHolder.getGame().labels[6].setText(LocalizedStrings.get("On"), 30);
				GameHolder.getGame().labels[7].setText(LocalizedStrings.get("Config"), 30);
				GameHolder.getGame().labels[8].setText(LocalizedStrings.get("more_games"), 30);
				GameHolder.getGame().labels[10].setText(LocalizedStrings.get("Reset"), 30);
				GameHolder.getGame().labels[11].setText(LocalizedStrings.get("Help"), 30);
				GameHolder.getGame().labels[12].setText(LocalizedStrings.get("Credits"), 30);
				GameHolder.getGame().labels[42].setText(LocalizedStrings.get("Slot-A"), 30);
				GameHolder.getGame().labels[43].setText(LocalizedStrings.get("Slot-B"), 30);
				GameHolder.getGame().labels[44].setText(LocalizedStrings.get("Select"), 30);
				GameHolder.getGame().labels[45].setText(LocalizedStrings.get("Option"), 30);
				GameHolder.getGame().labels[46].setText(LocalizedStrings.get("HiHi"), 30);
				GameHolder.getGame().labels[47].setText(LocalizedStrings.get("dash"), 30);
				GameHolder.getGame().labels[48].setText(LocalizedStrings.get("back"), 30);
				GameHolder.getGame().labels[49].setText(LocalizedStrings.get("text"), 30);
				GameHolder.getGame().labels[13].setText(LocalizedStrings.get("LEVEL"), 36);
				GameHolder.getGame().labels[14].setText("A", 36);
				GameHolder.getGame().labels[15].setText("B", 36);
				GameHolder.getGame().labels[16].setText("C", 36);
				GameHolder.getGame().labels[17].setText("D", 36);
				GameHolder.getGame().labels[18].setText("E", 36);
				GameHolder.getGame().labels[19].setText("F", 36);
				GameHolder.getGame().labels[20].setText("G", 36);
				GameHolder.getGame().labels[21].setText("H", 36);
				GameHolder.getGame().labels[22].setText("I", 36);
				GameHolder.getGame().labels[23].setText("J", 36);
				GameHolder.getGame().labels[24].setText("K", 36);
				GameHolder.getGame().labels[25].setText("L", 36);
				GameHolder.getGame().labels[26].setText("M", 36);
				GameHolder.getGame().labels[27].setText("N", 36);
				GameHolder.getGame().labels[28].setText("O", 36);
				GameHolder.getGame().labels[29].setText("P", 36);
				GameHolder.getGame().labels[30].setText("Q", 36);
				GameHolder.getGame().labels[31].setText("R", 36);
				GameHolder.getGame().labels[32].setText("S", 36);
				GameHolder.getGame().labels[33].setText("T", 36);
				GameHolder.getGame().labels[34].setText("U", 36);
				GameHolder.getGame().labels[35].setText("V", 36);
				GameHolder.getGame().labels[36].setText("W", 36);
				GameHolder.getGame().labels[37].setText("X", 36);
				GameHolder.getGame().labels[38].setText("Y", 36);
				GameHolder.getGame().labels[39].setText("Z", 36);
				GameHolder.getGame().labels[40].setText(LocalizedStrings.get("Continue"), 32);
				GameHolder.getGame().labels[41].setText(LocalizedStrings.get("CStart"), 32);
			}
			else
			{
				// Later entries start with a fade-in, and input stays off until it ends.
				loading = true;
				spriteSet.deactivate();
			}
			
			++frameCount;
			spriteSet.clear();
			spriteSet.init(9, GameHolder.getGame().sprites);
			spriteSet.getButton(0).setup(561, 328, 4, 1, 2, 1, 1, 0, 1);
			spriteSet.getButton(1).setup(561, 401, 4, 1, 2, 1, 40, 0, 1);
			spriteSet.getButton(2).setup(762, 474, 4, 7, 8, 1, 0, 0, 1);
			spriteSet.getButton(3).setup(561, 474, 4, 7, 8, 1, 8, 0, 1);
			if(showSideButton && GameHolder.getGame().getScreenWidth() - 960 > 0)
			{
				spriteSet.getButton(4).setup(35, 355, 5, 1, 1, 0, 4, 0, 0);
			}
			else if(showSideButton)
			{
				spriteSet.getButton(4).setup(75, 355, 5, 1, 1, 0, 4, 0, 0);
			}
			else
			{
				spriteSet.getButton(4).hide();
			}
			
			if(loggedIn)
			{
				spriteSet.getButton(5).setup(762, 583, 4, 5, 6, 2, 4, 9, 1);
				spriteSet.getButton(6).setup(861, 583, 4, 5, 6, 2, 4, 13, 1);
				spriteSet.getButton(7).hide();
			}
			else
			{
				spriteSet.getButton(5).hide();
				spriteSet.getButton(6).hide();
				spriteSet.getButton(7).setup(776, 577, 5, 4, 5, 0, 4, 0, 0);
			}
			
			if(optionEnabled)
			{
				spriteSet.getButton(8).setup(44, 260, 5, 8, 8, 0, 4, 0, 0);
			}
			else
			{
				spriteSet.getButton(8).setup(44, 260, 5, 7, 7, 0, 4, 0, 0);
			}
			
			spriteSet.linkVertical(0, 1);
			spriteSet.linkVertical(1, 2);
			spriteSet.linkVertical(1, 3);
			spriteSet.linkHorizontal(3, 2);
			if(loggedIn)
			{
				spriteSet.linkVertical(2, 5);
				spriteSet.linkVertical(2, 6);
				spriteSet.linkHorizontal(5, 6);
			}
			else
			{
				spriteSet.linkVertical(2, 7);
			}
			
			if(hintHidden == 0)
			{
				spriteSet.lock(1);
			}
			
			// The layout rebuild above may reactivate buttons, so the fade-in deactivates them
			// again.
			if(loading)
			{
				spriteSet.deactivate();
			}
		}
	}

	@Override
	void draw()
	{
		SpriteBatch batch = SpriteBatch.getInstance();
		SpriteSheet[] sheets = GameHolder.getGame().sprites;
		// offsetX centres the 960-wide layout. Example: a 1136-wide screen gives 88.
		int offsetX = (GameHolder.getGame().getScreenWidth() - 960) / 2;
		batch.begin();
		batch.setOffset(offsetX, -40);
		batch.setColor(255, 255, 255);
		if(offsetX > 0)
		{
			// The background is stretched to the full screen width, keeping the 1136:852 ratio.
			batch.drawScaled(sheets[4], -offsetX, -100, offsetX * 2 + 960, (offsetX * 2 + 960) * 852 / 1136, 0);
			batch.drawScaled(sheets[4], -offsetX, -6, offsetX * 2 + 960, 93, 11);
			batch.drawScaled(sheets[4], -offsetX, 635, offsetX * 2 + 960, 93, 12);
			batch.drawScaled(sheets[5], 19, 78, 922, 189, 0);
		}
		else
		{
			batch.draw(sheets[4], 0, 0, 0);
			batch.draw(sheets[4], 0, 0, 11);
			batch.draw(sheets[4], 0, 641, 12);
			batch.draw(sheets[5], 19, 78, 0);
		}
		
		if(optionEnabled)
		{
			batch.draw(sheets[5], 535, 228, 9);
		}
		
		if(!built)
		{
			batch.draw(sheets[5], pulseFrame + 8, 260, 6);
		}
		
		if(loggedIn && !built)
		{
			batch.draw(sheets[4], 821, 542, 14);
		}
		
		// fade the mode banner with its slide offset
		if(waveOffsets[flashFrame] < -20)
		{
			batch.setAlpha(0);
		}
		else
		{
			batch.setAlpha(waveOffsets[flashFrame] * 255 / 160);
		}
		
		if(offsetX > 0)
		{
			// Frame 2 or 3 picks the mode, and adding 8 picks the option variant.
			batch.draw(sheets[5], waveOffsets[flashFrame] - 40, 426, (optionEnabled ? 8 : 0) + 2 + (GameHolder.getGame().stageData.nyankoFlag.value ? 1 : 0));
		}
		else
		{
			batch.draw(sheets[5], waveOffsets[flashFrame], 426, (optionEnabled ? 8 : 0) + 2 + (GameHolder.getGame().stageData.nyankoFlag.value ? 1 : 0));
		}
		
		batch.setAlpha(255);
		spriteSet.draw();
		batch.setColor(0, 0, 0);
		// The three black copies offset by 2 px form a shadow under the white text drawn last.
		batch.drawText(GameHolder.getGame().versionText, GameHolder.getGame().getScreenWidth() - 4 + 2 - offsetX, LocalizedStrings.isFullScreen() ? 0 : 40, 2);
		batch.drawText(GameHolder.getGame().versionText, GameHolder.getGame().getScreenWidth() - 4 - offsetX, LocalizedStrings.isFullScreen() ? 0 : 42, 2);
		batch.drawText(GameHolder.getGame().versionText, GameHolder.getGame().getScreenWidth() - 4 + 2 - offsetX, LocalizedStrings.isFullScreen() ? 0 : 42, 2);
		batch.setColor(255, 255, 255);
		batch.drawText(GameHolder.getGame().versionText, GameHolder.getGame().getScreenWidth() - 4 - offsetX, LocalizedStrings.isFullScreen() ? 0 : 40, 2);
		if(pendingAction != -1)
		{
			DrawHelper.drawFadeOut(stateTimer);
		}
		
		if(loading)
		{
			DrawHelper.drawFadeIn(stateTimer);
		}
		
	}

	GameStageScene()
	{
		// 21 entries, one per flashFrame 0..20. The list is symmetric around the -100 dip.
		waveOffsets = new int[] {
			160, 158, 156, 152, 146, 134, 118, 92, 64, 28, -100, 28, 64, 92, 118, 134, 146, 152, 156, 158, 160
		};
		slotActive = new boolean[6];
		slotDone = new boolean[6];
		textLabels = new TapjoyRewardListener();
		spriteSet = new SpriteBoard();
		optionFlags = new VolumeValue();
		// blinkDurations is not read in this class.
		blinkDurations = new int[] {
			12, 6, 3, 2, 1
		};
	}
}
