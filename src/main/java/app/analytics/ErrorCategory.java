/*
 * Five categories for error reports, from Google Play to card restore.
 */
package app.analytics;

public enum ErrorCategory {
	GOOGLE_PLAY, PRINTING, STORAGE, MISSING_PRODUCT, CARD_RESTORE
}
