/*
 * Base class a NineGridImageView takes to make its cells, load an image into each and react to
 * taps. Subclasses must implement onDisplayImage; taps and the cell view have defaults that can be
 * overridden.
 */
package com.jaldalia.business.adapter.ninegridimage;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

/**
 * Supplies the image views of a {@link NineGridImageView} and fills them from the data items.
 */
public abstract class NineGridImageAdapter<T> {

    public NineGridImageAdapter() {
    }

    /** Loads item t into imageView. */
    protected abstract void onDisplayImage(Context context, ImageView imageView, T t);

    /** Called when the image at index is tapped; does nothing by default. */
    protected void onItemImageClick(Context context, int index, List<T> list) {
    }

    /** Builds one cell of the grid: a center-cropped ImageView. */
    protected ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
