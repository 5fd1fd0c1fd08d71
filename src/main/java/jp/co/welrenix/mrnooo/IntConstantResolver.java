package jp.co.welrenix.mrnooo;

import jp.co.welrenix.anim.Backend;

// Resolves resource ids by reading the public int field of the given name; -1 if it cannot be read.
class IntConstantResolver extends Backend {
  /**
   * Fields are read reflectively by name, so each holder's public field names are the lookup keys.
   */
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
  public int resolveFontId(String name)
  {
    // Any lookup failure gives -1, such as a missing or non-public field, a field that is not an
    // int, or a null name. Names must match the field names exactly, including case.
    int result = -1;
    try
    {
      int value = stringIds.getClass().getField(name).getInt(stringIds);
      result = value;
      return result;
    }
    catch (Exception e)
    {
    }
    return result;
  }

  @Override
  public int resolveImageId(String name)
  {
    int result = -1;
    try
    {
      int value = drawableIds.getClass().getField(name).getInt(drawableIds);
      result = value;
      return result;
    }
    catch (Exception e)
    {
    }
    return result;
  }

  @Override
  public int resolveSoundId(String name)
  {
    int result = -1;
    try
    {
      int value = soundIds.getClass().getField(name).getInt(soundIds);
      result = value;
      return result;
    }
    catch (Exception e)
    {
    }
    return result;
  }
}
