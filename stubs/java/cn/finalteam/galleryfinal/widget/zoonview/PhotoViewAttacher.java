/*
 * Stand-in for PhotoViewAttacher of the GalleryFinal library
 * (cn.finalteam.galleryfinal.widget.zoonview), written from this app's calls of it.
 */
package cn.finalteam.galleryfinal.widget.zoonview;

import android.widget.ImageView;

/** Fits the image of the ImageView it is attached to. */
public class PhotoViewAttacher {

    private final ImageView imageView;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
    }

    /** Call after the image changes: shows it whole and centred, keeping its proportions. */
    public void update() {
        // The library's attacher adds zoom gestures; this stub only fits the image.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.requestLayout();
        imageView.invalidate();
    }
}
