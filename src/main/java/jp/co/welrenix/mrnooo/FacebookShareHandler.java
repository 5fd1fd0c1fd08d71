package jp.co.welrenix.mrnooo;

import jp.co.welrenix.anim.PropertyTable;
import jp.co.welrenix.anim.StringUtils;
import jp.co.welrenix.anim.WebBridge;
import jp.co.welrenix.framework.core.WebViewListener;
import jp.co.welrenix.ranking.LocalizedStrings;

class FacebookShareHandler extends WebViewListener
{
  @Override
  public void onClose()
  {
    // menuState 0 marks the web view as closed. onResult and onPageLoaded act only while it is 1.
    GameHolder.getGame().menuState= 0;
    if (GameHolder.getGame().getMenuMode() == 0)
      GameHolder.getGame().host.dragActive= false;
    else if (GameHolder.getGame().getMenuMode() == 2) 
        GameHolder.getGame().shareDialog.visible= false;
    else if (GameHolder.getGame().getMenuMode() == 3) 
        GameHolder.getGame().fbPanel.active= false;
  }

  @Override
  public void onResult(int result)
  {
    if (GameHolder.getGame().menuState == 1)
      if ((result == 0) || (result == 1))
        LocalizedStrings.getInstance().dismiss();
  }

  @Override
  public void onPageLoaded(String text)
  {
    // The message key is built from three flags. The _dr suffix is used when the host hasFriends,
    // the ny_ prefix when options.enabled, and txt3, txt2 or txt is chosen by facebookShared, then
    // compact, then neither. Every variant takes fbPanel.count as its only argument.
    if (GameHolder.getGame().menuState == 1)
    {
      Object[] args;
      if (GameHolder.getGame().host.hasFriends)
      {
        if (GameHolder.getGame().state.options.enabled)
        {
          if (GameHolder.getGame().state.facebookShared)
          {
            args = new Object[1];
            args[0] = Integer.valueOf(GameHolder.getGame().fbPanel.count);
            text = StringUtils.format(LocalizedStrings.lookup("ny_facebook_txt3_dr"), args);
          }
          else if (GameHolder.getGame().state.options.compact)
          {
            args = new Object[1];
            args[0] = Integer.valueOf(GameHolder.getGame().fbPanel.count);
            text = StringUtils.format(LocalizedStrings.lookup("ny_facebook_txt2_dr"), args);
          }
          else
          {
            args = new Object[1];
            args[0] = Integer.valueOf(GameHolder.getGame().fbPanel.count);
            text = StringUtils.format(LocalizedStrings.lookup("ny_facebook_txt_dr"), args);
          }
        }
        else if (GameHolder.getGame().state.facebookShared)
        {
          args = new Object[1];
          args[0] = Integer.valueOf(GameHolder.getGame().fbPanel.count);
          text = StringUtils.format(LocalizedStrings.lookup("facebook_txt3_dr"), args);
        }
        else if (GameHolder.getGame().state.options.compact)
        {
          args = new Object[1];
          args[0] = Integer.valueOf(GameHolder.getGame().fbPanel.count);
          text = StringUtils.format(LocalizedStrings.lookup("facebook_txt2_dr"), args);
        }
        else
        {
          args = new Object[1];
          args[0] = Integer.valueOf(GameHolder.getGame().fbPanel.count);
          text = StringUtils.format(LocalizedStrings.lookup("facebook_txt_dr"), args);
        }
      }
      else if (GameHolder.getGame().state.options.enabled)
      {
        if (GameHolder.getGame().state.facebookShared)
        {
          args = new Object[1];
          args[0] = Integer.valueOf(GameHolder.getGame().fbPanel.count);
          text = StringUtils.format(LocalizedStrings.lookup("ny_facebook_txt3"), args);
        }
        else if (GameHolder.getGame().state.options.compact)
        {
          args = new Object[1];
          args[0] = Integer.valueOf(GameHolder.getGame().fbPanel.count);
          text = StringUtils.format(LocalizedStrings.lookup("ny_facebook_txt2"), args);
        }
        else
        {
          args = new Object[1];
          args[0] = Integer.valueOf(GameHolder.getGame().fbPanel.count);
          text = StringUtils.format(LocalizedStrings.lookup("ny_facebook_txt"), args);
        }
      }
      else if (GameHolder.getGame().state.facebookShared)
      {
        args = new Object[1];
        args[0] = Integer.valueOf(GameHolder.getGame().fbPanel.count);
        text = StringUtils.format(LocalizedStrings.lookup("facebook_txt3"), args);
      }
      else if (GameHolder.getGame().state.options.compact)
      {
        args = new Object[1];
        args[0] = Integer.valueOf(GameHolder.getGame().fbPanel.count);
        text = StringUtils.format(LocalizedStrings.lookup("facebook_txt2"), args);
      }
      else
      {
        Object[] defaultArgs = new Object[1];
        defaultArgs[0] = Integer.valueOf(GameHolder.getGame().fbPanel.count);
        text = StringUtils.format(LocalizedStrings.lookup("facebook_txt"), defaultArgs);
      }
      // The text is passed as a single-quoted JavaScript string literal to the page's
      // setDefaultText.
      LocalizedStrings.getInstance().runScript("setDefaultText('" + text + "')");
    }
  }

  @Override
  public void onData(PropertyTable properties)
  {
  }

  @Override
  public void onFinish(String text)
  {
    // The web view is torn down once the page reports that it is finished.
    WebBridge.getInstance().destroyWebView();
  }
}
