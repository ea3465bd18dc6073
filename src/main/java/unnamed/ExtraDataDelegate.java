package unnamed;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;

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
            // The platform node is wrapped so the provider receives the wrapper. All other
            // arguments pass through unchanged.
            AccessibilityNodeInfoWrapper wrapper = new AccessibilityNodeInfoWrapper(info);

              provider.addExtraData(virtualViewId, wrapper, extraDataKey, arguments);
        }
}
