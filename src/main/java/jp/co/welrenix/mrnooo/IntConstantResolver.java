/*
 * Looks up integer ids for strings, images and sounds, each on its own holder object created once
 * in the constructor.
 */
package jp.co.welrenix.mrnooo;

import jp.co.welrenix.anim.Backend;

// Resolves resource ids by reading the public int field of the given name; -1 if it cannot be read.
class IntConstantResolver extends Backend {
  DrawableIds drawableIds;
  SoundIds soundIds;
  StringIds stringIds;

  IntConstantResolver()
  {
    drawableIds= new DrawableIds();
    soundIds= new SoundIds();
    stringIds= new StringIds();
  }

  @Override
  public int resolveStringId(String name)
  {
    try
    {
      // getField also finds public static fields, and getInt ignores the instance for those.
      return stringIds.getClass().getField(name).getInt(stringIds);
    }
    catch (Exception e)
    {
    }
    return -1;
  }

  @Override
  public int resolveImageId(String name)
  {
    try
    {
      return drawableIds.getClass().getField(name).getInt(drawableIds);
    }
    catch (Exception e)
    {
    }
    return -1;
  }

  @Override
  public int resolveSoundId(String name)
  {
    try
    {
      return soundIds.getClass().getField(name).getInt(soundIds);
    }
    catch (Exception e)
    {
    }
    return -1;
  }
}
