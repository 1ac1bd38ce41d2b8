/*
 * Both fields start null and may be reassigned at any time, with the last assignment winning, so
 * readers must check for null before calling.
 */
package operator.auth.sdk;

import operator.auth.sdk.listener.ProtocolEventListener;
import operator.auth.sdk.listener.ProtocolStatsReporter;

/**
 * Where the game registers its listeners for the agreement line; either may stay null.
 */
public class ProtocolCallbacks {
    public static ProtocolEventListener protocolEventListener;
    public static ProtocolStatsReporter protocolStatsReporter;
}
