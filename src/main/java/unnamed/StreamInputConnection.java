/*
 * Keeps a local Editable, editBuffer, for the IME and turns its changes into events for the host
 * stream. Each edit entry point first checks isActive and lets BaseInputConnection change
 * editBuffer through getEditable. It then calls saveState, which copies text, selection and
 * composing span into the coordinator's snapshot and the tracker's pendingText, and
 * updateImeSelection to report them. Commits send processed text through dispatchEvents, report
 * trailing characters with sendDeleteBefore and then empty the buffer, so the buffer holds only
 * uncommitted text. Deletions that reach past the buffer become one DeleteInputEvent measured
 * against tracker.sentText.
 */
package unnamed;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.InputMethodManager;

import com.limelight.ui.StreamView;

import java.util.List;

/**
 * IME bridge for the stream view: edits land in a local buffer and are forwarded to the host as
 * events.
 */
public final class StreamInputConnection extends BaseInputConnection {
    /**
     * closeConnection sets this once; after that isActive is always false.
     */
    public boolean closed;
    public final StreamView view;
    /**
     * This id is compared with the coordinator's active stream, and entry points return false once
     * the coordinator is no longer active for it.
     */
    public final long streamId;
    /**
     * The initial snapshot, read by the constructor and again by restoreSelection.
     */
    public final TextSnapshot textState;
    public final SpannableStringBuilder editBuffer;

    /**
     * Seeds the buffer with the saved text and clamps the saved selection into it: text "abc" with
     * selection 1..7 becomes 1..3.
     */
    public StreamInputConnection(StreamView view, long streamId, TextSnapshot textState) {
        super(view, true);
        this.view = view;
        this.streamId = streamId;
        this.textState = textState;
        this.editBuffer = new SpannableStringBuilder();
        this.editBuffer.append(textState.text);
        Selection.setSelection(
                editBuffer,
                ClampKt.coerceIn(textState.selectionStart, 0, editBuffer.length()),
                ClampKt.coerceIn(textState.selectionEnd, 0, editBuffer.length()));
    }

    /**
     * Sends the events to the host one by one; returns true only if every event was delivered.
     */
    public final boolean dispatchEvents(List events) {
        // When the connection is inactive, every event is reported unhandled and false is
        // returned, even for an empty list.
        boolean active = isActive();
        StreamView view = this.view;
        if (!active) {
            for (ImeEvent event : (List<ImeEvent>) events) {
                view.imeCoordinator.tracker.onEventHandled(event, false);
            }
            return false;
        }
        // Without a listener the events are reported unhandled, and only an empty list counts as
        // success.
        InputListener listener = view.inputListener;
        if (listener == null) {
            for (ImeEvent event : (List<ImeEvent>) events) {
                view.imeCoordinator.tracker.onEventHandled(event, false);
            }
            return events.isEmpty();
        }
        ImeCoordinator coordinator = view.imeCoordinator;
        CallbackAdapter sender = new CallbackAdapter(11, listener);
        ImeTextTracker tracker = coordinator.tracker;
        boolean allSent = true;
        for (ImeEvent event : (List<ImeEvent>) events) {
            // Activity is checked before and after sending, so an event counts as sent only if the
            // stream stayed active across invoke. If the first check fails, invoke is never
            // called.
            boolean sent = coordinator.isActiveFor(streamId)
                    && (Boolean) sender.invoke(event)
                    && coordinator.isActiveFor(streamId);
            tracker.onEventHandled(event, sent);
            // A failed event resets the pending text, and the later events are still tried.
            if (!sent) {
                tracker.resetPendingTextAfterSend();
            }
            allSent = allSent && sent;
        }
        return allSent;
    }

