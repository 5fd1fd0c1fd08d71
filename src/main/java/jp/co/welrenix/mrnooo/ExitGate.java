/*
 * Latches a back key press into the game's backKeyPending and consumes it, except on scene 0 when
 * no selector or action is pending.
 */
package jp.co.welrenix.mrnooo;

import jp.co.welrenix.anim.BackKeyHandler;

public class ExitGate extends BackKeyHandler {
	@Override
	public boolean handle() {
		if (GameHolder.getGame().getCurrentScene() != 0 || GameHolder.getGame().menu.selectorShown ||
				GameHolder.getGame().menu.pendingAction != -1) {
			GameHolder.getGame().backKeyPending = true;
			return true;
		} else {
			return false;
		}
	}
}
