/*
 * Three stability states: one stable and two named unstable kinds.
 */
package app.state;

public enum StabilityState {
    STABLE,
    FIR_UNSTABLE,
    IR_UNSTABLE
}
