/*
 * One animated property: the target node index, a type handled by Animation's switch, a repeat
 * mode and the keys.
 */
package jp.co.welrenix.anim;

class Track {
    int target;
    int type;

    Track() {
    }

    int mode;
    int keyCount;
    Keyframe[] keys;
}
