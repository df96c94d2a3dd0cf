// Stand-in for com.tomergoldst.android:tooltips' ToolTipsManager (not served from Maven Central):
// show() adds a TextView with the tip's text to the tip's root layout beside its anchor;
// findAndDismiss() removes the tip shown at an anchor.
package com.tomergoldst.tooltips;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class ToolTipsManager {
    private final Map<View, View> tipsByAnchor = new HashMap<>();

    public ToolTipsManager() {
    }

    /** Shows the tip (replacing one already at its anchor) and returns its view. */
    public View show(ToolTip tip) {
        View anchor = tip.getAnchorView();
        ViewGroup root = tip.getRootView();
        findAndDismiss(anchor);

        TextView view = new TextView(tip.getContext());
        view.setText(tip.getMessage());
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(tip.getBackgroundColor());
        view.setGravity(tip.getTextGravity() == ToolTip.GRAVITY_LEFT ? Gravity.START
                : tip.getTextGravity() == ToolTip.GRAVITY_RIGHT ? Gravity.END : Gravity.CENTER);
        int padding = (int) (8 * view.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        root.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        // The anchor's place inside the root; the tip goes beside it.
        int[] anchorAt = new int[2];
        int[] rootAt = new int[2];
        anchor.getLocationOnScreen(anchorAt);
        root.getLocationOnScreen(rootAt);
        int left = anchorAt[0] - rootAt[0];
        int top = anchorAt[1] - rootAt[1];
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        float x;
        float y;
        switch (tip.getPosition()) {
            case ToolTip.POSITION_LEFT_TO:
                x = left - width;
                y = top + (anchor.getHeight() - height) / 2f;
                break;
            case ToolTip.POSITION_RIGHT_TO:
                x = left + anchor.getWidth();
                y = top + (anchor.getHeight() - height) / 2f;
                break;
            default:
                x = tip.getAlign() == ToolTip.ALIGN_LEFT ? left
                        : tip.getAlign() == ToolTip.ALIGN_RIGHT ? left + anchor.getWidth() - width
                        : left + (anchor.getWidth() - width) / 2f;
                y = tip.getPosition() == ToolTip.POSITION_ABOVE ? top - height
                        : top + anchor.getHeight();
                break;
        }
        view.setX(x);
        view.setY(y);
        tipsByAnchor.put(anchor, view);
        return view;
    }

    /** Removes the tip shown at the anchor; false when there is none. */
    public boolean findAndDismiss(View anchor) {
        View view = tipsByAnchor.remove(anchor);
        if (view == null) {
            return false;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return true;
    }
}
