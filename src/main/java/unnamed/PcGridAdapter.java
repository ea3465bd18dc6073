package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.limelight.PcView;
import com.limelight.cyberpalm.R;

/**
 * The PC list's tiles: one per known host with its name and state. A tap or long press on a tile
 * goes through PcGestureListener, its action button through SwitchClickListener 4, each to the
 * PcView that the host's listeners name.
 */
public final class PcGridAdapter extends GridAdapter {
    public final PcView pcView;

    public PcGridAdapter(PcView pcView) {
        super(null, null);
        this.pcView = pcView;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View tile = convertView != null ? convertView
                : LayoutInflater.from(pcView).inflate(R.layout.pc_grid_item, parent, false);
        PcHost host = (PcHost) items.get(position);
        ((TextView) tile.findViewById(R.id.pcName)).setText(host.name != null ? host.name : host.toString());
        TextView stateText = tile.findViewById(R.id.pcState);
        ImageView icon = tile.findViewById(R.id.pcIcon);
        int color;
        switch (host.state) {
            case ONLINE:
                stateText.setText(host.runningGameId != 0 ? R.string.pcview_state_busy : R.string.pcview_state_online);
                color = Color.rgb(0x3c, 0xb3, 0x71);
                break;
            case OFFLINE:
                stateText.setText(R.string.pcview_state_offline);
                color = Color.rgb(0x80, 0x80, 0x80);
                break;
            default:
                stateText.setText(R.string.pcview_state_unknown);
                color = Color.rgb(0xe0, 0xa8, 0x30);
                break;
        }
        icon.setColorFilter(color);
        GestureDetector detector = new GestureDetector(pcView, new PcGestureListener(host, host, tile));
        tile.setOnTouchListener((view, event) -> {
            detector.onTouchEvent(event);
            return true;
        });
        View action = tile.findViewById(R.id.pcActionButton);
        action.setOnClickListener(new SwitchClickListener(host, host, action, 4));
        return tile;
    }
}
