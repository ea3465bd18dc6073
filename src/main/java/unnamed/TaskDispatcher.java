/*
 * Two-argument function whose behaviour is chosen by kind, with settingsFactory holding the
 * context object that each case casts to the type it needs. Kind 0 records an index on a
 * ConfigHolder entry. Kind 1 sends a view-region command to a host and validates the reply field
 * by field. Kind 2 forwards a key event to a panel's game. Kinds 3 and 4 search a character
 * sequence for any of a set of characters or strings. Any other kind passes two ints to
 * Game.handleValues. Any Throwable raised in a case leaves apply through rethrow unchanged.
 */
package unnamed;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import com.limelight.Game;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class TaskDispatcher implements BinaryFunction {

    /**
     * Context object for the chosen kind; if it does not match the type that kind casts to, apply
     * fails with ClassCastException.
     */
    public final Object settingsFactory;
    /**
     * Selects the case in apply; every value other than 0 to 4 takes the default branch.
     */
    public final int    kind;

    public TaskDispatcher(final int kind, final Object settingsFactory) {
        this.kind = kind;
        this.settingsFactory = settingsFactory;
    }

    @Override
    public final Object apply(final Object first, final Object second) {
        try {
            switch (kind) {
                case 0: {
                    final ConfigHolder callbacks = (ConfigHolder) this.settingsFactory;
                    // first must be a boxed Integer and second a String, or the casts fail.
                    final int dialogId = ((Integer) first).intValue();
                    final String tag = (String) second;
                    final Set entries = Game.sharedEntries;
                    // Writes the index into the holder's current entry and reports Success
                    // whatever the previous value was.
                    callbacks.entry.current().selectedIndex = dialogId;
                    return Success.INSTANCE;
                }
                case 1: {
                    final ViewRegionRequest state = (ViewRegionRequest) this.settingsFactory;
                    final HostConnection connection = (HostConnection) first;
                    final String token = (String) second;
                    // The request's sequence number, sent to the host; the reply must echo it
                    // unchanged for the acknowledgement to count.
                    final long seq = state.sequence;
                    // Stays null until the whole reply has been checked. Each failure goes to
                    // Assertions.report, Logger2.illegalArgument or Checks.throwUninitialized
                    // instead of setting it.
                    Object regionUnit = null;
                    // A paired host certificate is required before any request is built or sent.
                    if (connection.serverCert == null) {
                        Assertions.report("CyberBase view-region requires a paired host certificate");
                    } else {
                        final OkHttpClient client = connection.displayControlClient;
                        if (client == null) {
                            Checks.throwUninitialized("httpClientDisplayControl");
                            // Ends this branch even if throwUninitialized returns, by throwing
                            // NullPointerException, so client is non-null below.
                            throw null;
                        }
                        final HttpUrl buildUrl = connection.baseUrl(true);
                        final RequestDefaults regionDefaults = ViewRegions.defaults;
                        // Inputs are checked in this order: sequence, token, then rectangle. Only
                        // the first failure is reported, and nothing is sent to the host.
                        if (seq < 0L) {
                            Logger2.illegalArgument("View-region sequence must be non-negative");
                        } else if (StringUtil2.isBlank(token)) {
                            Logger2.illegalArgument("View-region requires a session token");
                        } else {
                            final EventRouter region = state.region;
                            if (!ViewRegions.isValid(region)) {
                                Logger2.illegalArgument("Invalid view-region rectangle");
                            } else {
                                // The token is URL-encoded as UTF-8, so a token "a+b" is sent as
                                // "a%2Bb". The sequence and rectangle values are appended as their
                                // plain string forms.
                                final String response = connection.sendCommand(client, buildUrl, "cpviewregion", "sessionToken=" + URLEncoder.encode(token, StandardCharsets.UTF_8.name()) + "&seq=" + seq + "&x=" + region.x + "&y=" + region.y + "&w=" + region.width + "&h=" + region.height);
                                final ConnectionDefaults connectionDefaults = HostConnection.DEFAULTS;
                                // Only a status of exactly "accepted" lets parsing continue; any
                                // other value is reported as a rejection.
                                if (!Checks.areEqual(ResponseFields.find(response, "cp_view_region_status", true), "accepted")) {
                                    Assertions.report("CyberBase did not accept the requested view-region");
                                } else {

                                    final String seqText = ResponseFields.find(response, "cp_view_region_seq", true);
                                    // A missing seq field leaves value null, which is reported as
                                    // an invalid sequence just like an unparsable one.
                                    final Long value = seqText != null ? IntParser.toLongOrNull(seqText) : null;
                                    if (value == null) {
                                        Assertions.report("CyberBase returned an invalid view-region sequence");
                                    } else {
                                        final long acceptedSeq = value.longValue();
                                        final String frameText = ResponseFields.find(response, "cp_view_region_frame", true);
                                        Long value2 = frameText != null ? IntParser.toLongOrNull(frameText) : null;
                                        if (value2 != null) {
                                            // the frame marker must fit in an unsigned 32-bit value
                                            final long frame = value2.longValue();
                                            if (0L > frame || frame >= 4294967296L) {
                                                // Out-of-range markers, e.g. -1 or 4294967296, are
                                                // nulled so they take the same invalid-marker report
                                                // as an unparsable field; 4294967295 is kept.
                                                value2 = null;
                                            }
                                        }
                                        if (value2 == null) {
                                            Assertions.report("CyberBase returned an invalid view-region frame marker");
                                        } else {
                                            final long appliedFrame = value2.longValue();
                                            // The applied rectangle is read as floats in x, y, w,
                                            // h order; the first missing or unparsable field is
                                            // reported and the remaining fields are not read.
                                            final String rectX = ResponseFields.find(response, "x", true);
                                            final Float x = rectX != null ? IntParser.toFloatOrNull(rectX) : null;
                                            if (x == null) {
                                                Assertions.report("CyberBase returned an invalid view-region x");
                                            } else {
                                                final float rectLeft = ((Number) x).floatValue();
                                                final String rectY = ResponseFields.find(response, "y", true);
                                                final Float y = rectY != null ? IntParser.toFloatOrNull(rectY) : null;
                                                if (y == null) {
                                                    Assertions.report("CyberBase returned an invalid view-region y");
                                                } else {
                                                    final float rectTop = ((Number) y).floatValue();
                                                    final String rectWidth = ResponseFields.find(response, "w", true);
                                                    final Float width = rectWidth != null ? IntParser.toFloatOrNull(rectWidth) : null;
                                                    if (width == null) {
                                                        Assertions.report("CyberBase returned an invalid view-region width");
                                                    } else {
                                                        final float rectWidthValue = ((Number) width).floatValue();
                                                        final String rectHeight = ResponseFields.find(response, "h", true);
                                                        final Float height = rectHeight != null ? IntParser.toFloatOrNull(rectHeight) : null;
                                                        if (height == null) {
                                                            Assertions.report("CyberBase returned an invalid view-region height");
                                                        } else {
                                                            final EventRouter appliedRect = new EventRouter(rectLeft, rectTop, rectWidthValue, ((Number) height).floatValue());
                                                            // The host must echo the sent sequence (sent 7 but
                                                            // returned 6 is a mismatch), and the applied
                                                            // rectangle must itself pass ViewRegions.isValid.
                                                            if (acceptedSeq != seq || !ViewRegions.isValid(appliedRect)) {
                                                                Assertions.report("CyberBase returned a mismatched view-region acknowledgement");
                                                            } else {
                                                                // This is the only success path. The acknowledgement
                                                                // holds the echoed sequence, the host's applied
                                                                // rectangle and the frame marker. The rectangle is
                                                                // not compared with the requested one, so the two
                                                                // can differ.
                                                                regionUnit = new ViewRegionAck(acceptedSeq, appliedRect, appliedFrame);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    return regionUnit;
                }
                case 2: {
                    final SecondScreenPanel2 panel = (SecondScreenPanel2) this.settingsFactory;
                    // first is the key code as a Short and second the pressed flag; they are
                    // passed to keyboardEvent in the opposite order.
                    final short keyCode = ((Short) first).shortValue();
                    final boolean pressed = ((Boolean) second).booleanValue();
                    {
                        panel.game.keyboardEvent(pressed, keyCode);
                    }
                    return Success.INSTANCE;
                }
                case 3: {
                    final char[] chars = (char[]) this.settingsFactory;
                    final CharSequence hex = (CharSequence) first;
                    final int pos = ((Integer) second).intValue();
                    // Finds the first held character at or after pos. A hit returns its index with
                    // length 1; no hit returns null.
                    final int index = StringUtil2.indexOfAny(hex, chars, pos, false);
                    if (index >= 0) {
                        return new FloatPair(index, 1);
                    }
                    return null;
                }
                case 4: {
                    final List strings = (List) this.settingsFactory;
                    final CharSequence input = (CharSequence) first;
                    int startIndex = ((Integer) second).intValue();
                    final Collection collection = (Collection) strings;
                    FloatPair match;
                    search: {
                        // One candidate string is looked up with a single substring search from
                        // startIndex. Several candidates are tried at each position in turn
                        // instead.
                        if (collection.size() == 1) {
                            final Iterable iterable = (Iterable) collection;
                            final Object item;
                            if (iterable instanceof List) {
                                item = CollectionUtil.single((List) iterable);
                            } else {
                                final Iterator iterator = iterable.iterator();
                                if (!iterator.hasNext()) {
                                    Logger2.noSuchElement("Collection is empty.");
                                    return null;
                                }
                                item = iterator.next();
                                if (iterator.hasNext()) {
                                    Logger2.illegalArgument("Collection has more than one element.");
                                    return null;
                                }
                            }
                            final String text = (String) item;
                            final int index = StringUtil2.indexOf(input, text, startIndex, false, 4);
                            if (index >= 0) {
                                // The pair keeps the matched string itself; the code after the
                                // search block turns it into a length.
                                match = new FloatPair(index, text);
                            } else {
                                match = null;
                            }
                        } else {
                            final Object emptyRange = IndexRange.EMPTY;
                            // A negative start is clamped to 0, so a start of -3 scans from index
                            // 0.
                            if (startIndex < 0) {
                                startIndex = 0;
                            }
                            // The positions to try come from this progression with step 1; the
                            // loops walk from startIndex up to its last value.
                            final IndexProgression indices = new IndexRange(startIndex, input.length(), 1);
                            final int step = indices.step;
                            final int last = indices.last;
                            // String input uses String.regionMatches directly; any other
                            // CharSequence goes through StringUtil2.regionMatches with the same
                            // arguments.
                            if (input instanceof String) {
                                // An empty progression skips the scan entirely and leaves match
                                // null.
                                if (step > 0 && startIndex <= last || step < 0 && last <= startIndex) {
                                    while (true) {
                                        // Candidates are tried in collection order at each
                                        // position, so the first listed match wins even if a later
                                        // one is longer: with ["ab", "abc"] on "abc" at 0 the
                                        // match is "ab".
                                        for (final Object element : collection) {
                                            final String s = (String) element;
                                            if (s.regionMatches(0, (String) input, startIndex, s.length())) {
                                                match = new FloatPair(startIndex, s);
                                                // Leaves the labelled block with match set, skipping
                                                // the assignment of null at its end.
                                                break search;
                                            }
                                        }
                                        if (startIndex == last) {
                                            break;
                                        }
                                        startIndex += step;
                                    }
                                }
                            } else if (step > 0 && startIndex <= last || step < 0 && last <= startIndex) {
                                while (true) {
                                    for (final Object element : collection) {
                                        final String s = (String) element;
                                        if (StringUtil2.regionMatches(s, 0, input, startIndex, s.length(), false)) {
                                            match = new FloatPair(startIndex, s);
                                            break search;
                                        }
                                    }
                                    if (startIndex == last) {
                                        break;
                                    }
                                    startIndex += step;
                                }
                            }
                            // Reached only after every position and every candidate failed to
                            // match.
                            match = null;
                        }
                    }
                    // report the match position together with the matched length
                    if (match != null) {
                        return new FloatPair(match.first, ((String) match.second).length());
                    }
                    return null;
                }
                default: {
                    // Any kind other than 0 to 4 lands here and must hold a GameLink with two
                    // boxed Integers.
                    final GameLink link = (GameLink) this.settingsFactory;
                    final int x = ((Integer) first).intValue();
                    final int y = ((Integer) second).intValue();
                    // The link's target and both ints go to Game.handleValues, and its result is
                    // returned as is.
                    return Game.handleValues(link.target, x, y);
                }
            }
        } catch (final Throwable thrown) {
            // Runtime exceptions and errors from any case, including ClassCastException from a
            // mismatched kind or argument, also pass through unchanged.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so whatever Throwable was caught is thrown as it
        // is.
        throw (T) thrown;
    }

}
