/*
 * Groups static helpers. selectUpdate checks a persisted checkpoint and an update manifest against
 * each other, picks this app's single release target, and returns a status with the advanced
 * checkpoint; any violation raises UpdateException through fail. refreshDisplayList makes a View
 * rebuild by setting a non-public field and calling a non-public method, both found once by
 * reflection and cached in DisplayListReflection. resolveChannel maps a caller package to a
 * channel, and callFunction resolves a named call in a script scope.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.os.Build;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.regex.Pattern;

public abstract class UpdateAndJsKt {
    public static UpdateDecision selectUpdate(UpdateCheck tetrio, InstalledTarget currentInstalledTarget, Checkpoint persistedCheckpoint) {
        UpdateStatus status;
        Checkpoint persisted = persistedCheckpoint;
        String expectedHash = tetrio.currentHash;
        long manifestSequence = tetrio.sequence;
        int installedVersionCode = currentInstalledTarget.versionCode;
        long manifestVersionCode = persisted.versionCode;
        long manifestSequence2 = persisted.sequence;
        String previousHash = persisted.checkpoint;
        // An installed versionCode of zero or below is rejected as an invalid target.
        if (StringUtil2.isBlank("beta") || StringUtil2.isBlank("standard") || StringUtil2.isBlank("com.limelight.cyberpalm") || installedVersionCode <= 0) {
            fail(ErrorCode.INVALID_TARGET, "Invalid installed update target");
            // fail always throws, so the throw null lines are never reached.
            throw null;
        }
        // Checkpoint numbers may not be negative, and a non-blank hash must be exactly 64
        // lowercase hex characters; an uppercase or 63-character hash fails here.
        if (manifestSequence2 < 0 || manifestVersionCode < 0 || (!StringUtil2.isBlank(previousHash) && !Pattern.compile("[a-f0-9]{64}").matcher(previousHash).matches())) {
            fail(ErrorCode.INVALID_CHECKPOINT, "Invalid update checkpoint");
            throw null;
        }
        // A sequence of 0 with a non-blank hash falls through to the end and fails as an invalid
        // checkpoint, so a stored hash is accepted only alongside a positive sequence.
        if (manifestSequence2 != 0 || StringUtil2.isBlank(previousHash)) {
            if (!tetrio.channel.equals("beta")) {
                fail(ErrorCode.CHANNEL_MISMATCH, "Update channel does not match target");
                throw null;
            }
            // The manifest sequence may equal or exceed the persisted one, but never fall below
            // it.
            if (manifestSequence < manifestSequence2) {
                fail(ErrorCode.SEQUENCE_ROLLBACK, "Update sequence rollback detected");
                throw null;
            }
            // Reusing a positive sequence is allowed only with the same payload hash. When no hash
            // is stored, this check is skipped.
            if (manifestSequence == manifestSequence2 && manifestSequence2 > 0 && !StringUtil2.isBlank(previousHash) && !expectedHash.equals(previousHash)) {
                fail(ErrorCode.SEQUENCE_EQUIVOCATION, "Sequence was reused for different payload");
                throw null;
            }
            ArrayList targets = tetrio.targets;
            int size = targets.size();
            boolean found = false;
            UpdateInfo candidate = null;
            // Keeps the one target whose version is standard and whose package is this app's. Zero
            // matches also leave candidate null.
            for (int index = 0; index < size; index++) {
                UpdateInfo target = (UpdateInfo) targets.get(index);
                if (!target.version.equals("standard") || !Intrinsics.areEqual(target.packageName, "com.limelight.cyberpalm")) {
                    continue;
                }
                if (found) {
                    // More than one matching target counts as no exact match
                    candidate = null;
                    break;
                }
                found = true;
                candidate = target;
            }
            if (candidate == null) {
                fail(ErrorCode.TARGET_NOT_FOUND, "No exact release target found");
                throw null;
            }
            // The offer is compared with the persisted versionCode, not the installed one, so an
            // offer older than the last accepted one fails even if it is newer than the installed
            // app.
            if (candidate.versionCode < manifestVersionCode) {
                fail(ErrorCode.VERSION_ROLLBACK, "Offered versionCode rollback detected");
                throw null;
            }
            // Example: a persisted sequence 5 with versionCode 100, and a manifest also at
            // sequence 5 offering 101, fails here.
            if (manifestSequence == manifestSequence2 && manifestSequence2 > 0 && candidate.versionCode != manifestVersionCode) {
                fail(ErrorCode.SEQUENCE_EQUIVOCATION, "Sequence was reused for another versionCode");
                throw null;
            }
            // Each part advances to the larger value. Because a lower manifest sequence was
            // rejected above, the stored hash becomes the manifest's. For example, persisted (5,
            // 100) with manifest sequence 7 offering 102 gives (7, 102).
            Checkpoint checkpoint = new Checkpoint(Math.max(manifestSequence2, manifestSequence), Math.max(manifestVersionCode, candidate.versionCode), manifestSequence >= manifestSequence2 ? expectedHash : previousHash);
            // The device minimum is checked before any version comparison. The offered versionCode
            // is then compared with the installed versionCode.
            if (candidate.minInstalled > currentInstalledTarget.versionCode) {
                status = UpdateStatus.DEVICE_UNSUPPORTED;
            } else if (candidate.versionCode > installedVersionCode) {
                status = UpdateStatus.UPDATE_AVAILABLE;
            } else if (candidate.versionCode == installedVersionCode) {
                status = UpdateStatus.UP_TO_DATE;
            } else {
                status = UpdateStatus.INSTALLED_VERSION_IS_NEWER;
            }
            // Example: installed 101 and offered 102 give UPDATE_AVAILABLE when minInstalled is
            // 90, but DEVICE_UNSUPPORTED when minInstalled is 105.
            return new UpdateDecision(status, candidate, checkpoint);
        }
        fail(ErrorCode.INVALID_CHECKPOINT, "Invalid update checkpoint");
        throw null;
    }

    public static void refreshDisplayList(View view) {
        try {
            // initialized is set before the lookups, so a lookup that throws is never retried, and
            // any member it missed stays null and is skipped below.
            if (!DisplayListReflection.initialized) {
                DisplayListReflection.initialized = true;
                // Below API 28, the field and method are looked up directly on View.
                if (Build.VERSION.SDK_INT < 28) {
                    DisplayListReflection.updateMethod = View.class.getDeclaredMethod("updateDisplayListIfDirty", new Class[0]);
                    DisplayListReflection.recreateField = View.class.getDeclaredField("mRecreateDisplayList");
                } else {
                    // Looked up through Class's own methods, invoked reflectively
                    DisplayListReflection.updateMethod = (Method) Class.class.getDeclaredMethod("getDeclaredMethod", String.class, Class[].class).invoke(View.class, "updateDisplayListIfDirty", new Class[0]);
                    DisplayListReflection.recreateField = (Field) Class.class.getDeclaredMethod("getDeclaredField", String.class).invoke(View.class, "mRecreateDisplayList");
                }
                Method method = DisplayListReflection.updateMethod;
                if (method != null) {
                    // setAccessible lets later calls use members that are not public.
                    method.setAccessible(true);
                }
                Field field = DisplayListReflection.recreateField;
                if (field != null) {
                    field.setAccessible(true);
                }
            }
            // The boolean field is set to true before the method runs, so that call sees it set.
            Field field2 = DisplayListReflection.recreateField;
            if (field2 != null) {
                field2.setBoolean(view, true);
            }
            Method method2 = DisplayListReflection.updateMethod;
            if (method2 != null) {
                method2.invoke(view, new Object[0]);
            }
        } catch (Throwable th) {
            DisplayListReflection.failed = true;
        }
    }

    /**
     * Always throws: the UpdateException is caught and passed to rethrow, which throws it without
     * being declared.
     */
    public static void fail(ErrorCode code, String message) {
        try {
            throw new UpdateException(message);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Example: for package p, caller p gives PRIMARY, p with the dual-stream suffix gives
     * SECONDARY, and any other caller, or null, gives UNKNOWN.
     */
    public static final Channel resolveChannel(String packageName, String callerPackage) {
        if (Intrinsics.areEqual(callerPackage, packageName)) {
            return Channel.PRIMARY;
        }
        if (Intrinsics.areEqual(callerPackage, packageName.concat(":thor_dual_stream"))) {
            return Channel.SECONDARY;
        }
        return Channel.UNKNOWN;
    }

    /**
     * A binding in scope wins, even over the built-in hasOwnProperty. Failures are logged as
     * warnings and return null instead of throwing.
     */
    public static Value callFunction(Scope scope, Identifier varToken, EasyTierConfigManager tp, ArrayList ev) {
        String str = varToken.name;
        if (scope.has(str)) {
            Value v = scope.get(str);
            if (!(v instanceof Callable)) {
                Logger2.warn(MessageFormatter.concat(str, " is not a function"));
                return null;
            } else {
                return ((Callable) v).call(tp, ev);
            }
        } else if ("hasOwnProperty".equals(str)) {
            // hasOwnProperty takes exactly one argument, turns it into a key through the
            // evaluator, and reports whether scope has that key.
            ArgumentChecker.checkArity(1, "hasOwnProperty", ev);
            String key = ((Evaluator) tp.primary).toKey(tp, (Value) ev.get(0)).asString();
            if (scope.has(key)) {
                return Value.TRUE_VALUE;
            }
            return Value.FALSE_VALUE;
        } else {
            Logger2.warn(MessageFormatter.concat("Object has no function ", str));
            return null;
        }
    }

    /**
     * The cast to T is erased, so any Throwable, checked or not, leaves without a throws clause.
     * The RuntimeException return type only lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
