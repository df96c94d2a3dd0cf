package app.analytics;

import i.a.a.a.s;

/**
 * Shared stateless listener. Acknowledgement results passed to it are ignored.
 */
public final class NoOpAcknowledgeListener implements i.a.a.a.b {
	public static final NoOpAcknowledgeListener INSTANCE = new NoOpAcknowledgeListener();

	public final void a(s billingResult) {
	}
}
