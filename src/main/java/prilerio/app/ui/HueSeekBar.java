/*
 * A SeekBar that paints a flat, fixed-height bar across its middle before the standard SeekBar
 * drawing runs, so the stock progress and thumb appear on top of it. Each draw reuses one Rect and
 * one Paint held in fields, and all three constructors set the bar height to 6.
 */
package prilerio.app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.SeekBar;

import kotlin.jvm.internal.Intrinsics;

public final class HueSeekBar extends SeekBar {
    public final Rect bounds;
    public final Paint paint;
    public final int trackHeight;

    @Override
    public synchronized void onDraw(Canvas canvas) {
        // A null canvas makes this Kotlin intrinsic throw a NullPointerException that names the
        // parameter.
        if (canvas == null) Intrinsics.checkNotNullParameter(null, "canvas");
        // Grey track centred vertically between the thumb offsets
        int top = (getHeight() / 2) - (trackHeight / 2);
        // Integer division keeps the bar trackHeight tall around the midpoint: a height of 25
        // gives 12 - 3 = 9 and 12 + 3 = 15.
        int bottom = (getHeight() / 2) + (trackHeight / 2);
        // The bar is inset by the thumb offset at both ends.
        bounds.set(getThumbOffset(), top, getWidth() - getThumbOffset(), bottom);
        // The colour is set on every draw because the paint gets no other setup.
        paint.setColor(-7829368);
        canvas.drawRect(bounds, paint);
        // The superclass draws last, so its track, progress and thumb land over the grey bar.
        super.onDraw(canvas);
    }

    public HueSeekBar(Context context) {
        super(context);
        bounds = new Rect();
        paint = new Paint();
        trackHeight = 6;

        if (context == null) Intrinsics.checkNotNullParameter(null, "context");
    }

    public HueSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        bounds = new Rect();
        paint = new Paint();
        trackHeight = 6;

        if (context == null) Intrinsics.checkNotNullParameter(null, "context");
        if (attrs == null) Intrinsics.checkNotNullParameter(null, "attrs");
    }

    public HueSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        bounds = new Rect();
        paint = new Paint();
        trackHeight = 6;

        if (context == null) Intrinsics.checkNotNullParameter(null, "context");
        if (attrs == null) Intrinsics.checkNotNullParameter(null, "attrs");
    }
}
