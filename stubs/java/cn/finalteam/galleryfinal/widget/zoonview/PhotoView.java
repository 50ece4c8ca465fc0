/*
 * Stand-in for PhotoView of the GalleryFinal library (cn.finalteam.galleryfinal.widget.zoonview),
 * written from this app's calls of it.
 */
package cn.finalteam.galleryfinal.widget.zoonview;

import android.content.Context;
import android.widget.ImageView;

/** An ImageView for one full-screen photo; PhotoViewAttacher fits its image. */
public class PhotoView extends ImageView {

    /**
     * No pinch or double-tap zoom here, unlike the library's PhotoView.
     */
    public PhotoView(Context context) {
        super(context);
    }
}
