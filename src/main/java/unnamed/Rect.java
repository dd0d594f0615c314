/*
 * A mutable rectangle whose right, bottom and centre are recomputed on each call.
 */
package unnamed;

public final class Rect {
    public int x;
    public int y;
    public int width;
    public int height;

    public Rect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final int getRight() {
        return x + width;
    }

    public final int getBottom() {
        return y + height;
    }

    public final Point getCenter() {
        return new Point(x + width / 2, y + height / 2);
    }

    public final boolean contains(int px, int py) {
        // The test is half-open, so Rect(0, 0, 10, 10) holds x and y from 0 to 9, and points on
        // the right or bottom edge fall outside.
        return x <= px && px < getRight() && y <= py && py < getBottom();
    }
}
