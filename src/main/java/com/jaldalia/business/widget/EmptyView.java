/*
 * A centred 14sp text view in the leplus_yellow colour that fills its parent, built in code with
 * the given message, for showing an empty-state hint.
 */
package com.jaldalia.business.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.Gravity;
import android.widget.TextView;

import com.jaldalia.business.R;

public class EmptyView extends TextView {

    public EmptyView(Context context, String txt) {
        super(context);
        setLayoutParams(new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.MATCH_PARENT));
        setTextColor(getResources().getColor(R.color.leplus_yellow));
        setTextSize(14);
        setGravity(Gravity.CENTER);
        setText(txt);
    }
}
