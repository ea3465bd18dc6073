package unnamed;

/**
 * Outcome of sending a text file to the host (TypedHolder.validateTextFile, SwitchTask 5/6), shown
 * by CallbackAdapter 5: MessageResult (the host's answer), FailedResult, RefusedResult,
 * InvalidResult (rejected before sending) or ClosedResult (the host has file transfer off). A
 * clipboard blob upload (SwitchTask 0) answers with a MessageResult too.
 */
public abstract class UploadResult {
}
