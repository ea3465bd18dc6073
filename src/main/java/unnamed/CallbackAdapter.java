/*
 * Bundles many unrelated one-argument callbacks into one EventSink: the constructor fixes a kind
 * and a captured target, and invoke switches on kind, casts the target and the argument to the
 * types that case expects, and returns its result. Kinds 0 to 10 have their own cases and every
 * other kind falls to the default, which posts an update-dialog task to the UI thread. The cases
 * cover self-safe string rendering, a stored preference, indexed lookups, host requests over a
 * paired connection, upload feedback, byte buffer work, panel scheduling and IME input forwarding.
 * Any throwable escapes invoke unchanged through sneakyThrow.
 */
package unnamed;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import android.content.SharedPreferences;
import android.os.Handler;
import android.widget.Toast;

import com.limelight.AppView;
import com.limelight.Game;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Runs one of several small callbacks, chosen by kind, against the captured target.
public final class CallbackAdapter implements EventSink {
    /**
     * Selects the branch in invoke; 0 to 10 pick their own case, and any other value, including
     * negatives, runs the default update-dialog branch.
     */
    public final int kind;
    /**
     * Captured receiver whose runtime type must match what the chosen kind casts it to; a mismatch
     * throws ClassCastException inside invoke.
     */
    public final Object target;

