package app.ui

/**
 * The text size of a selection in the message: small, regular (no size span), mixed or large.
 */
enum class CardSize {
    SMALL, REGULAR, MIXED, LARGE
}
