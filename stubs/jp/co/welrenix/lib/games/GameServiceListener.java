// Stand-in for the game-services library's listener base (sign-in, achievement and score results).
package jp.co.welrenix.lib.games;

import com.google.android.gms.games.achievement.AchievementBuffer;

/**
 * Every result is ignored unless a subclass overrides it.
 */
public class GameServiceListener {

    public GameServiceListener() {
    }

    public void onSignInSucceeded() {
    }

    public void onSignInFailed() {
    }

    public void onSignOut() {
    }

    public void onAchievementsLoaded(AchievementBuffer buffer) {
    }

    public void onAchievementUnlocked(String id) {
    }

    public void onAchievementUnlockFailed(String id) {
    }

    public void onScoreSubmitted(String id, int score) {
    }

    public void onScoreSubmitFailed(String id, int score) {
    }
}
