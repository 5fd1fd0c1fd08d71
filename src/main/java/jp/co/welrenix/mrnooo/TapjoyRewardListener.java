/*
 * Turns Tapjoy point callbacks into in-game coins and keeps the stage's ad and dialog flags in
 * step. A positive balance from getUpdatePoints is stored in pendingPoints and spent in full. The
 * spend response adds it to coins, saves, and either queues a continue dialog or clears the slots.
 * A finished video sets videoWatched, which makes a later zero-balance update poll again. A view
 * close lets dialogs show again once no views are open.
 */
package jp.co.welrenix.mrnooo;

import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyFullScreenAdNotifier;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoySpendPointsNotifier;
import com.tapjoy.TapjoyVideoNotifier;
import com.tapjoy.TapjoyViewNotifier;

import jp.co.welrenix.anim.StringUtils;
import jp.co.welrenix.ranking.LocalizedStrings;

public class TapjoyRewardListener implements TapjoyFullScreenAdNotifier,
		TapjoyNotifier, TapjoySpendPointsNotifier, TapjoyVideoNotifier,
		TapjoyViewNotifier {
	/**
	 * Holds the balance being spent between the spend request and its response, and is reset to 0
	 * after crediting. It is not cleared when the spend fails.
	 */
	int pendingPoints;

	@Override
	public void getFullScreenAdResponse() {
		GameHolder.getGame().stage.adReady = true;
		GameHolder.getGame().stage.adFailed = false;
	}

	@Override
	public void getFullScreenAdResponseFailed(int error) {
		GameHolder.getGame().stage.adReady = false;
		GameHolder.getGame().stage.adFailed = true;
	}

	@Override
	public void getSpendPointsResponse(String currencyName, int pointTotal) {
		GameHolder.getGame().coins += this.pendingPoints;
		// Coins are capped: 9999990 plus 20 gives 10000010, which becomes 9999999.
		if (GameHolder.getGame().coins > 9999999)
			GameHolder.getGame().coins = 9999999;
		GameHolder.getGame().saveGame();
		// The dialog is shown only in scene 1 with the stage in state 7 and canShow set. It clears
		// canShow and sets awaitingAnswer, which SpendPointsCallback checks before taking a point.
		if ((GameHolder.getGame().getCurrentScene() == 1)
				&& (GameHolder.getGame().stage.getState() == 7)
				&& (GameHolder.getGame().stage.canShow)) {
			GameHolder.getGame().stage.canShow = false;
			GameHolder.getGame().stage.awaitingAnswer = true;
			String[] buttons = new String[1];
			buttons[0] = LocalizedStrings.lookupString("ok");
			LocalizedStrings.getInstance().enqueue(
					StringUtils.format(LocalizedStrings.lookupString("continue_sel"),
							new Object[] { Integer.valueOf(this.pendingPoints) }),
					buttons, 1, new SpendPointsCallback(this));
		} else {
			GameHolder.getGame().clearSlots();
		}
		this.pendingPoints = 0;
	}

	@Override
	public void getSpendPointsResponseFailed(String error) {
	}

	@Override
	public void getUpdatePoints(String currencyName, int pointTotal) {
		// A positive balance always clears videoWatched, so the following block also drops
		// pointsPending.
		if (pointTotal > 0) {
			this.pendingPoints = pointTotal;
			TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(pointTotal, this);
			GameHolder.getGame().videoWatched = false;
		} else if (GameHolder.getGame().pointsPending) {
			if ((!GameHolder.getGame().videoWatched)
					&& (GameHolder.getGame().stage.canShow)) {
				GameHolder.getGame().stage.showPending = true;
			} else if ((GameHolder.getGame().videoWatched)
					&& (GameHolder.getGame().stage.canShow)) {
				TapjoyConnect.getTapjoyConnectInstance().getTapPoints(
						GameHolder.getGame().menu.tapjoyListener);
			}
		}
		// pointsPending survives only while a watched video still awaits its points, so later
		// updates can keep polling.
		if ((GameHolder.getGame().pointsPending)
				&& (!GameHolder.getGame().videoWatched)) {
			GameHolder.getGame().pointsPending = false;
		}
	}

	@Override
	public void getUpdatePointsFailed(String error) {
		// Same handling as a zero balance, but pointsPending is never cleared here.
		if (GameHolder.getGame().pointsPending) {
			if ((!GameHolder.getGame().videoWatched)
					&& (GameHolder.getGame().stage.canShow)) {
				GameHolder.getGame().stage.showPending = true;
			} else if ((GameHolder.getGame().videoWatched)
					&& (GameHolder.getGame().stage.canShow)) {
				TapjoyConnect.getTapjoyConnectInstance().getTapPoints(
						GameHolder.getGame().menu.tapjoyListener);
			}
		}
	}

	@Override
	public void videoComplete() {
		GameHolder.getGame().videoWatched = true;
	}

	@Override
	public void videoError(int statusCode) {
	}

	@Override
	public void videoStart() {
	}

	@Override
	public void viewDidClose(int viewType) {
		// canShow comes back only when the stage counts no open views.
		if (GameHolder.getGame().stage.viewOpenCount == 0) {
			GameHolder.getGame().stage.canShow = true;
		}
	}

	@Override
	public void viewDidOpen(int viewType) {
	}

	@Override
	public void viewWillClose(int viewType) {
	}

	@Override
	public void viewWillOpen(int viewType) {
	}
}
