package at.ixderex.clickableareasimage;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Listens to the taps on the photo of a {@link PhotoViewAttacher}: a tap is mapped to a position on
 * the image (its bitmap size divided by the screen density, the units of the clickable areas) and the
 * listener gets the item of every clickable area that holds that position.
 */
public class ClickableAreasImage implements PhotoViewAttacher.OnPhotoTapListener {

    private PhotoViewAttacher attacher;
    private OnClickableAreaClickedListener listener;

    private List<ClickableArea> clickableAreas = new ArrayList<>();

    public ClickableAreasImage(PhotoViewAttacher attacher, OnClickableAreaClickedListener listener) {
        this.attacher = attacher;
        this.listener = listener;
        attacher.setOnPhotoTapListener(this);
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        ImageView imageView = attacher.getImageView();
        BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
        float density = imageView.getResources().getDisplayMetrics().density;
        int width = (int) (drawable.getBitmap().getWidth() / density);
        int height = (int) (drawable.getBitmap().getHeight() / density);
        PixelPosition pixel = ImageUtils.getPixelPosition(x, y, width, height);
        for (ClickableArea clickableArea : getClickableAreas(pixel.getX(), pixel.getY())) {
            listener.onClickableAreaTouched(clickableArea.getItem());
        }
    }

    private List<ClickableArea> getClickableAreas(int x, int y) {
        List<ClickableArea> areas = new ArrayList<>();
        for (ClickableArea clickableArea : clickableAreas) {
            if (isBetween(clickableArea.getX(), clickableArea.getX() + clickableArea.getW(), x)
                    && isBetween(clickableArea.getY(), clickableArea.getY() + clickableArea.getH(), y)) {
                areas.add(clickableArea);
            }
        }
        return areas;
    }

    private boolean isBetween(int start, int end, int actual) {
        return start <= actual && actual <= end;
    }

    public void setClickableAreas(List<ClickableArea> clickableAreas) {
        this.clickableAreas = clickableAreas;
    }

}
