package lib.common.core.base.ext.util

/**
 * The app's helper functions: preferences, view tags, size spans and their stored ranges, the
 * saved card, product ids, uid and tags, the title bar and progress animation.
 */
object Extensions {
    // --- shared ---

    // --- main ---

    // --- guest ---

    // --- print ---

    // --- export ---

    // --- message ---

    // --- analytics ---
}
