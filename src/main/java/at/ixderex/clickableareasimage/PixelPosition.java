package at.ixderex.clickableareasimage;

/**
 * A position on an image, in pixels
 */
public class PixelPosition {

    private int x;
    private int y;

    public PixelPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

}
