/*
 * Plays background music through one MediaPlayer and sound effects through a SoundPool, each sound
 * picked by an index into parallel per-sound arrays. setup() must run first to size those arrays.
 * createSoundPool() must come next, and loadSound() must run for each effect before play() can
 * sound it. Looping sounds are remembered so resumeLoops() can start them again with their stored
 * volumes. One shared instance is created by init() and handed out by getInstance().
 */
package jp.co.welrenix.anim;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

// Flag bits per sound: 1 = music, 2 = sound effect, 4 = looping.
public class SoundManager {

	/**
	 * Set only by init(), so getInstance() returns null until init() has run.
	 */
	static SoundManager instance;
	int soundCount;
	int [] flags;
	int [] resIds;
	/**
	 * Set when a sound with the looping bit is played and cleared by stop(); resumeLoops() replays
	 * every index still marked here.
	 */
	boolean [] looping;
	boolean [] loaded;
	int [] soundIds;
	/**
	 * Stream id of the last play of each effect, with 0 meaning none, so a stop is only sent for a
	 * real stream.
	 */
	int [] streamIds;
	/**
	 * Per-effect volume in percent, 100 by default. It is kept so a replay with restore set uses
	 * the same level.
	 */
	int [] seVolumes;
	boolean musicPaused;
	boolean sePaused;
	MediaPlayer musicPlayer;
	SoundPool soundPool;
	/**
	 * The master and track percentages are multiplied and divided by 10000 to give a 0 to 1 gain.
	 * For example, a master of 80 and a track of 50 give 4000 / 10000 = 0.4.
	 */
	int seMasterVolume = 100;
	int bgmMasterVolume = 100;
	int bgmVolume = 100;

	public static void init() {
		SoundManager.instance = new SoundManager();
	}
	SoundManager() {
	}
	public static SoundManager getInstance() {
		return instance;
	}

	/**
	 * Only effect sounds (bit 2) are loaded, and only once; music is created fresh on each play.
	 * If anything throws, loaded stays false and the exception is dropped.
	 */
	public void loadSound(int soundIndex) {
		try {
			if ((this.flags[soundIndex] & 2) != 0) {
				if (!this.loaded[soundIndex]) {
					// With soundsFromAssets, resIds is never filled, so sounds come from assets named
					// like snd007.ogg instead of resources.
					if (Config.getInstance().soundsFromAssets) {
						AssetFileDescriptor fd = Backend.getInstance().openAsset(StringUtils.format("snd%03d.ogg", soundIndex));
						if (fd == null) {
							return;
						}
						this.soundIds[soundIndex] = this.soundPool.load(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength(), 1);
						fd.close();
					} else {
						this.soundIds[soundIndex] = this.soundPool.load(App.instance.context, this.resIds[soundIndex], 1);
					}
					this.loaded[soundIndex] = true;
				}
			}
		} catch(Exception e) {
		}
	}
	/**
	 * When restore is true, the stored volume is kept and the argument is ignored; resumeLoops
	 * uses this. Bit 1 is tested first, so a sound with both bits set plays as music, unless music
	 * is paused.
	 */
	void playSound(int soundIndex, Volume volume, boolean restore) {
		try {
			if ((this.flags[soundIndex] & 1) != 0 && !this.musicPaused) {
				// Only one music track plays at a time. stop(-1) releases the current player and
				// clears the looping marks of music, and the check at the end sets the mark again.
				this.stop(-1);
				if (!restore) {
					if (volume == null) {
						this.bgmVolume = 100;
					} else {
						this.bgmVolume = volume.getVolume();
					}
				}
				if (!Config.getInstance().soundsFromAssets) {
					this.musicPlayer = MediaPlayer.create(App.instance.context, this.resIds[soundIndex]);
				} else {
					AssetFileDescriptor fd = Backend.getInstance().openAsset(StringUtils.format("snd%03d.ogg", soundIndex));
					if (fd == null) {
						return;
					}
					this.musicPlayer = new MediaPlayer();
					this.musicPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
					fd.close();
					this.musicPlayer.prepare();
				}
				this.musicPlayer.setLooping((this.flags[soundIndex] & 4) != 0);
				this.musicPlayer.setVolume(this.bgmMasterVolume * this.bgmVolume / 10000.0f, this.bgmMasterVolume * this.bgmVolume / 10000.0f);

				// While the app is inactive, the player is prepared but not started; the looping
				// mark is still recorded below.
				if (App.getInstance().isActive()) {
					this.musicPlayer.start();
				}
			} else if ((this.flags[soundIndex] & 2) != 0) {
				if (!this.sePaused) {
					if (!this.loaded[soundIndex]) {
						// An effect that is not loaded is skipped without a sound and without
						// recording its looping mark.
						return;
					}
					if (this.streamIds[soundIndex] != 0) {
						// 同じ効果音が既に再生されていれば停止
						this.soundPool.stop(this.streamIds[soundIndex]);
					}
					if (!restore) {
						if (volume == null) {
							this.seVolumes[soundIndex] = 100;
						} else {
							this.seVolumes[soundIndex] = volume.getVolume();
						}
					}
					if (App.getInstance().isActive()) {
						// A loop count of -1 repeats until stopped and 0 plays once; the returned
						// stream id is kept for later stops.
						this.streamIds[soundIndex] = this.soundPool.play(this.soundIds[soundIndex], this.seMasterVolume * this.seVolumes[soundIndex] / 10000.0f, this.seMasterVolume * this.seVolumes[soundIndex] / 10000.0f, 1, (this.flags[soundIndex] & 4) != 0 ? -1 : 0, 1.0f);
					}
				}
			}
			// This is reached even when effects are paused or the app is inactive, so
			// resumeLoops() can start the sound later. Only the early returns skip it.
			if ((this.flags[soundIndex] & 4) != 0) {
				this.looping[soundIndex] = true;
			}
		} catch(Exception e) {
		}
	}
	/**
	 * Pausing stops the player but keeps it. Unpausing starts nothing; a later play or
	 * resumeLoops() does.
	 */
	public void setMusicPaused(boolean value) {
		this.musicPaused = value;
		if (value) {
			if (this.musicPlayer != null) {
				this.musicPlayer.stop();
			}
		}
	}
	/**
	 * Keeps the caller's flags array and builds fresh per-sound arrays of length count. This
	 * clears loaded flags, stream ids and looping marks, and every effect volume becomes 100.
	 */
	public void setup(int[] flags, int count) {
		this.soundCount = count;
		this.flags = flags;
		this.soundIds = new int[count];
		this.streamIds = new int[count];
		this.looping = new boolean[count];
		this.loaded = new boolean[count];
		this.seVolumes = new int[count];
		// resIds stays null with soundsFromAssets, and every later path must then use assets.
		if (!Config.getInstance().soundsFromAssets) {
			this.resIds = new int[count];
		}
		for (int i = 0; i < count; i++) {
			if (!Config.getInstance().soundsFromAssets) {
				// Each resource is looked up by its generated name, so index 7 looks up "snd007".
				this.resIds[i] = Backend.instance.resolveSoundId(StringUtils.format("snd%03d", i));
			}
			this.seVolumes[i] = 100;
		}
	}
	/**
	 * Loaded and stream state are cleared for any index, even music or when no pool exists. The
	 * pool is only asked to unload a loaded effect.
	 */
	public void unloadSound(int soundIndex) {
		if ((this.flags[soundIndex] & 2) != 0) {
			if (this.loaded[soundIndex]) {
				if (this.soundPool != null) {
					this.soundPool.unload(this.soundIds[soundIndex]);
				}
			}
		}
		this.loaded[soundIndex] = false;
		this.streamIds[soundIndex] = 0;
	}
	/**
	 * Pausing stops the current effect streams but keeps their stream ids and looping marks.
	 * Unpausing restarts nothing.
	 */
	public void setSePaused(boolean value) {
		this.sePaused = value;
		if (value) {
			for (int i = 0; i < this.soundCount; i++) {
				if ((this.flags[i] & 2) != 0) {
					if (this.loaded[i]) {
						if (this.streamIds[i] != 0) {
							this.soundPool.stop(this.streamIds[i]);
						}
					}
				}
			}
		}
	}
	public void createSoundPool() {
		// The stream limit equals soundCount, so it is 0 unless setup() ran first.
		this.soundPool = new SoundPool(this.soundCount, AudioManager.STREAM_MUSIC, 0);
	}

