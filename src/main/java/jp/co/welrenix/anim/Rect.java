/*
 * Rectangle edges in integers; draw passes them as the source region of a clipped node.
 */
package jp.co.welrenix.anim;

public class Rect {
    public int left;
    public int top;
    public int right;
    public int bottom;
}
