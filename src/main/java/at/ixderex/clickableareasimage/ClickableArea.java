package at.ixderex.clickableareasimage;

/**
 * A rectangle on an image (x,y of its top left corner, width w and height h, in the units of the
 * image size that {@link ClickableAreasImage} uses) that holds an item
 */
public class ClickableArea<T> {

    private int x;
    private int y;
    private int w;
    private int h;

    private T item;

    public ClickableArea(int x, int y, int w, int h, T item) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        this.item = item;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getW() {
        return w;
    }

    public int getH() {
        return h;
    }

    public T getItem() {
        return item;
    }

}