    /**
     * Runs the same commit steps as finishComposingText, but returns whether the host accepted the
     * text and does not re-check activity after the super call. performEditorAction depends on
     * that result.
     */
    public final boolean flushComposition() {
        if (!isActive()) {
            return false;
        }
        super.finishComposingText();
        SpannableStringBuilder buffer = editBuffer;
        // The snapshot and cursor are taken before the buffer is cleared, so sendDeleteBefore sees
        // the full text.
        String snapshot = buffer.toString();
        int selectionEnd = Selection.getSelectionEnd(buffer);
        int position = selectionEnd < 0 ? 0 : selectionEnd;
        ImeTextTracker tracker = view.imeCoordinator.tracker;
        // pendingText, which saveState fills with the buffer text, is taken and cleared before it
        // is processed.
        String pending = tracker.pendingText;
        tracker.pendingText = "";
        boolean accepted = dispatchEvents(tracker.processText(pending));
        sendDeleteBefore(snapshot, accepted, position);
        buffer.clear();
        Selection.setSelection(buffer, 0);
        saveState();
        updateImeSelection();
        return accepted;
    }

    /**
     * The connection is active only while it is not closed, is still the view's activeConnection,
     * and its stream is still the coordinator's active one.
     */
    public final boolean isActive() {
        if (!closed) {
            StreamView view = this.view;
            if (view.activeConnection == this && view.imeCoordinator.isActiveFor(streamId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void closeConnection() {
        if (closed) {
            return;
        }
        closed = true;
        ImeCoordinator coordinator = view.imeCoordinator;
        // The active stream is cleared only if it is still this one, so closing an old connection
        // leaves a newer stream active.
        if (coordinator.isActiveFor(streamId)) {
            coordinator.activeStreamId = 0L;
        }
        editBuffer.clear();
        super.closeConnection();
    }

    /**
     * Null text is committed as empty. Activity is checked again after the super call; if it was
     * lost, the buffer keeps the text and false is returned.
     */
    @Override
    public final boolean commitText(CharSequence text, int newCursorPosition) {
        if (isActive()) {
            super.commitText(text == null ? "" : text, newCursorPosition);
            if (isActive()) {
                SpannableStringBuilder buffer = editBuffer;
                String snapshot = buffer.toString();
                int selectionEnd = Selection.getSelectionEnd(buffer);
                int position = selectionEnd < 0 ? 0 : selectionEnd;
                // The current buffer snapshot is processed here instead of pendingText, because
                // saveState has not run since super.commitText changed the buffer.
                ImeTextTracker tracker = view.imeCoordinator.tracker;
                tracker.pendingText = "";
                sendDeleteBefore(snapshot, dispatchEvents(tracker.processText(snapshot)), position);
                buffer.clear();
                Selection.setSelection(buffer, 0);
                saveState();
                updateImeSelection();
                // True is returned even when the host refused the events.
                return true;
            }
        }
        return false;
    }

    /** Reports the buffer's selection and composing region to the {@link InputMethodManager}. */
    public final void updateImeSelection() {
        // Negative selection offsets become 0, while composing offsets pass through unchanged, -1
        // when there is none. Nothing is reported if the service is not an InputMethodManager.
        View view = this.view;
        Object systemService = view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        InputMethodManager imm;
        if (systemService instanceof InputMethodManager) {
            imm = (InputMethodManager) systemService;
        } else {
            imm = null;
        }
        SpannableStringBuilder buffer = editBuffer;
        int selStart = Selection.getSelectionStart(buffer);
        if (selStart < 0) {
            selStart = 0;
        }
        int selEnd = Selection.getSelectionEnd(buffer);
        if (selEnd < 0) {
            selEnd = 0;
        }
        int compStart = BaseInputConnection.getComposingSpanStart(buffer);
        int compEnd = BaseInputConnection.getComposingSpanEnd(buffer);
        if (imm != null) {
            imm.updateSelection(view, selStart, selEnd, compStart, compEnd);
        }
    }

    /**
     * Deletes within editBuffer what it can and forwards the rest to the host. For example, buffer
     * "ab" with the cursor at 2 and beforeLength 5 deletes both characters, which leaves
     * extraBefore at 3 for the host.
     */
    @Override
    public final boolean deleteSurroundingText(int beforeLength, int afterLength) {
        if (!isActive()) {
            return false;
        }
        SpannableStringBuilder buffer = editBuffer;
        String currentText = buffer.toString();
        int selectionStart = Selection.getSelectionStart(buffer);
        int selectionEnd = Selection.getSelectionEnd(buffer);
        int start = ClampKt.coerceIn(Math.min(selectionStart, selectionEnd), 0, currentText.length());
        int end = ClampKt.coerceIn(Math.max(selectionStart, selectionEnd), start, currentText.length());
        // Negative lengths count as 0, and each side is capped by the text available beside the
        // selection; the selected text itself is kept.
        int actualBefore = beforeLength < 0 ? 0 : beforeLength;
        if (actualBefore > start) {
            actualBefore = start;
        }
        int actualAfter = afterLength < 0 ? 0 : afterLength;
        int availableAfter = currentText.length() - end;
        if (actualAfter > availableAfter) {
            actualAfter = availableAfter;
        }
        int deletionStart = start - actualBefore;
        int deletionEnd = end + actualAfter;
        // extraBefore and extraAfter hold the part of the request the buffer could not satisfy.
        int extraBefore = beforeLength - actualBefore;
        if (extraBefore < 0) {
            extraBefore = 0;
        }
        int extraAfter = afterLength - actualAfter;
        if (extraAfter < 0) {
            extraAfter = 0;
        }

        int oldSelectionStart = Selection.getSelectionStart(buffer);
        if (oldSelectionStart < 0) {
            oldSelectionStart = 0;
        }
        int oldSelectionEnd = Selection.getSelectionEnd(buffer);
        if (oldSelectionEnd < 0) {
            oldSelectionEnd = 0;
        }
        // Remove the trailing segment first so leading removal does not shift the retained span.
        if (deletionEnd > end) {
            buffer.delete(end, deletionEnd);
        }
        int removedBefore = start - deletionStart;
        if (removedBefore > 0) {
            buffer.delete(deletionStart, start);
        }
        // Shift the old selection left by the number of characters removed before it.
        Selection.setSelection(
                buffer,
                ClampKt.coerceIn(oldSelectionStart - removedBefore, 0, buffer.length()),
                ClampKt.coerceIn(oldSelectionEnd - removedBefore, 0, buffer.length()));
        saveState();
        updateImeSelection();

        // Deletions reaching past the local buffer are replayed against text already sent to the host.
        ImeTextTracker tracker = view.imeCoordinator.tracker;
        if (extraBefore < 0) {
            extraBefore = 0;
        }
        // Forward deletion is sent as a plain count capped at 32, with no lookup in sentText.
        int forwardCount = ClampKt.coerceIn(extraAfter, 0, 32);
        int sentEnd = tracker.sentText.length();
        int removedChars = 0;
        int removedSteps = 0;
        // Walks back through sentText one break at a time until extraBefore characters are covered
        // or 32 steps are taken. The minimum step of 1 keeps removedChars growing even when a
        // break does not move back. With sentText "xyz", one break per letter and extraBefore 3,
        // the loop takes 3 steps and sentEnd ends at 0.
        while (sentEnd > 0 && removedChars < extraBefore && removedSteps < 32) {
            int previous = TextBreaks.precedingBreak(sentEnd, tracker.sentText);
            int step = sentEnd - previous;
            if (step < 1) {
                step = 1;
            }
            removedChars += step;
            removedSteps++;
            sentEnd = previous;
        }
        // If sentText runs out, the shortfall is added one per character. For example, sentText
        // "x" with extraBefore 3 gives 1 step plus 2, so backCount is 3. The count is in break
        // steps, not characters.
        int backCount = ClampKt.coerceIn(
                removedChars < extraBefore ? removedSteps + (extraBefore - removedChars) : removedSteps, 0, 32);
        List events;
        if (backCount == 0 && forwardCount == 0) {
            events = EmptyItems.INSTANCE;
        } else {
            // Each delete gets a new revision id, stored with the sentText prefix that remains
            // after the delete.
            long revisionId = tracker.nextRevisionId;
            tracker.nextRevisionId = 1L + revisionId;
            tracker.revisions.put(revisionId, new SentTextState(tracker.sentText.substring(0, sentEnd)));
            events = InputSourceFactory.listOf(new DeleteInputEvent(backCount, forwardCount, revisionId));
        }
        dispatchEvents(events);
        // The result of dispatchEvents is ignored, and true is returned whenever the connection
        // was active.
        return true;
    }

    /**
     * Works like deleteSurroundingText, but the lengths count code points, converted to char
     * offsets with offsetByCodePoints. For "a" followed by one surrogate-pair character, with the
     * cursor at the end, beforeLength 1 removes both chars of the pair, so removedBefore is 2 and
     * the selection shifts by 2.
     */
    @Override
    public final boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
        if (!isActive()) {
            return false;
        }
        SpannableStringBuilder buffer = editBuffer;
        String currentText = buffer.toString();
        int selectionStart = Selection.getSelectionStart(buffer);
        int selectionEnd = Selection.getSelectionEnd(buffer);
        int start = ClampKt.coerceIn(Math.min(selectionStart, selectionEnd), 0, currentText.length());
        int end = ClampKt.coerceIn(Math.max(selectionStart, selectionEnd), start, currentText.length());
        int beforeCodePoints = beforeLength < 0 ? 0 : beforeLength;
        int availableBefore = Character.codePointCount(currentText, 0, start);
        if (beforeCodePoints > availableBefore) {
            beforeCodePoints = availableBefore;
        }
        int afterCodePoints = afterLength < 0 ? 0 : afterLength;
        int availableAfter = Character.codePointCount(currentText, end, currentText.length());
        if (afterCodePoints > availableAfter) {
            afterCodePoints = availableAfter;
        }
        int deletionStart = Character.offsetByCodePoints(currentText, start, -beforeCodePoints);
        int deletionEnd = Character.offsetByCodePoints(currentText, end, afterCodePoints);
        int extraBefore = beforeLength - beforeCodePoints;
        if (extraBefore < 0) {
            extraBefore = 0;
        }
        int extraAfter = afterLength - afterCodePoints;
        if (extraAfter < 0) {
            extraAfter = 0;
        }

        int oldSelectionStart = Selection.getSelectionStart(buffer);
        if (oldSelectionStart < 0) {
            oldSelectionStart = 0;
        }
        int oldSelectionEnd = Selection.getSelectionEnd(buffer);
        if (oldSelectionEnd < 0) {
            oldSelectionEnd = 0;
        }
        // Remove the trailing segment first so leading removal does not shift the retained span.
        if (deletionEnd > end) {
            buffer.delete(end, deletionEnd);
        }
        int removedBefore = start - deletionStart;
        if (removedBefore > 0) {
            buffer.delete(deletionStart, start);
        }
        // Shift the old selection left by the number of characters removed before it.
        Selection.setSelection(
                buffer,
                ClampKt.coerceIn(oldSelectionStart - removedBefore, 0, buffer.length()),
                ClampKt.coerceIn(oldSelectionEnd - removedBefore, 0, buffer.length()));
        saveState();
        updateImeSelection();

        // Deletions reaching past the local buffer are replayed against text already sent to the host.
        ImeTextTracker tracker = view.imeCoordinator.tracker;
        if (extraBefore < 0) {
            extraBefore = 0;
        }
        int forwardCount = ClampKt.coerceIn(extraAfter, 0, 32);
        int sentEnd = tracker.sentText.length();
        int removedCodePoints = 0;
        int removedSteps = 0;
        while (sentEnd > 0 && removedCodePoints < extraBefore && removedSteps < 32) {
            int previous = TextBreaks.precedingBreak(sentEnd, tracker.sentText);
            // Each break step adds the code points it spans, so a surrogate pair counts once.
            int step = Character.codePointCount(tracker.sentText, previous, sentEnd);
            if (step < 1) {
                step = 1;
            }
            removedCodePoints += step;
            removedSteps++;
            sentEnd = previous;
        }
        int backCount = ClampKt.coerceIn(
                removedCodePoints < extraBefore ? removedSteps + (extraBefore - removedCodePoints) : removedSteps, 0, 32);
        List events;
        if (backCount == 0 && forwardCount == 0) {
            events = EmptyItems.INSTANCE;
        } else {
            long revisionId = tracker.nextRevisionId;
            tracker.nextRevisionId = 1L + revisionId;
            tracker.revisions.put(revisionId, new SentTextState(tracker.sentText.substring(0, sentEnd)));
            events = InputSourceFactory.listOf(new DeleteInputEvent(backCount, forwardCount, revisionId));
        }
        dispatchEvents(events);
        return true;
    }

    /**
     * Counts the characters between the cursor and the end of the committed text and, when the
     * commit was accepted, tells the listener about them.
     */
    public final void sendDeleteBefore(String text, boolean accepted, int position) {
        // Counting works on the composed form of the text, with one step per precedingBreak from
        // the end back to the cursor. For text "abc" with the cursor at 1, an unchanged composed
        // form and one break per letter, count is 2.
        int cursor = ClampKt.coerceIn(position, 0, text.length());
        // Never split a surrogate pair.
        int boundary = 1 <= cursor && cursor < text.length() && Character.isLowSurrogate(text.charAt(cursor))
                && Character.isHighSurrogate(text.charAt(cursor - 1)) ? cursor - 1 : cursor;
        String converted = ImeTextUtils.toComposedForm(text);
        // The cursor is mapped into the composed text by converting only the prefix before it.
        int convertedCursor = ClampKt.coerceIn(ImeTextUtils.toComposedForm(text.substring(0, boundary)).length(), 0, converted.length());
        int end = converted.length();
        int count = 0;
        while (end > convertedCursor) {
            end = TextBreaks.precedingBreak(end, converted);
            count++;
        }
        // Nothing is sent when the host refused the commit or no text follows the cursor. Without
        // a listener, the pending text is still reset.
        if (accepted && count != 0) {
            StreamView view = this.view;
            InputListener listener = view.inputListener;
            if (listener != null) {
                ImeCoordinator coordinator = view.imeCoordinator;
                ListenerAction action = new ListenerAction(listener, count, 0);
                coordinator.processInput(streamId, action);
            }
            view.imeCoordinator.tracker.resetPendingTextAfterSend();
        }
    }

    /**
     * Reapplies the textState snapshot taken at construction. The composing region is restored
     * only if it is non-empty and fits the buffer. It goes through super, so this class's override
     * does not save and report it a second time.
     */
    public final void restoreSelection() {
        if (!isActive()) {
            return;
        }
        TextSnapshot state = this.textState;
        int composingStart = state.composingStart;
        SpannableStringBuilder buffer = editBuffer;
        if (composingStart >= 0) {
            int composingEnd = state.composingEnd;
            if (composingEnd > composingStart && composingEnd <= buffer.length()) {
                super.setComposingRegion(state.composingStart, state.composingEnd);
            }
        }
        Selection.setSelection(
                buffer,
                ClampKt.coerceIn(state.selectionStart, 0, buffer.length()),
                ClampKt.coerceIn(state.selectionEnd, 0, buffer.length()));
        saveState();
        updateImeSelection();
    }

    /**
     * super.finishComposingText only drops the composing span, so the text saveState put in
     * pendingText is what gets committed. True is returned while the connection stays active,
     * whatever the host answers.
     */
    @Override
    public final boolean finishComposingText() {
        if (isActive()) {
            super.finishComposingText();
            if (isActive()) {
                SpannableStringBuilder buffer = editBuffer;
                String snapshot = buffer.toString();
                int selectionEnd = Selection.getSelectionEnd(buffer);
                int position = selectionEnd < 0 ? 0 : selectionEnd;
                ImeTextTracker tracker = view.imeCoordinator.tracker;
                String pending = tracker.pendingText;
                tracker.pendingText = "";
                sendDeleteBefore(snapshot, dispatchEvents(tracker.processText(pending)), position);
                buffer.clear();
                Selection.setSelection(buffer, 0);
                saveState();
                updateImeSelection();
                return true;
            }
        }
        return false;
    }

    /**
     * Spans and selection are read first, but nothing is stored unless the coordinator is active
     * for this stream, so an inactive connection cannot overwrite the shared snapshot.
     */
    public final void saveState() {
        SpannableStringBuilder buffer = editBuffer;
        int composingStart = BaseInputConnection.getComposingSpanStart(buffer);
        int composingEnd = BaseInputConnection.getComposingSpanEnd(buffer);
        ImeCoordinator coordinator = view.imeCoordinator;
        String text = buffer.toString();
        int selectionStart = Selection.getSelectionStart(buffer);
        if (selectionStart < 0) {
            selectionStart = 0;
        }
        int selectionEnd = Selection.getSelectionEnd(buffer);
        if (selectionEnd < 0) {
            selectionEnd = 0;
        }
        if (!coordinator.isActiveFor(this.streamId)) {
            return;
        }
        int start = ClampKt.coerceIn(selectionStart, 0, text.length());
        int end = ClampKt.coerceIn(selectionEnd, 0, text.length());
        // An empty or out-of-range composing span is stored as -1, -1; for example, a span 2..2 is
        // dropped.
        boolean hasComposing = composingStart >= 0 && composingEnd > composingStart && composingEnd <= text.length();
        int savedComposingStart = hasComposing ? composingStart : -1;
        int savedComposingEnd = hasComposing ? composingEnd : -1;
        coordinator.textState = new TextSnapshot(text, start, end, savedComposingStart, savedComposingEnd);
        coordinator.tracker.pendingText = text;
    }

    /**
     * BaseInputConnection edits the Editable returned here, so every super call changes
     * editBuffer.
     */
    @Override
    public final Editable getEditable() {
        return editBuffer;
    }

    /**
     * The editor action is sent only after flushComposition has the text accepted. With no
     * listener, the action is reported as handled without being sent.
     */
    @Override
    public final boolean performEditorAction(int editorAction) {
        if (isActive() && flushComposition()) {
            StreamView view = this.view;
            InputListener listener = view.inputListener;
            if (listener == null) {
                return true;
            }
            ImeCoordinator coordinator = view.imeCoordinator;
            ListenerAction action = new ListenerAction(listener, editorAction, 1);
            boolean ok = coordinator.processInput(streamId, action);
            // The pending text is reset whether or not processInput succeeded.
            view.imeCoordinator.tracker.resetPendingTextAfterSend();
            return ok;
        }
        return false;
    }

    @Override
    public final boolean sendKeyEvent(KeyEvent event) {
        if (!isActive()) {
            return false;
        }
        // An ACTION_MULTIPLE event with KEYCODE_UNKNOWN carries a character string, which is
        // committed as text instead.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE && event.getKeyCode() == KeyEvent.KEYCODE_UNKNOWN) {
            String chars = event.getCharacters();
            if (chars != null && chars.length() != 0) {
                return commitText(event.getCharacters(), 1);
            }
        }
        StreamView view = this.view;
        InputListener listener = view.inputListener;
        // Without a listener the key is reported as handled. The pending text is reset only when
        // processInput handles the key.
        if (listener == null) {
            return true;
        }
        ImeCoordinator coordinator = view.imeCoordinator;
        BoundAction action = new BoundAction(event, 18, listener);
        boolean handled = coordinator.processInput(streamId, action);
        if (handled) {
            view.imeCoordinator.tracker.resetPendingTextAfterSend();
        }
        return handled;
    }

    /**
     * This method and the two overrides below share one pattern: check activity, let super edit
     * the buffer, check again, then save and report. If activity is lost during the super call,
     * false is returned even though the buffer may already have changed.
     */
    @Override
    public final boolean setComposingRegion(int start, int end) {
        if (!isActive()) {
            return false;
        }
        boolean handled = super.setComposingRegion(start, end);
        if (!isActive()) {
            return false;
        }
        saveState();
        updateImeSelection();
        return handled;
    }

    @Override
    public final boolean setComposingText(CharSequence text, int newCursorPosition) {
        if (!isActive()) {
            return false;
        }
        // Null composing text is treated as empty.
        boolean handled = super.setComposingText(text == null ? "" : text, newCursorPosition);
        if (!isActive()) {
            return false;
        }
        saveState();
        updateImeSelection();
        return handled;
    }

    @Override
    public final boolean setSelection(int start, int end) {
        if (!isActive()) {
            return false;
        }
        boolean handled = super.setSelection(start, end);
        if (!isActive()) {
            return false;
        }
        saveState();
        updateImeSelection();
        return handled;
    }
}
