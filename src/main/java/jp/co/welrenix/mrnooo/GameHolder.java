package jp.co.welrenix.mrnooo;

import jp.co.welrenix.anim.App;

/**
 * Hands out the one running game, which is the engine singleton.
 */
class GameHolder {
	/**
	 * The cast throws ClassCastException if the engine singleton is not a Game.
	 */
	static Game getGame() {
		return (Game) App.getInstance();
	}
}
