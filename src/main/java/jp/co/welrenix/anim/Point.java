/*
 * Mutable integer x,y pair; Node reuses one as the output of each corner transform.
 */
package jp.co.welrenix.anim;

public class Point {
    public int x;
    public int y;
}
