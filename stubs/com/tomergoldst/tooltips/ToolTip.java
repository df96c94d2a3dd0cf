// Stand-in for com.tomergoldst.android:tooltips' ToolTip (not served from Maven Central): the tip's
// values and the Builder members the app calls. Positions: 0 above, 1 below, 3 left to, 4 right
// to the anchor; align and text gravity: 0 centre, 1 left, 2 right.
package com.tomergoldst.tooltips;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class ToolTip {
    /**
     * This stub defines no POSITION_BELOW constant, unlike the library, which names 1 that way; a
     * position of 1 still places the tip below, through ToolTipsManager's default branch.
     */
    public static final int POSITION_ABOVE = 0;
    public static final int POSITION_LEFT_TO = 3;
    public static final int POSITION_RIGHT_TO = 4;
    public static final int ALIGN_CENTER = 0;
    public static final int ALIGN_LEFT = 1;
    public static final int ALIGN_RIGHT = 2;
    public static final int GRAVITY_CENTER = 0;
    public static final int GRAVITY_LEFT = 1;
    public static final int GRAVITY_RIGHT = 2;

    private final Builder builder;

    ToolTip(Builder builder) {
        this.builder = builder;
    }

    public Context getContext() {
        return builder.context;
    }

    public View getAnchorView() {
        return builder.anchorView;
    }

    public ViewGroup getRootView() {
        return builder.rootView;
    }

    public CharSequence getMessage() {
        return builder.message;
    }

    public int getPosition() {
        return builder.position;
    }

    public int getAlign() {
        return builder.align;
    }

    public int getTextGravity() {
        return builder.textGravity;
    }

    public int getBackgroundColor() {
        return builder.backgroundColor;
    }

    /**
     * This Builder keeps only these setters, unlike the library's, which also sets offsets,
     * elevation and the arrow.
     */
    public static class Builder {
        final Context context;
        final View anchorView;
        final ViewGroup rootView;
        final CharSequence message;
        final int position;
        int align = ALIGN_CENTER;
        int textGravity = GRAVITY_CENTER;
        int backgroundColor = 0xFF303030;

        public Builder(Context context, View anchorView, ViewGroup rootView, CharSequence message,
                int position) {
            this.context = context;
            this.anchorView = anchorView;
            this.rootView = rootView;
            this.message = message;
            this.position = position;
        }

        public Builder setAlign(int align) {
            this.align = align;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.textGravity = gravity;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public ToolTip build() {
            return new ToolTip(this);
        }
    }
}
