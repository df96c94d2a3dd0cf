package app.ui

import com.tomergoldst.tooltips.ToolTip
import com.tomergoldst.tooltips.ToolTipsManager

/**
 * An activity that shows a PositionHint: it keeps the tip manager and the tip being built.
 */
interface TooltipHost {
    fun setManager(manager: ToolTipsManager?)
    fun getManager(): ToolTipsManager?
    /** Keeps the tip that PositionHint has set up, to be shown by the manager later. */
    fun show(builder: ToolTip.Builder)
    fun getBuilder(): ToolTip.Builder?
    fun isDestroyed(): Boolean
}
