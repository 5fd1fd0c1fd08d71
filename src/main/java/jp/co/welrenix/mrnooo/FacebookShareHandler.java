/*
 * Fills in and closes the share web view for the game. When the page loads, it picks a localized
 * message by mode and stage outcome, formats the result score into it and hands it to the page
 * script as the default text. Results 0 or 1 and a finish tear the view down, and closing clears
 * the open flags. It reads shared state from GameHolder's game: shareViewState gates the page and
 * result handlers, and the scene number decides which screen's webViewOpen is cleared.
 */
package jp.co.welrenix.mrnooo;

import jp.co.welrenix.anim.PropertyTable;
import jp.co.welrenix.anim.StringUtils;
import jp.co.welrenix.anim.WebBridge;
import jp.co.welrenix.anim.WebViewListener;
import jp.co.welrenix.ranking.LocalizedStrings;

class FacebookShareHandler extends WebViewListener
{
  @Override
  public void onClosed()
  {
    // shareViewState 0 marks the web view as closed. onResult and onPageLoaded act only while it is 1.
    GameHolder.getGame().shareViewState= 0;
    // Only the screen that owns the view is updated: 0 is the menu, 2 the pause menu and 3 the
    // result scene. Any other scene number leaves every webViewOpen flag as it is.
    if (GameHolder.getGame().getCurrentScene() == 0)
      GameHolder.getGame().menu.webViewOpen= false;
    else if (GameHolder.getGame().getCurrentScene() == 2) 
        GameHolder.getGame().pauseMenu.webViewOpen= false;
    else if (GameHolder.getGame().getCurrentScene() == 3) 
        GameHolder.getGame().resultScene.webViewOpen= false;
  }

  @Override
  public void onResult(int result)
  {
    // Result codes 0 and 1 close the view and any other code leaves it open. After onClosed has
    // reset shareViewState, no result does anything.
    if (GameHolder.getGame().shareViewState == 1)
      if ((result == 0) || (result == 1))
        LocalizedStrings.getInstance().destroyWebView();
  }

  @Override
  public void onPageLoaded(String text)
  {
    // The message key is built from three flags. The _dr suffix is used when menu.droidMode,
    // the ny_ prefix when runner.isAltMode, and txt3, txt2 or txt is chosen by stage.completed,
    // then stage.secondary, then neither. Every variant takes the result scene's totalScore.
    if (GameHolder.getGame().shareViewState == 1)
    {
      // Each of the twelve branches assigns text, so whatever the page passed in is always
      // replaced.
      Object[] args;
      // Example: droidMode true, isAltMode false and completed true select facebook_txt3_dr, and a
      // totalScore of 1200 becomes that pattern's first argument.
      if (GameHolder.getGame().menu.droidMode)
      {
        if (GameHolder.getGame().stage.runner.isAltMode)
        {
          if (GameHolder.getGame().stage.completed)
          {
            args = new Object[1];
            args[0] = Integer.valueOf(GameHolder.getGame().resultScene.totalScore);
            text = StringUtils.format(LocalizedStrings.lookupString("ny_facebook_txt3_dr"), args);
          }
          else if (GameHolder.getGame().stage.secondary)
          {
            args = new Object[1];
            args[0] = Integer.valueOf(GameHolder.getGame().resultScene.totalScore);
            text = StringUtils.format(LocalizedStrings.lookupString("ny_facebook_txt2_dr"), args);
          }
          else
          {
            args = new Object[1];
            args[0] = Integer.valueOf(GameHolder.getGame().resultScene.totalScore);
            text = StringUtils.format(LocalizedStrings.lookupString("ny_facebook_txt_dr"), args);
          }
        }
        else if (GameHolder.getGame().stage.completed)
        {
          args = new Object[1];
          args[0] = Integer.valueOf(GameHolder.getGame().resultScene.totalScore);
          text = StringUtils.format(LocalizedStrings.lookupString("facebook_txt3_dr"), args);
        }
        else if (GameHolder.getGame().stage.secondary)
        {
          args = new Object[1];
          args[0] = Integer.valueOf(GameHolder.getGame().resultScene.totalScore);
          text = StringUtils.format(LocalizedStrings.lookupString("facebook_txt2_dr"), args);
        }
        else
        {
          args = new Object[1];
          args[0] = Integer.valueOf(GameHolder.getGame().resultScene.totalScore);
          text = StringUtils.format(LocalizedStrings.lookupString("facebook_txt_dr"), args);
        }
      }
      else if (GameHolder.getGame().stage.runner.isAltMode)
      {
        if (GameHolder.getGame().stage.completed)
        {
          args = new Object[1];
          args[0] = Integer.valueOf(GameHolder.getGame().resultScene.totalScore);
          text = StringUtils.format(LocalizedStrings.lookupString("ny_facebook_txt3"), args);
        }
        else if (GameHolder.getGame().stage.secondary)
        {
          args = new Object[1];
          args[0] = Integer.valueOf(GameHolder.getGame().resultScene.totalScore);
          text = StringUtils.format(LocalizedStrings.lookupString("ny_facebook_txt2"), args);
        }
        else
        {
          args = new Object[1];
          args[0] = Integer.valueOf(GameHolder.getGame().resultScene.totalScore);
          text = StringUtils.format(LocalizedStrings.lookupString("ny_facebook_txt"), args);
        }
      }
      else if (GameHolder.getGame().stage.completed)
      {
        args = new Object[1];
        args[0] = Integer.valueOf(GameHolder.getGame().resultScene.totalScore);
        text = StringUtils.format(LocalizedStrings.lookupString("facebook_txt3"), args);
      }
      else if (GameHolder.getGame().stage.secondary)
      {
        args = new Object[1];
        args[0] = Integer.valueOf(GameHolder.getGame().resultScene.totalScore);
        text = StringUtils.format(LocalizedStrings.lookupString("facebook_txt2"), args);
      }
      else
      {
        Object[] defaultArgs = new Object[1];
        defaultArgs[0] = Integer.valueOf(GameHolder.getGame().resultScene.totalScore);
        text = StringUtils.format(LocalizedStrings.lookupString("facebook_txt"), defaultArgs);
      }
      // The text is passed as a single-quoted JavaScript string literal, its backslashes and
      // quotes escaped, to the page's setDefaultText.
      LocalizedStrings.getInstance().evaluateJs("setDefaultText('" + text.replace("\\", "\\\\").replace("'", "\\'") + "')");
    }
  }

  @Override
  public void onData(PropertyTable properties)
  {
  }

  @Override
  public void onFinish(String text)
  {
    // Finishing destroys the view whatever shareViewState holds.
    WebBridge.getInstance().destroyWebView();
  }
}
