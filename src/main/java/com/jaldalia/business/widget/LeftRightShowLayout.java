/*
 * Builds a white horizontal row with a label on the left, a right-aligned value filling the
 * remaining width, and an optional right arrow. The two-argument constructor reads the texts,
 * colours and arrow flag from XML attributes before initViews builds the children. The
 * one-argument constructor builds them with no text, colour value 0 and no arrow. The setters
 * later update the existing text views, and setArrowVisible creates the arrow on demand or hides
 * it.
 */
package com.jaldalia.business.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldalia.business.R;
import com.jaldalia.business.utils.DensityUtils;

public class LeftRightShowLayout extends LinearLayout {

    private boolean arrowVisible;
    private String leftText;
    private String rightText;
    private int leftColor;
    private int rightColor;
    private TextView leftView;
    private TextView rightView;
    private ImageView arrowView;


    public LeftRightShowLayout(Context context) {
        super(context);
        initViews();
    }

    public LeftRightShowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.leftRightShow);

        // Attributes are read by position in the styleable: 0 is the left text, 1 the right text,
        // 2 the arrow flag, and 3 and 4 the colours, each colour defaulting to #999999.
        arrowVisible = array.getBoolean(2, false);
        leftText = array.getString(0);
        rightText = array.getString(1);
        leftColor = array.getColor(3, Color.parseColor("#999999"));
        rightColor = array.getColor(4, Color.parseColor("#999999"));
        array.recycle();

        initViews();
    }

    private void initViews() {

        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        leftView = new TextView(getContext());
        rightView = new TextView(getContext());

        final LayoutParams leftParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        // Zero width with weight 1 makes the right text take all the space the label and arrow
        // leave, so its right gravity places it against the arrow.
        final LayoutParams rightParams = new LayoutParams(
                0,
                LayoutParams.WRAP_CONTENT, 1);

        // A 15dp right margin separates the value from the arrow or from the row's end.
        rightParams.setMargins(0, 0, DensityUtils.dip2px(getContext(), 15), 0);

        leftView.setLayoutParams(leftParams);
        rightView.setLayoutParams(rightParams);
        leftView.setTextColor(leftColor);
        leftView.setTextSize(14);
        leftView.setText(leftText);
        rightView.setTextColor(rightColor);
        rightView.setTextSize(14);
        rightView.setText(rightText);
        rightView.setGravity(Gravity.RIGHT);
        addView(leftView);
        addView(rightView);


        // Built only when the XML flag is set. setArrowVisible checks arrowView for null, so it
        // never adds a second arrow.
        if (arrowVisible) {
            arrowView = new ImageView(getContext());
            // The arrow is fixed at 8dp by 15dp and stretched to that size by FIT_XY.
            final LayoutParams iv_params = new LayoutParams(
                    DensityUtils.dip2px(getContext(), 8f),
                    DensityUtils.dip2px(getContext(), 15f));
            arrowView.setLayoutParams(iv_params);
            arrowView.setImageResource(R.drawable.ic_right);
            arrowView.setScaleType(ImageView.ScaleType.FIT_XY);
            addView(arrowView);
        }
    }

    public void setArrowVisible(boolean arrowVisible) {
        this.arrowVisible = arrowVisible;
        if (arrowVisible) {
            // 已有箭头时复用，避免重复添加
            if (arrowView == null) {
                arrowView = new ImageView(getContext());
                final LayoutParams iv_params = new LayoutParams(
                        DensityUtils.dip2px(getContext(), 8f),
                        DensityUtils.dip2px(getContext(), 15f));
                arrowView.setLayoutParams(iv_params);
                arrowView.setImageResource(R.drawable.ic_right);
                arrowView.setScaleType(ImageView.ScaleType.FIT_XY);
                addView(arrowView);
            }
            arrowView.setVisibility(VISIBLE);

        } else {
            if (arrowView != null) {
                // GONE rather than invisible, so the right text's weight takes back the arrow's
                // space.
                arrowView.setVisibility(GONE);
            }
        }
    }

    /**
     * Only the view changes; the leftColor field keeps the value read from XML.
     */
    public void setLeftColor(int leftColor) {
        leftView.setTextColor(leftColor);
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
        leftView.setText(leftText);
    }

    public void setRightColor(int rightColor) {
        rightView.setTextColor(rightColor);
    }

    public void setRightText(String right_text) {
        this.rightText = right_text;
        this.rightView.setText(right_text);
    }
}
