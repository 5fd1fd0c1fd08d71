package jp.co.welrenix.anim;

public class Stamp {
    private int stamp = 0;

    public int getStamp() {
        return this.stamp;
    }
}
