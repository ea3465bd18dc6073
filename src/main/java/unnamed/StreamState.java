/*
 * Enumerates seven stream states, including suspended, terminated, reconnecting, ready and
 * terminal.
 */
package unnamed;

public enum StreamState {
    ACTIVE,
    SURFACE_SUSPENDED,
    TRANSPORT_TERMINATED,
    RECONNECTING,
    WAITING_FIRST_FRAME,
    READY,
    TERMINAL;
}
