/*
 * Runs a 45-frame explosion at a point given in 1/100 pixels and stored in pixels. start arms it,
 * update advances the frame and frees it at 45, and draw poses the stage's bomb model for the
 * current mode and draws it.
 */
package jp.co.welrenix.mrnooo;

import jp.co.welrenix.anim.SpriteBatch;

class Explosion {
	int x;
	int y;
	int frame;
	int state;

	void update() {
		if (this.state == 1) {
			++this.frame;
			if (this.frame >= 45) {
				this.state = 0;
			}
		}
	}

	void start(final int x, final int y) {
		this.state = 1;
		this.frame = 0;
		this.x = x / 100;
		this.y = y / 100;
	}

	void draw() {
		if (this.state == 1) {
			// Nodes 1 to 6 get one frame each, then node 2 is given a different one.
			if (GameHolder.getGame().stage.runner.isAltMode)
			{
				for (int i = 0; i < 6; ++i) {
					GameHolder.getGame().stage.bombModel.getNode(i + 1).setFrame(25);
				}
				GameHolder.getGame().stage.bombModel.getNode(2).setFrame(24);
			}
			else
			{
				for (int j = 0; j < 6; ++j) {
					GameHolder.getGame().stage.bombModel.getNode(j + 1).setFrame(142);
				}
				GameHolder.getGame().stage.bombModel.getNode(2).setFrame(141);
			}
			GameHolder.getGame().stage.bombModel.applyTimeline(GameHolder.getGame().stage.bombAnim, this.frame);
			SpriteBatch.getInstance().drawLayer(GameHolder.getGame().stage.bombModel, this.x, this.y);
		}
	}
}