	public void play(int soundIndex) {
		this.playSound(soundIndex, null, false);
	}
	/**
	 * After this, createSoundPool() must run again and each effect be loaded again before it can
	 * play; the looping flags stay for resumeLoops().
	 */
	public void release() {
		if (this.musicPlayer != null) {
			this.musicPlayer.release();
			this.musicPlayer = null;
		}
		if (this.soundPool != null) {
			this.soundPool.release();
			this.soundPool = null;
		}
		// Sound ids from the released pool are no longer usable, so every effect is marked
		// unloaded.
		for (int i = 0; i < this.soundCount; i++) {
			this.loaded[i] = false;
			this.streamIds[i] = 0;
		}
	}
	// -1 stops the music, -2 all sound effects, -4 everything; an index stops that sound.
	public void stop(final int soundIndex) {
		// && binds tighter than ||, so a non-negative index enters this branch only when it has
		// the music bit.
		if (soundIndex == -1 || soundIndex == -4 || soundIndex >= 0 && (this.flags[soundIndex] & 1) != 0) {
			if (this.musicPlayer != null) {
				this.musicPlayer.stop();
				this.musicPlayer.release();
				this.musicPlayer = null;
			}
			for (int i = 0; i < this.soundCount; i++) {
				if ((this.flags[i] & 1) != 0) {
					this.looping[i] = false;
				}
			}
		}
		// Effects that are not loaded are skipped here and keep their looping mark.
		if (soundIndex == -2 || soundIndex == -4) {
			for (int i = 0; i < this.soundCount; i++) {
				if ((this.flags[i] & 2) != 0) {
					if (this.loaded[i]) {
						if (this.streamIds[i] != 0) {
							this.soundPool.stop(this.streamIds[i]);
						}
						this.looping[i] = false;
					}
				}
			}
		} else if (soundIndex >= 0 && (this.flags[soundIndex] & 2) != 0) {
			if (this.loaded[soundIndex]) {
				if (this.streamIds[soundIndex] != 0) {
					this.soundPool.stop(this.streamIds[soundIndex]);
				}
				this.looping[soundIndex] = false;
			}
		}
	}
	/**
	 * Stops playback without releasing the player or clearing looping marks, so resumeLoops() can
	 * replay them later.
	 */
	public void stopAll() {
		if (this.musicPlayer != null) {
			this.musicPlayer.stop();
		}
		for (int i = 0; i < this.soundCount; i++) {
			if ((this.flags[i] & 2) != 0) {
				if (this.loaded[i]) {
					if (this.streamIds[i] != 0) {
						this.soundPool.stop(this.streamIds[i]);
					}
				}
			}
		}
	}
	/**
	 * Passes restore as true so music reuses bgmVolume and each effect its stored seVolumes entry.
	 */
	public void resumeLoops() {
		for (int i = 0; i < this.soundCount; i++) {
			if (this.looping[i]) {
				this.playSound(i, null, true);
			}
		}
	}
	public boolean isMusicPaused() {
		return this.musicPaused;
	}
	public boolean isSePaused() {
		return this.sePaused;
	}
}
