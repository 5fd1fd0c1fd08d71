/*
 * 3x3 transform for 2D integer points, held row-major in a nine-float array. Callers reset it with
 * setIdentity, setRotation or setTranslation, combine matrices with multiply, and apply the result
 * with transformPoint. Every setter writes a bottom row of 0,0,1, and transformPoint reads only
 * the top two rows.
 */
package jp.co.welrenix.anim;

public class Matrix3 {
    /**
     * Row-major: indices 0-2 are the first row, 3-5 the second, 6-8 the third; translation lives
     * at 2 and 5.
     */
    float[] values = new float[9];

    public Matrix3() {
        setIdentity();
    }

    public void setIdentity() {
        this.values[0] = 1.0f;
        this.values[1] = 0.0f;
        this.values[2] = 0.0f;
        this.values[3] = 0.0f;
        this.values[4] = 1.0f;
        this.values[5] = 0.0f;
        this.values[6] = 0.0f;
        this.values[7] = 0.0f;
        this.values[8] = 1.0f;
    }

    /**
     * Counter-clockwise rotation in degrees for y-up axes, through MathUtil's degree trig; for
     * example, 90 maps point (1,0) to about (0,1).
     */
    public void setRotation(float degrees) {
        this.values[0] = MathUtil.cosDeg(degrees);
        this.values[1] = -MathUtil.sinDeg(degrees);
        this.values[2] = 0.0f;
        this.values[3] = MathUtil.sinDeg(degrees);
        this.values[4] = MathUtil.cosDeg(degrees);
        this.values[5] = 0.0f;
        this.values[6] = 0.0f;
        this.values[7] = 0.0f;
        this.values[8] = 1.0f;
    }

    public void setTranslation(float tx, float ty) {
        this.values[0] = 1.0f;
        this.values[1] = 0.0f;
        this.values[2] = tx;
        this.values[3] = 0.0f;
        this.values[4] = 1.0f;
        this.values[5] = ty;
        this.values[6] = 0.0f;
        this.values[7] = 0.0f;
        this.values[8] = 1.0f;
    }

    /**
     * Each coordinate is cast to int, which truncates toward zero, so 2.7 becomes 2 and -2.7
     * becomes -2.
     */
    public void transformPoint(int x, int y, Point out) {
        out.x = (int)(this.values[0] * x + this.values[1] * y + this.values[2]);
        out.y = (int)(this.values[3] * x + this.values[4] * y + this.values[5]);
    }

    /**
     * Sets this to this times other, so other acts first on points; e.g. setTranslation(10,0) then
     * multiply(rotation 90) sends (1,0) to (0,1), then to (10,1).
     */
    public void multiply(Matrix3 other) {
        float m00 = this.values[0] * other.values[0] + this.values[1] * other.values[3] + this.values[2] * other.values[6];
        float m01 = this.values[0] * other.values[1] + this.values[1] * other.values[4] + this.values[2] * other.values[7];
        float m02 = this.values[0] * other.values[2] + this.values[1] * other.values[5] + this.values[2] * other.values[8];
        float m10 = this.values[3] * other.values[0] + this.values[4] * other.values[3] + this.values[5] * other.values[6];
        float m11 = this.values[3] * other.values[1] + this.values[4] * other.values[4] + this.values[5] * other.values[7];
        float m12 = this.values[3] * other.values[2] + this.values[4] * other.values[5] + this.values[5] * other.values[8];
        float m20 = this.values[6] * other.values[0] + this.values[7] * other.values[3] + this.values[8] * other.values[6];
        float m21 = this.values[6] * other.values[1] + this.values[7] * other.values[4] + this.values[8] * other.values[7];
        float m22 = this.values[6] * other.values[2] + this.values[7] * other.values[5] + this.values[8] * other.values[8];
        this.values[0] = m00;
        this.values[1] = m01;
        this.values[2] = m02;
        this.values[3] = m10;
        this.values[4] = m11;
        this.values[5] = m12;
        this.values[6] = m20;
        this.values[7] = m21;
        this.values[8] = m22;
    }
}
