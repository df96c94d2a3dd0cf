package app.ui

import android.text.style.AbsoluteSizeSpan

/**
 * The message sizes of a card's watermark at a scale, as on the message screen.
 */
class Highlight(size: Float, scale: Float) {

    val sizer = TextSizer(size, scale)

    /** A span of the size the whole default text is set in. */
    val span get() = AbsoluteSizeSpan(sizer.largeSize)
}
