/*
 * Hosts the GL surface that drives the game through its renderer and forwards touch input. Touches
 * are passed to the game only when the app state is not 0. Each event reports one pointer's
 * position and id with a phase of down, move or up.
 */
package jp.co.welrenix.mrnooo;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import jp.co.welrenix.anim.App;

class GameView extends GLSurfaceView
{
  GameRenderer renderer;

  GameView(Context context)
  {
    super(context);
    renderer = new GameRenderer(context);
    setRenderer(renderer);
  }

  public boolean onTouchEvent(MotionEvent event)
  {
    if (App.getInstance().getState() != 0)
    {
      int action = event.getAction();
      // Masking drops the pointer-index bits, so secondary pointers go with the primary ones.
      int maskedAction = action & MotionEvent.ACTION_MASK;
      // For move events the action index is 0, so only the first pointer's position is reported.
      int pointerIndex=event.getActionIndex();
      // Touch phases passed on: 0 = down, 1 = move, 2 = up
      switch (maskedAction)
      {
      default:
        break;
      case MotionEvent.ACTION_DOWN:
      case MotionEvent.ACTION_POINTER_DOWN:
        GameHolder.getGame().handleTouch(0, (int)event.getX(pointerIndex), (int)event.getY(pointerIndex), event.getPointerId(pointerIndex));
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_POINTER_UP:
        GameHolder.getGame().handleTouch(2, (int)event.getX(pointerIndex), (int)event.getY(pointerIndex), event.getPointerId(pointerIndex));
        break;
      case MotionEvent.ACTION_MOVE:
          GameHolder.getGame().handleTouch(1, (int)event.getX(pointerIndex), (int)event.getY(pointerIndex), event.getPointerId(pointerIndex));
      }
    }
    // Returning true for every event, even ignored ones, keeps the later events of the gesture
    // coming to this view.
    return true;
  }
}
