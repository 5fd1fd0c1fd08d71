package jp.co.welrenix.mrnooo;

import jp.co.welrenix.anim.Backend;

// Resolves resource ids by reading the public int field of the given name; -1 if it cannot be read.
class IntConstantResolver extends Backend {
  /**
   * Fields are read reflectively by name, so each holder's public field names are the lookup keys.
   */
  DrawableIds constantsA;
  SoundIds constantsB;
  StringIds constantsC;

  IntConstantResolver()
  {
    constantsA= new DrawableIds();
    constantsB= new SoundIds();
    constantsC= new StringIds();
  }

  @Override
  public int resolveFontId(String name)
  {
    // Any lookup failure gives -1, such as a missing or non-public field, a field that is not an
    // int, or a null name. Names must match the field names exactly, including case.
    int result = -1;
    try
    {
      int value = constantsC.getClass().getField(name).getInt(constantsC);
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
      int value = constantsA.getClass().getField(name).getInt(constantsA);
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
      int value = constantsB.getClass().getField(name).getInt(constantsB);
      result = value;
      return result;
    }
    catch (Exception e)
    {
    }
    return result;
  }
}
