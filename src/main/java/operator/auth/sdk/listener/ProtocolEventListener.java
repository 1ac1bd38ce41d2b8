/*
 * A single-method callback; implementations receive the tapped name and the operator string along
 * with the index.
 */
package operator.auth.sdk.listener;

/**
 * Told when the player taps a name in the agreement line: index 0 is the operator's protocol,
 * 1 to 3 the extra ones.
 */
public interface ProtocolEventListener {
    void onProtocolClick(int index, String name, String operator);
}
