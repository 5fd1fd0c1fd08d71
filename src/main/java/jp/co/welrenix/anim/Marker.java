package jp.co.welrenix.anim;

/**
 * Empty package-private class with no members.
 */
class Marker {

    Marker() {
    }
}
