/*
 * A mutable integer pixel position with value equality, usable as a hash key.
 */
package dlcs.tool;

/**
 * GraphAnalyzerが使う画素の位置です。
 */
public class Pos {
  public int x;
  public int y;

  public Pos () {
  }

  public Pos (int x,int y) {
    this.x = x;
    this.y = y;
  }

  public Pos (Pos p) {
    set (p);
  }

  public void set (Pos p) {
    x = p.x;
    y = p.y;
  }

  public boolean equals (Object o) {
    if (! (o instanceof Pos)) {
      return false;
    }
    Pos p = (Pos) o;
    return (x == p.x) && (y == p.y);
  }

  public int hashCode () {
    // Position (2,3) hashes to 2*31+3 = 65, and equal positions always share a hash because both
    // methods use x and y.
    return x * 31 + y;
  }

  public String toString () {
    return "(" + x + "," + y + ")";
  }
}
