/*
 * Print settings and menu choices, with paired ON/OFF values for table numbers and flat cards.
 */
package app.analytics;

public enum PrintOption {
	DASHED_LINES, CROP_MARKS, ORDER_BY_NAME, ORDER_BY_TABLE, TABLE_NUMBERS_ON, TABLE_NUMBERS_OFF, USER_GUIDE, REVIEW_APP, CONTACT, CUT_LINES, SORT_TYPES, HELP_MENU, FLAT_CARDS_ON, FLAT_CARDS_OFF
}
