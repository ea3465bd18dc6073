package unnamed;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

/**
 * Platform node provider that forwards node creation, actions and focus lookup to the compat
 * provider and unwraps the nodes it returns.
 */
public class BaseExtraDataDelegate extends AccessibilityNodeProvider {
    public final TypedHolder provider;

    public BaseExtraDataDelegate(TypedHolder provider) {
        this.provider = provider;
    }

    @Override
    public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
        AccessibilityNodeInfoCompat node = provider.getTabAt(virtualViewId);
        return node == null ? null : node.unwrap();
    }

    @Override
    public boolean performAction(int virtualViewId, int action, Bundle arguments) {
        return provider.onRequest(virtualViewId, action, arguments);
    }

    @Override
    public AccessibilityNodeInfo findFocus(int focus) {
        AccessibilityNodeInfoCompat node = provider.getSegment(focus);
        return node == null ? null : node.unwrap();
    }
}
