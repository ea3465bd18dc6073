package unnamed;

import java.util.HashMap;
import java.util.List;

/**
 * Follows the text the IME committed towards the host. pendingText is the uncommitted text of the
 * edit buffer; sentText is the tail of what the host has received since the host cursor last moved
 * for another reason (it lets deletions reach past the local buffer). Every event carries a
 * revision id whose SentTextState becomes sentText once the event went through.
 */
public final class ImeTextTracker {
    /** sentText keeps at most this many trailing characters. */
    public static final int MAX_SENT_TEXT = 256;

    public String pendingText = "";
    public String sentText = "";
    public long nextRevisionId = 1L;
    public final HashMap<Long, SentTextState> revisions = new HashMap<>();

    /** Committed text as events for the host; empty text gives none. */
    public List processText(String text) {
        if (text == null || text.isEmpty()) {
            return EmptyItems.INSTANCE;
        }
        long revisionId = nextRevisionId;
        nextRevisionId = revisionId + 1L;
        String after = sentText + text;
        if (after.length() > MAX_SENT_TEXT) {
            after = after.substring(after.length() - MAX_SENT_TEXT);
        }
        revisions.put(revisionId, new SentTextState(after));
        return InputSourceFactory.listOf(new TextInputEvent(text, revisionId));
    }

    /** A sent event moves sentText to its revision; a refused one leaves it. */
    public void onEventHandled(ImeEvent event, boolean sent) {
        SentTextState state = revisions.remove(event.revisionId);
        if (sent && state != null) {
            sentText = state.text;
        }
    }

    /**
     * After a key, an editor action, a cursor move or a failed send the host's text around its
     * cursor is no longer known, so nothing pending or sent is kept.
     */
    public void resetPendingTextAfterSend() {
        pendingText = "";
        forgetSentText();
    }

    public void forgetSentText() {
        sentText = "";
        revisions.clear();
    }
}
