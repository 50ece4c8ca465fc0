/*
 * Grid that shows the first nine images of a list in rows of three square cells with a 4dp gap.
 * setImagesData empties the grid and adds one cached ImageView per shown image. onMeasure sizes
 * the cells from the width, and onLayout places them row by row. An adapter must be set before
 * data, or the grid stays hidden.
 */
package com.jaldalia.business.adapter.ninegridimage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out up to nine images in a grid of three square columns. Image views come from the
 * adapter, which also loads each image and handles taps.
 */
public class NineGridImageView extends ViewGroup {

    private static final int MAX_COUNT = 9;
    private static final int COLUMNS = 3;

    /**
     * 4dp in pixels; at density 2.0 this is 8 px, and the cast rounds fractions down.
     */
    private final int gap;
    private int cellSize;
    private boolean first;
    /**
     * Must be set before setImagesData; with none the grid hides.
     */
    private NineGridImageAdapter<String> adapter;
    private List<String> images = new ArrayList<>();
    /**
     * One ImageView per position, kept across setImagesData calls, so rebinding the grid, for
     * example in a list row, makes no new views.
     */
    private final List<ImageView> imageViews = new ArrayList<>();

    public NineGridImageView(Context context) {
        this(context, null);
    }

    public NineGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (4 * getResources().getDisplayMetrics().density);
    }

    public void setAdapter(NineGridImageAdapter<String> adapter) {
        this.adapter = adapter;
    }

    /**
     * Shows the first nine of the given images; an empty or null list hides the grid.
     */
    public void setImagesData(List<String> list) {
        // Views of the previous data go first, so a shorter list leaves no stale cells.
        removeAllViews();
        images = list == null ? new ArrayList<String>() : list;
        if (images.isEmpty() || adapter == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // A list of 12 shows its first 9; the rest still reach onItemImageClick through images.
        int count = Math.min(images.size(), MAX_COUNT);
        for (int i = 0; i < count; i++) {
            ImageView imageView = getImageView(i);
            addView(imageView);
            adapter.onDisplayImage(getContext(), imageView, images.get(i));
        }
        requestLayout();
    }

    /** Marks this grid as the first one bound with its data. */
    public void setFirst(boolean first) {
        this.first = first;
    }

    public boolean isFirst() {
        return first;
    }

    private ImageView getImageView(final int index) {
        // Views are cached by position, so a cached view keeps the click listener made for its
        // position.
        if (index < imageViews.size()) {
            return imageViews.get(index);
        }
        ImageView imageView = adapter.createImageView(getContext());
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the images field at tap time, so a reused view reports the list bound most
                // recently.
                adapter.onItemImageClick(getContext(), index, images);
            }
        });
        imageViews.add(imageView);
        return imageView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        int height = 0;
        if (count > 0) {
            int innerWidth = width - getPaddingLeft() - getPaddingRight();
            // Width 1000 px with no padding and an 8 px gap gives (1000 - 16) / 3 = 328 px cells;
            // max keeps the size from going negative on narrow widths.
            cellSize = Math.max(0, (innerWidth - gap * (COLUMNS - 1)) / COLUMNS);
            // Rows round up: 5 images need (5 + 2) / 3 = 2 rows.
            int rows = (count + COLUMNS - 1) / COLUMNS;
            // The height ignores the parent's height spec: 2 rows of 328 px plus one 8 px gap give
            // 664 px plus padding. An empty grid measures 0 high.
            height = rows * cellSize + (rows - 1) * gap + getPaddingTop() + getPaddingBottom();
            int cellSpec = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
            for (int i = 0; i < count; i++) {
                getChildAt(i).measure(cellSpec, cellSpec);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            int row = i / COLUMNS;
            int column = i % COLUMNS;
            // Cell 4 is row 1, column 1, so with 328 px cells and 8 px gaps its top left corner
            // sits at 336, 336 inside the padding.
            int left = getPaddingLeft() + column * (cellSize + gap);
            int top = getPaddingTop() + row * (cellSize + gap);
            getChildAt(i).layout(left, top, left + cellSize, top + cellSize);
        }
    }
}
