/*
 * Node reference plus origin, rotation and scales, read from version 3 animation files.
 */
package jp.co.welrenix.anim;

public class Link {
    Node node;
    int nodeIndex;
    int originX;
    int originY;
    int rotation;
    int scaleX;
    int scaleY;
}
