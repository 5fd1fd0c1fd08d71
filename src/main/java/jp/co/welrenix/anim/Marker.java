package jp.co.welrenix.anim;

/**
 * Empty package-private class with no members; the shown code gives it no behaviour.
 */
class Marker {

    Marker() {
    }
}
