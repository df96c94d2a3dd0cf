/*
 * Keep or discard choices for the message, limit and flat variants, plus purchased and
 * already-owned states.
 */
package app.analytics;

public enum ProductFilter {
	KEEP_MESSAGE, DISCARD_MESSAGE, KEEP_LIMIT, DISCARD_LIMIT, KEEP_FLAT, DISCARD_FLAT, KEEP_FLAT_LIMIT, DISCARD_FLAT_LIMIT, PURCHASED, ALREADY_OWNED
}
