/*
 * One track key: a time, a value, and the curve (with curveParam) used toward the next key.
 */
package jp.co.welrenix.anim;

class Keyframe {
    int time;
    int value;
    int curve;
    int curveParam;

    Keyframe() {
    }
}
