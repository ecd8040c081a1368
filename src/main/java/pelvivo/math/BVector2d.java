/*
 * A mutable 2D vector: set, add, sub and scale overwrite this object's own fields, so a caller
 * that needs the old value must copy it first. getDistance is the only static helper.
 */
package pelvivo.math;

/**
 * 2次元のベクトルです。演算はこのオブジェクト自身を書き換えます。
 */
public class BVector2d {
    public double x;
    public double y;

    public BVector2d() {
    }

    public BVector2d(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Copies the two doubles, so later changes to v do not reach this vector.
     */
    public BVector2d(BVector2d v) {
        set(v);
    }

    public void set(BVector2d v) {
        x = v.x;
        y = v.y;
    }

    public void add(BVector2d v) {
        x += v.x;
        y += v.y;
    }

    public void sub(BVector2d v) {
        x -= v.x;
        y -= v.y;
    }

    public void scale(double s) {
        x *= s;
        y *= s;
    }

    public static double getDistance(BVector2d a, BVector2d b) {
        return Math.sqrt((a.x - b.x) * (a.x - b.x) + (a.y - b.y) * (a.y - b.y));
    }

    /**
     * RxDLCSParserが点の位置として読み戻す"(x,y)"の形式です。
     */
    public String toString() {
        return "(" + x + "," + y + ")";
    }
}
