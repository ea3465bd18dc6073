/*
 * Five install stages, declared in order from DISCOVERED to INSTALL; their ordinals follow that
 * order.
 */
package unnamed;

public enum InstallStage {
    DISCOVERED,
    DOWNLOAD,
    VERIFY,
    PREPARE,
    INSTALL
}
