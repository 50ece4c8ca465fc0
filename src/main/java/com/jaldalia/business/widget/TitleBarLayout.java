/*
 * Inflates a three-part title bar into itself and configures it from XML attributes. Click
 * handling is wired once in the constructor: the back icon closes the hosting activity, and the
 * right text forwards to whichever listener is set at click time.
 */
package com.jaldalia.business.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldalia.business.R;

/**
 * Title bar with a back icon on the left, a centered title and a text button on the right. The
 * back icon finishes the hosting activity; the right button goes to the listener.
 */
public class TitleBarLayout extends RelativeLayout {

    private ImageView leftIcon;
    private TextView titleView;
    private TextView rightView;
    private OnTitleRightClickListener rightClickListener;

    public interface OnTitleRightClickListener {
        void onTitleRightClick(View v);
    }

    public TitleBarLayout(Context context) {
        this(context, null);
    }

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_title_bar, this, true);
        leftIcon = (ImageView) findViewById(R.id.iv_left_title_bar);
        titleView = (TextView) findViewById(R.id.tv_title_bar);
        rightView = (TextView) findViewById(R.id.tv_right_title_bar);
        // The fallback color applies only when the layout gave no background, so an XML background
        // wins.
        if (getBackground() == null) {
            setBackgroundColor(getResources().getColor(R.color.leplus_yellow));
        }
        // 48dp converted by truncation: at density 2.75 this is 132 px.
        setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));

        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitleBarLayout);
            // The title is set even when the attribute is absent, which clears any text from the
            // inflated layout. rightText below keeps the layout's text when absent.
            titleView.setText(array.getString(R.styleable.TitleBarLayout_titleText));
            String rightText = array.getString(R.styleable.TitleBarLayout_rightText);
            if (rightText != null) {
                rightView.setText(rightText);
            }
            // Both views default to visible. GONE rather than INVISIBLE lets the remaining views
            // take the freed space.
            setLeftIconVisible(array.getBoolean(R.styleable.TitleBarLayout_leftIconVisible, true));
            setRightIconVisible(array.getBoolean(R.styleable.TitleBarLayout_rightIconVisible, true));
            array.recycle();
        }

        leftIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A view inflated with a wrapped context such as a ContextThemeWrapper isn't an
                // Activity, and then the tap does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        rightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at tap time, so setOnTitleRightClickListener works
                // whenever it is called, and null silences the button.
                if (rightClickListener != null) {
                    rightClickListener.onTitleRightClick(v);
                }
            }
        });
    }

    public void setOnTitleRightClickListener(OnTitleRightClickListener listener) {
        this.rightClickListener = listener;
    }

    public void setLeftIconVisible(boolean visible) {
        leftIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setRightIconVisible(boolean visible) {
        rightView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
