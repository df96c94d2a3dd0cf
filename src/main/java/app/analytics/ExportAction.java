/*
 * The three ways a result can be exported: print, share, download.
 */
package app.analytics;

public enum ExportAction {
	PRINT, SHARE, DOWNLOAD
}
