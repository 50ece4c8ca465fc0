package com.jaldalia.business;

/**
 * Styleable arrays the custom widgets read their XML attributes with. The widgets read the entries
 * by literal index, in the order res/values/attrs.xml declares them.
 */
public class AttrHolder {

    public static class WidgetStyleable {
        /** [0] border width, [1] border color. */
        public static final int[] CircleImageView = R.styleable.CircleImageView;
        /** [0] left text, [1] right text, [2] arrow shown, [3] left color, [4] right color. */
        public static final int[] leftRightShow = R.styleable.leftRightShow;
    }
}
