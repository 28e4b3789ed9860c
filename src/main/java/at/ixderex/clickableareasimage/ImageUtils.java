package at.ixderex.clickableareasimage;

/**
 * {@link android.widget.ImageView} util functions
 */
public class ImageUtils {

    /**
     * Given the relative {@code float} x,y position and the width,height of a component
     * returns the corresponding position on pixels instead of relative positions.
     */
    public static PixelPosition getPixelPosition(float xRelative, float yRelative, int width, int height) {
        // Math.round rounds halves up, so 0.5 of a 101-pixel width gives 51, not 50; a negative
        // relative value gives a negative pixel.
        int xPixel = Math.round(width * xRelative);
        int yPixel = Math.round(height * yRelative);
        return new PixelPosition(xPixel, yPixel);
    }

}
