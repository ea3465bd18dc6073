package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.limelight.cyberpalm.R;

/**
 * The screen-combination choice shown over the app list: one card per mode with its description,
 * the current one marked and focused once shown (SwitchedTask 6). Picking a card hands its value
 * (an Integer) to onPick and closes through onClose; Cancel only closes.
 */
public final class ScreenCombinationView extends LinearLayout {
    /** The card of the current mode, focused when the view is shown. */
    public View selectedCard;

    public ScreenCombinationView(Context context, String[] entries, String[] descriptions, String[] values, int selected,
                                 EventSink onClose, EventSink onPick) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setBackgroundColor(context.getColor(R.color.lists_panel));

        TextView title = new TextView(context);
        title.setText(R.string.applist_screen_mode_title);
        title.setTextColor(Color.WHITE);
        title.setTextSize(20);
        addView(title);

        for (int i = 0; i < entries.length && i < values.length; i++) {
            LinearLayout card = new LinearLayout(context);
            card.setOrientation(VERTICAL);
            card.setPadding(pad, pad / 2, pad, pad / 2);
            card.setBackgroundResource(R.drawable.app_tile_background);
            card.setFocusable(true);
            card.setClickable(true);
            card.setActivated(i == selected);
            TextView name = new TextView(context);
            name.setText(entries[i]);
            name.setTextColor(Color.WHITE);
            name.setTextSize(16);
            card.addView(name);
            if (i < descriptions.length) {
                TextView description = new TextView(context);
                description.setText(descriptions[i]);
                description.setTextColor(context.getColor(R.color.lists_text_dark));
                card.addView(description);
            }
            Integer value = Integer.valueOf(values[i]);
            card.setOnClickListener(view -> {
                onPick.invoke(value);
                onClose.invoke(null);
            });
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.topMargin = pad / 2;
            addView(card, params);
            if (i == selected) {
                selectedCard = card;
            }
        }

        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(view -> onClose.invoke(null));
        addView(cancel);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(new SwitchedTask(6, this));
    }
}
