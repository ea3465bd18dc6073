/*
 * Wraps the platform node info in its AndroidX compat form, then forwards requests for extra
 * accessibility data to the provider inherited from the base class. The constructor only hands the
 * holder to the base class.
 */
package unnamed;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

/** @noinspection unused, WeakerAccess*/
public final
class
ExtraDataDelegate
extends BaseExtraDataDelegate
{
        public
        ExtraDataDelegate(TypedHolder  collectionItem)
        {
           super(collectionItem);
        }

        @Override
        public final
        void addExtraDataToAccessibilityNodeInfo(int virtualViewId, AccessibilityNodeInfo info, String extraDataKey, Bundle arguments)
        {
            AccessibilityNodeInfoCompat wrapper = AccessibilityNodeInfoCompat.wrap(info);

              provider.onCallback(virtualViewId, wrapper, extraDataKey, arguments);
        }
}
