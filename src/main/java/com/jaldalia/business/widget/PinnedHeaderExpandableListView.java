/*
 * Adds nothing to ExpandableListView beyond its constructors. The two-argument one lets XML
 * layouts inflate it with attributes.
 */
package com.jaldalia.business.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * Expandable list of grouped rows, used for the staff list.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView {

    public PinnedHeaderExpandableListView(Context context) {
        super(context);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
