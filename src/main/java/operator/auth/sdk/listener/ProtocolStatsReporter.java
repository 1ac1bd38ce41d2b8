/*
 * A single-method callback taking an event type, an index and a detail string.
 */
package operator.auth.sdk.listener;

/**
 * Receives usage events of the login screen, such as a tapped protocol name.
 */
public interface ProtocolStatsReporter {
    void report(int type, int index, String detail);
}
