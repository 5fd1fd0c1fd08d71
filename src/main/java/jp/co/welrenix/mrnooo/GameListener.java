package jp.co.welrenix.mrnooo;

import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;

import jp.co.welrenix.anim.StringUtils;
import jp.co.welrenix.lib.games.GameServiceListener;
import jp.co.welrenix.lib.games.GameServices;
import jp.co.welrenix.ranking.LocalizedStrings;

/**
 * Reacts to game-service callbacks by updating the shared game state held by GameHolder.
 */
class GameListener extends GameServiceListener {
	GameListener() {
	}

	@Override
	public void onSignInSucceeded() {
		GameHolder.getGame().clearSlots();
		// Achievements are fetched only on the first successful sign-in; the flag keeps later
		// sign-ins from reloading them.
		if (!GameHolder.getGame().menu.achievementsLoaded) {
			GameServices.getInstance().loadAchievements();
			GameHolder.getGame().menu.achievementsLoaded = true;
		}
		// The mode-specific refresh below runs only when signingIn is set, and the flag is
		// cleared so it runs once per change.
		if (!GameHolder.getGame().menu.signingIn) {
			return;
		}
		GameHolder.getGame().menu.signingIn = false;
		if (GameHolder.getGame().getCurrentScene() == 3) {
			GameHolder.getGame().resultScene.buttonPanel.showAll();
		}
		if (GameHolder.getGame().getCurrentScene() == 0) {
			GameHolder.getGame().menu.spriteSet.showAll();
		}
		return;
	}

	@Override
	public void onAchievementsLoaded(AchievementBuffer buffer) {
		int i;
		for (i = 0; i < buffer.getCount(); ++i) {
			if (buffer.get(i).getState() != Achievement.STATE_UNLOCKED)
				continue;
			// Buffer position i is used directly as the achievement index, so the buffer order
			// must match the achieved and submitted arrays.
			GameHolder.getGame().menu.achieved[i] = true;
			GameHolder.getGame().menu.submitted[i] = true;
		}
		return;
	}

	@Override
	public void onAchievementUnlocked(String id) {
		String[] achievementIds = { "CgkIh8ysk8QOEAIQAQ", "CgkIh8ysk8QOEAIQAg",
				"CgkIh8ysk8QOEAIQAw", "CgkIh8ysk8QOEAIQBA",
				"CgkIh8ysk8QOEAIQBQ", "CgkIh8ysk8QOEAIQBg" };
		// Only the six listed ids are mapped; the position in achievementIds is the index into
		// achieved, and an unknown id changes nothing.
		for (int i = 0; i < 6; i++) {
			if (StringUtils.isEqual(id, achievementIds[i])) {
				GameHolder.getGame().menu.achieved[i] = true;
			}
		}
		return;
	}

	@Override
	public void onScoreSubmitted(String id, int score) {
		LocalizedStrings.getInstance().hideProgress();
		// The score is cleared and saved only after the submit succeeds, so a failed
		// submit keeps the score.
		GameHolder.getGame().menu.bestScore = 0;
		GameHolder.getGame().saveGame();
		GameServices.getInstance().showLeaderboard("CgkIh8ysk8QOEAIQBw");
	}

	@Override
	public void onSignInFailed() {
		// Same refresh as a successful sign-in, but achievements are not loaded.
		GameHolder.getGame().clearSlots();
		if (!GameHolder.getGame().menu.signingIn) {
			return;
		}
		GameHolder.getGame().menu.signingIn = false;
		if (GameHolder.getGame().getCurrentScene() == 3) {
			GameHolder.getGame().resultScene.buttonPanel.showAll();
		}
		if (GameHolder.getGame().getCurrentScene() == 0) {
			GameHolder.getGame().menu.spriteSet.showAll();
		}
		return;
	}

	@Override
	public void onAchievementUnlockFailed(String id) {
		// Do nothing
	}

	@Override
	public void onScoreSubmitFailed(String id, int score) {
		LocalizedStrings.getInstance().hideProgress();
	}

	@Override
	public void onSignOut() {
		// Do nothing
	}
}
