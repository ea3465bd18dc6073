package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;

import androidx.core.provider.FontRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The emoji font provider found on this device.
 */
public final class EmojiFontProviderInfo {
    public final Object provider;

    public EmojiFontProviderInfo(Object provider) {
        this.provider = provider;
    }

    /**
     * The first system app that answers the emoji font intent becomes the provider, trusted by
     * its own signing certificates; null when there is none.
     */
    public static EmojiFontProviderInfo find(Context context) throws PackageManager.NameNotFoundException {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent("androidx.content.action.LOAD_EMOJI_FONT");
        for (ResolveInfo resolved : packageManager.queryIntentContentProviders(intent, 0)) {
            ProviderInfo info = resolved.providerInfo;
            if (info == null || info.applicationInfo == null || (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                continue;
            }
            Signature[] signatures = packageManager.getPackageInfo(info.packageName, PackageManager.GET_SIGNATURES).signatures;
            List<byte[]> certificates = new ArrayList<>();
            for (Signature signature : signatures) {
                certificates.add(signature.toByteArray());
            }
            FontRequest request = new FontRequest(info.authority, info.packageName, "emojicompat-emoji-font",
                    Collections.singletonList(certificates));
            return new EmojiFontProviderInfo(new EmojiStateHolder(context, request));
        }
        return null;
    }
}
