package app.ui

/**
 * A size span read back from a text, with where it starts and ends and the size it sets.
 */
data class HighlightRange(@JvmField val span: Any, @JvmField val start: Int, @JvmField val end: Int,
                          @JvmField val size: Int)
