package app.ui

/**
 * A range of text, from start (inclusive) to end (exclusive).
 */
data class Selection(@JvmField val start: Int, @JvmField val end: Int)
