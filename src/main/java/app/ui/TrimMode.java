/*
 * Crop choices for trimBitmap; only FULL differs, NONE and TOP share one crop.
 */
package app.ui;

public enum TrimMode {
    NONE,
    FULL,
    TOP
}
