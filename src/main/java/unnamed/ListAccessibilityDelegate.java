/*
 * An accessibility delegate for list items that forwards actions and node setup to the host's own
 * delegate. While it builds node info, it also tells a selectable adapter which item position this
 * view holds.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.recyclerview.widget.RecyclerView;

public final
class
ListAccessibilityDelegate
extends AccessibilityDelegateCompat
{
    public final
    ListHost host;

    public
    ListAccessibilityDelegate(ListHost host_)
    {
        super();
        host = host_;
    }

    @Override
    public final
    boolean performAccessibilityAction(View host, int action, Bundle args)
    {
        return this.host.delegate.performAccessibilityAction(host, action, args);
    }

    @Override
    public final
    void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info)
    {
        ListHost listHost = this.host;
        listHost.delegate.onInitializeAccessibilityNodeInfo(host, info);
        RecyclerView recyclerView = listHost.recyclerView;

        RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(host);
        // Stays -1 when the view has no holder, and that -1 is still passed to selectPosition.
        int    position = -1;
        if( vh != null )
        {
            position = vh.getAdapterPosition();
        }

        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();

        // Adapters that are not a SelectableAdapter get only the node info from the forwarded
        // delegate.
        if( !( adapter instanceof SelectableAdapter ) )
            return;

        ( (SelectableAdapter) adapter ).selectPosition(position);
    }

}
