/*
 * Stands in for android.content.pm.SigningInfo's hold on the signing details the framework's APK
 * parser found: Robolectric's own shadow keeps only signatures set by a test, so an archive's
 * signers would read as null. This one takes them from the SigningDetails it is built from.
 * Registered in robolectric.properties.
 */
package standin;

import android.content.pm.Signature;
import android.content.pm.SigningInfo;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSigningInfo;

@Implements(value = SigningInfo.class, minSdk = 28)
public class ShadowArchiveSigningInfo extends ShadowSigningInfo {
    @Implementation
    protected void __constructor__(@ClassName("android.content.pm.SigningDetails") Object details) throws Exception {
        setSignatures((Signature[]) details.getClass().getMethod("getSignatures").invoke(details));
        setPastSigningCertificates((Signature[]) details.getClass().getMethod("getPastSigningCertificates").invoke(details));
    }
}
