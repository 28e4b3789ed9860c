package at.ixderex.clickableareasimage;

/**
 * Interface to implement when listening to clickable areas
 */
public interface OnClickableAreaClickedListener<T> {

    /**
     * Fires every time a clickable area is clicked.
     */
    void onClickableAreaTouched(T clickableArea);

}
