/*
 * Buffers raw touch events and turns them into state for each tick. setEvent stores the latest
 * coordinates and marks a down (action 0) or an up (2) as pending; a move (1) only updates the
 * coordinates. advance, called once per tick, copies these into the current position and sets
 * justPressed or justReleased for that one tick.
 */
package jp.co.welrenix.mrnooo;

class TouchTracker {
	int pointerId;
	int tapCount;
	int holdTime;
	int curX;
	int pendingX;
	int startX;
	int prevX;
	int curY;
	int pendingY;
	int startY;
	int prevY;
	boolean justPressed;
	boolean downPending;
	boolean pressing;
	boolean moved;
	boolean justReleased;
	boolean upPending;

	void reset() {
		this.holdTime = 0;
		this.tapCount = 0;
		this.pointerId = 0;
		this.prevX = 0;
		this.startX = 0;
		this.pendingX = 0;
		this.curX = 0;
		this.prevY = 0;
		this.startY = 0;
		this.pendingY = 0;
		this.curY = 0;
		this.upPending = false;
		this.justReleased = false;
		this.moved = false;
		this.pressing = false;
		this.downPending = false;
		this.justPressed = false;
	}

	void setEvent(final int action, final int x, final int y) {
		switch (action) {
			case 0: {
				this.downPending = true;
				this.pendingX = x;
				this.pendingY = y;
				break;
			}
			case 1: {
				this.pendingX = x;
				this.pendingY = y;
				break;
			}
			case 2: {
				this.upPending = true;
				this.pointerId = 0;
				this.pendingX = x;
				this.pendingY = y;
				break;
			}
			default: {
				break;
			}
		}
	}

	void advance() {
		this.prevX = this.curX;
		this.prevY = this.curY;
		this.curX = this.pendingX;
		this.curY = this.pendingY;
		// With pointerId 0, as setEvent leaves it after an up, an up that arrives in the same tick
		// as a down wins: the press is dropped and only the release is reported.
		if (this.upPending) {
			if (this.downPending && this.pointerId == 0) {
				this.downPending = false;
			}
			this.upPending = false;
			this.justReleased = true;
			this.pressing = false;
			this.justPressed = false;
		}
		else if (this.downPending) {
			this.downPending = false;
			this.justReleased = false;
			this.pressing = true;
			this.justPressed = true;
			// A new press sets the previous and start points to the press point, so drag distances
			// start at zero.
			this.prevX = this.curX;
			this.startX = this.curX;
			this.prevY = this.curY;
			this.startY = this.curY;
		}
		else {
			// justPressed and justReleased last for one tick only.
			this.justReleased = false;
			this.justPressed = false;
		}
	}
}