    public CallbackAdapter(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Reads kind and target once into locals and runs the matching case. The whole switch sits in
     * a catch that rethrows the original throwable, so checked exceptions such as the IOException
     * from case 9 reach the caller without being declared.
     */
    @Override
    public final Object invoke(final Object o) {
        try {
            final int kind = this.kind;
            final Object target = this.target;
            switch (kind) {
                case 0: {
                    // Compares by identity, so a collection that contains itself prints a
                    // placeholder instead of recursing forever in toString; any other element,
                    // null included, goes through String.valueOf.
                    return o == (CollectionBase)target ? "(this Collection)" : String.valueOf(o);
                }
                case 1: {
                    final HashTrieMap map = (HashTrieMap)target;
                    final Map.Entry entry = (Map.Entry)o;
                    // Null-checks the entry, so a null entry throws NullPointerException here.
                    entry.getClass();
                    final StringBuilder sb = new StringBuilder();
                    final Object key = entry.getKey();
                    // Key and value are each compared with the map by identity, so a
                    // self-referencing map renders, for example, as (this Map)=1 rather than
                    // overflowing the stack.
                    sb.append(key == map ? "(this Map)" : String.valueOf(key));
                    sb.append('=');
                    final Object value = entry.getValue();
                    String s;
                    if (value != map) {
                        s = String.valueOf(value);
                    }
                    else {
                        s = "(this Map)";
                    }
                    sb.append(s);
                    return sb.toString();
                }
                case 2: {
                    final AppView appView = (AppView)target;
                    // Unboxes the argument, so a null Integer throws NullPointerException before
                    // anything is saved.
                    appView.screenCombinationMode = (Integer)o;
                    final SharedPreferences sharedPreferences = appView.getSharedPreferences(PreferenceKeys.getPreferencesName(appView), 0);
                    final SharedPreferences.Editor edit = sharedPreferences.edit();
                    // Stores the mode as decimal text, so 2 is saved as "2"; apply writes
                    // asynchronously, and the views below are refreshed from the in-memory field,
                    // not from the stored preference.
                    edit.putString("list_screen_combination_mode", String.valueOf(appView.screenCombinationMode));
                    edit.apply();
                    appView.updateScreenCombinationViews();
                    appView.refreshList();
                    return Success.INSTANCE;
                }
                case 3: {
                    // Returns the cell at the given index; CollectionUtil.getOrNull decides what
                    // an index outside the list yields.
                    return (KeyCell)CollectionUtil.getOrNull((Integer)o, (ArrayList)((KeyCellGroup)target).cells);
                }
                case 4: {
                    // The target is the bundle identifier to launch; the argument supplies the
                    // session token and the host connection.
                    final String bundle = (String)target;
                    final ConnectionHandle connectionHandle = (ConnectionHandle)o;
                    connectionHandle.getClass();
                    final HostConnection host = connectionHandle.host;
                    String token = connectionHandle.state.session.token;
                    // Blank tokens are turned into null first, so null and blank tokens both end
                    // at the live-session failure below.
                    if (token != null) {
                        if (StringUtil2.isBlank(token)) {
                            token = null;
                        }
                        if (token != null) {
                            // The order of checks decides which failure is reported: no session,
                            // then no paired certificate, then a blank token.
                            if (host.serverCert != null) {
                                if (!StringUtil2.isBlank(token)) {
                                    final OkHttpClient client = host.longConnectClient;
                                    if (client == null) {
                                        Checks.throwUninitialized("httpClientLongConnectTimeout");
                                        throw null;
                                    }
                                    final HttpUrl url = host.baseUrl(true);
                                    final MessageFormatterPattern pattern = LauncherProtocol.UNSAFE_PATTERN;
                                    // Both values are validated before any request: the bundle
                                    // must be non-blank, at most 512 characters and pass
                                    // hasUnsafeChars; the token follows the same rules with a
                                    // 256-character limit.
                                    if (StringUtil2.isBlank(bundle) || bundle.length() > 512 || LauncherProtocol.hasUnsafeChars(bundle)) {
                                        throw new LauncherException("Launcher bundle is invalid", (Throwable) null);
                                    }
                                    if (StringUtil2.isBlank(token) || token.length() > 256 || LauncherProtocol.hasUnsafeChars(token)) {
                                        throw new LauncherException("Launcher session token is invalid", (Throwable) null);
                                    }
                                    final Charset utf_8 = StandardCharsets.UTF_8;
                                    // Bundle and token are URL-encoded as UTF-8, so characters
                                    // such as & or = inside them cannot split the form fields.
                                    final String response = host.postForm(client, url, MessageFormatter.concatAll("action=launch_app&bundle=", URLEncoder.encode(bundle, utf_8.name()), "&sessionToken=", URLEncoder.encode(token, utf_8.name())), 32768L);
                                    final int status = LauncherProtocol.statusCode(response);
                                    final String result = LauncherProtocol.field(64, response, "result");
                                    // Success needs both a status of 200 and a result field equal
                                    // to launch_app; either mismatch raises LauncherException.
                                    if (status != 200 || !result.equals("launch_app")) {
                                        throw new LauncherException("CyberBase did not acknowledge launch_app", (Throwable) null);
                                    }
                                    return Success.INSTANCE;
                                }
                                Assertions.fail("CyberBase launcher requires a live session token");
                                return null;
                            }
                            Assertions.fail("CyberBase launcher requires a paired host certificate");
                            return null;
                        }
                    }
                    Assertions.fail("CyberBase launcher requires a live session");
                    return null;
                }
                case 5: {
                    final Game game = (Game)target;
                    // The result is matched against five subtypes, each showing either a long
                    // toast or an error through TransferNotifier; any other subtype reaches
                    // Assertions.unreachable.
                    final UploadResult result = (UploadResult)o;
                    final Handler handler = TransferNotifier.HANDLER;
                    result.getClass();
                    if (result instanceof MessageResult) {
                        // Concatenating with an empty string turns a null text into the word null
                        // instead of throwing.
                        Toast.makeText(game, (CharSequence)("" + ((MessageResult)result).text), 1).show();
                    }
                    else if (result instanceof FailedResult) {
                        TransferNotifier.showError(game, "\u8fd9\u4e2a\u6587\u4ef6\u4f20\u4e0d\u4e86", ((FailedResult)result).reason);
                    }
                    else if (result instanceof RefusedResult) {
                        TransferNotifier.showError(game, "\u4e3b\u673a\u62d2\u7edd\u4e86\u8fd9\u6b21\u4e0a\u4f20", ((RefusedResult)result).message);
                    }
                    else if (result instanceof InvalidResult) {
                        TransferNotifier.showError(game, "", ((InvalidResult)result).detail);
                    }
                    else {
                        if (!(result instanceof ClosedResult)) {
                            Assertions.unreachable();
                            return null;
                        }
                        TransferNotifier.showError(game, "\u4e3b\u673a\u5173\u95ed\u4e86\u6587\u4ef6\u4e92\u4f20", "\u4e0a\u4f20\u6ca1\u6709\u751f\u6548\u3002");
                    }
                    return Success.INSTANCE;
                }
                case 6: {
                    // Delegates to the target's lookup with the unboxed index.
                    return ((IndexLookup)target).lookup((Integer)o);
                }
                case 7: {
                    final BufferHolder holder = (BufferHolder)o;
                    holder.getClass();
                    // Copies every byte array from the target iterable into the buffer in
                    // iteration order, advancing its position; an array that does not fit makes
                    // ByteBuffer.put throw BufferOverflowException.
                    final ByteBuffer buffer = (ByteBuffer)holder.buffer;
                    final Iterator iterator = ((Iterable)target).iterator();
                    while (iterator.hasNext()) {
                        buffer.put((byte[])iterator.next());
                    }
                    return Success.INSTANCE;
                }
                case 8: {
                    final TaskHolder taskHolder = (TaskHolder)target;
                    final BufferHolder holder = (BufferHolder)o;
                    holder.getClass();
                    // Stores the bytes remaining between position and limit; for example position
                    // 10 and limit 64 stores 54.
                    taskHolder.value = ((ByteBuffer)holder.buffer).limit() - ((ByteBuffer)holder.buffer).position();
                    return Success.INSTANCE;
                }
                case 9: {
                    final ConfigHolder2 configHolder2 = (ConfigHolder2)target;
                    final HostConnection hostConnection = (HostConnection)o;
                    hostConnection.getClass();
                    // Read up front so the configured display id can pick one display from the
                    // parsed list at the end.
                    final String displayId = configHolder2.settings.targetDisplayId;
                    // A host without a paired certificate fails at once, before any HTTP client is
                    // used.
                    if (hostConnection.serverCert == null) {
                        Assertions.fail("Windows display scale requires a paired host certificate");
                        return null;
                    }
                    try {
                        final OkHttpClient client = hostConnection.displayControlClient;
                        if (client == null) {
                            Checks.throwUninitialized("httpClientDisplayControl");
                            throw null;
                        }
                        // A reply without status_code reads as 0 and so ends as an IOException
                        // with the status message or its default text.
                        final JSONObject jsonObject = new JSONObject(hostConnection.sendCommand(client, hostConnection.baseUrl(true), "displays", null));
                        final int statusCode = jsonObject.optInt("status_code", 0);
                        // 404 and 501 mean the host lacks the feature, reported as
                        // FeatureUnavailableException rather than as an I/O error.
                        if (statusCode == 404 || statusCode == 501) {
                            throw new FeatureUnavailableException("Windows display scale extension is not available", null);
                        }
                        if (statusCode != 200) {
                            final String statusMessage = jsonObject.optString("status_message", "Could not read Windows displays");
                            throw new IOException(statusMessage);
                        }
                        final JSONArray displays = jsonObject.optJSONArray("displays");
                        if (displays == null) {
                            throw new FeatureUnavailableException("Windows host does not advertise display scale controls", null);
                        }
                        final ArrayList list = new ArrayList(displays.length());
                        final int length = displays.length();
                        // Entries that are not JSON objects are skipped, but n still counts them,
                        // so fallback names use the position in the original array.
                        for (int n = 0; n < length; ++n) {
                            final JSONObject display = displays.optJSONObject(n);
                            if (display != null) {
                                final JSONArray supportedScales = display.optJSONArray("supported_scale_percents");
                                int scaleCount;
                                if (supportedScales != null) {
                                    scaleCount = supportedScales.length();
                                }
                                else {
                                    scaleCount = 0;
                                }
                                final ArrayList scales = new ArrayList(scaleCount);
                                if (supportedScales != null) {
                                    for (int count = supportedScales.length(), j = 0; j < count; ++j) {
                                        // Non-numeric or non-positive scales read as -1 or below
                                        // and are dropped, and duplicates are kept out, so [100,
                                        // 125, 100, 0] becomes [100, 125] in first-seen order.
                                        final int scale = supportedScales.optInt(j, -1);
                                        if (scale > 0 && !scales.contains(scale)) {
                                            scales.add(scale);
                                        }
                                    }
                                }
                                final String rawDisplayName = display.optString("display_name");
                                rawDisplayName.getClass();
                                // Missing names read as empty text from optString and are trimmed
                                // before use.
                                final String displayName = StringUtil2.trim(rawDisplayName).toString();
                                final String rawDeviceId = display.optString("device_id");
                                rawDeviceId.getClass();
                                final String deviceId = StringUtil2.trim(rawDeviceId).toString();
                                final String rawFriendlyName = display.optString("friendly_name");
                                rawFriendlyName.getClass();
                                String friendlyName;
                                // The friendly name falls back to the display name, then to a
                                // one-based label, so a third entry with no names becomes Display
                                // 3.
                                if ((friendlyName = StringUtil2.trim(rawFriendlyName).toString()).length() == 0) {
                                    if (displayName.length() == 0) {
                                        friendlyName = "Display " + (n + 1);
                                    }
                                    else {
                                        friendlyName = displayName;
                                    }
                                }
                                final boolean isPrimary = display.optBoolean("is_primary", false);
                                final int currentScale = display.optInt("current_scale_percent", -1);
                                Integer current;
                                // Zero, negative or missing percentages are stored as null, so
                                // callers can tell an unknown scale from a real one.
                                if (currentScale > 0) {
                                    current = currentScale;
                                }
                                else {
                                    current = null;
                                }
                                final int recommendedScale = display.optInt("recommended_scale_percent", -1);
                                Integer recommended;
                                if (recommendedScale > 0) {
                                    recommended = recommendedScale;
                                }
                                else {
                                    recommended = null;
                                }
                                list.add(new DisplayScaleInfo(current, recommended, displayName, deviceId, friendlyName, CollectionUtil.toList(scales), isPrimary, display.optBoolean("scale_set_supported", false)));
                            }
                        }
                        // DisplayScales.select picks the entry for the configured display id; a
                        // null result is treated as the host offering no controls.
                        final DisplayScaleInfo info = DisplayScales.select(displayId, list);
                        if (info != null) {
                            return info;
                        }
                        throw new FeatureUnavailableException("Windows host returned no display scale controls", null);
                    }
                    catch (final FileNotFoundException ex) {
                        throw new FeatureUnavailableException("Windows display scale extension is not available", ex);
                    }
                    catch (final JSONException ex2) {
                        // Parse errors become IOException with the parser's message, keeping the
                        // JSONException as the cause.
                        throw new IOException(MessageFormatter.concat("Failed to parse Windows display scale response: ", ex2.getMessage()), ex2);
                    }
                }
                case 10: {
                    final SecondScreenPanel2 secondScreenPanel2 = (SecondScreenPanel2)target;
                    final long longValue = (Long)o;
                    // Wraps the unboxed long in a new PanelTimeTask and hands it to
                    // SecondScreenPanel2.schedule with the other arguments fixed.
                    SecondScreenPanel2.schedule(secondScreenPanel2, 0L, 0L, new PanelTimeTask(secondScreenPanel2, longValue, 0), 3);
                    return Success.INSTANCE;
                }
                case 11: {
                    final KeyToken tab = KeyToken.TAB;
                    final InputListener inputListener = (InputListener)target;
                    final ImeEvent event = (ImeEvent)o;
                    event.getClass();
                    if (event instanceof TextInputEvent) {
                        final String text = ((TextInputEvent)event).text;
                        // The listener must be a Game; any other InputListener throws
                        // ClassCastException here.
                        final Game game = (Game)inputListener;
                        final ConfigHolder2 connection = game.connection;
                        // Text is only forwarded while a connection exists, the stream is active
                        // and the text is non-empty; otherwise FALSE is returned.
                        if (connection != null && game.streamActive && text.length() != 0) {
                            // Tokens are sent in order, and the first one that fails returns
                            // FALSE, so later tokens are not sent.
                            final Iterator iterator = ClampKt.tokenize(text).iterator();
                            while (iterator.hasNext()) {
                                final InputToken token = (InputToken)iterator.next();
                                boolean sent;
                                if (token instanceof TextToken) {
                                    final String value = ((TextToken)token).text;
                                    // isCurrentInput is checked before and after sending, so a
                                    // connection that changes during the send counts as a failure;
                                    // sendText must return 0.
                                    sent = Game.isCurrentInput(game, connection) && game.sendText(value) == 0 && Game.isCurrentInput(game, connection);
                                }
                                else {
                                    if (!Checks.areEqual(token, KeyToken.ENTER) && !Checks.areEqual(token, tab)) {
                                        Assertions.unreachable();
                                        return null;
                                    }
                                    final Set keys = Game.KEY_CODES;
                                    token.getClass();
                                    // Android key codes: 61 is TAB, 66 is ENTER
                                    final int keyCode = token == tab ? 61 : 66;
                                    // Same before-and-after connection check as for text, with
                                    // canSendInput required to return true for the key code.
                                    sent = Game.isCurrentInput(game, connection) && game.canSendInput(connection, keyCode) && Game.isCurrentInput(game, connection);
                                }
                                if (!sent) {
                                    return Boolean.FALSE;
                                }
                            }
                            return Boolean.TRUE;
                        }
                        return Boolean.FALSE;
                    }
                    if (event instanceof DeleteInputEvent) {
                        final DeleteInputEvent deleteEvent = (DeleteInputEvent)event;
                        final int backspaces = deleteEvent.backspaceCount;
                        final int forwardDeletes = deleteEvent.forwardDeleteCount;
                        final Game game = (Game)inputListener;
                        final ConfigHolder2 connection = game.connection;
                        if (connection != null && game.streamActive) {
                            // Android key codes: 67 is DEL, 112 is FORWARD_DEL
                            final int backspaceLimit = ClampKt.clamp(backspaces, 0, 32);
                            // Both counts are clamped to 0..32, so 50 backspaces send 32 and a
                            // negative count sends none; backspaces all go before forward deletes,
                            // and the first rejected key returns FALSE.
                            for (int k = 0; k < backspaceLimit; ++k) {
                                if (!game.canSendInput(connection, 67)) {
                                    return Boolean.FALSE;
                                }
                            }
                            final int forwardDeleteLimit = ClampKt.clamp(forwardDeletes, 0, 32);
                            for (int l = 0; l < forwardDeleteLimit; ++l) {
                                if (!game.canSendInput(connection, 112)) {
                                    return Boolean.FALSE;
                                }
                            }
                            // Confirms the stream is still active on the same connection after
                            // sending, so a connection swapped during the loops reports FALSE.
                            if (game.streamActive && game.connection == connection) {
                                return Boolean.TRUE;
                            }
                        }
                        return Boolean.FALSE;
                    }
                    Assertions.unreachable();
                    return null;
                }
                default: {
                    // Any kind outside 0 to 10 lands here; the state is null-checked, then an
                    // UpdateUiTask is posted to the controller's activity so the dialog is changed
                    // on the UI thread.
                    final UpdateState state = (UpdateState)o;
                    state.getClass();
                    ((UpdateDialogController)target).activity.runOnUiThread(new UpdateUiTask((UpdateDialogController)target, state, 0));
                    return Success.INSTANCE;
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow always throws, so nothing is returned; the throw keyword here only
            // satisfies the compiler's flow check.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable, checked or not, is
        // rethrown unchanged.
        throw (T) thrown;
    }
}
