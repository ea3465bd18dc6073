/*
 * Routes clicks from several controls of an AppView screen through one listener class, with the
 * constructor's action number picking the behaviour. Each case reads and changes AppView fields
 * directly: the selected app and grid adapter, the top dropdown panel and its scrim, the mode
 * holder, the display radio group and the screen combination overlay. Several actions close the
 * top panel before doing their own work. When a view the case needs was never set, the case ends
 * in Checks.throwUninitialized instead of doing nothing.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.limelight.AppView;
import com.limelight.cyberpalm.R;
import com.limelight.preferences.StreamSettings;

import java.util.Objects;

public final class AppViewClickHandler implements View.OnClickListener {

    /**
     * Selects the branch in onClick: 0 to 7 each have their own case, and any other value opens
     * the screen combination picker.
     */
    public final int action;

    /**
     * The screen that every case works on; not the clicked view passed to onClick, which is
     * ignored.
     */
    public final AppView view;


    public AppViewClickHandler(AppView view, int action) {
        this.action = action;
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        AppView appView;
        switch (action) {
            // Opens the app whose id equals selectedAppId by scanning the adapter items in order;
            // does nothing when selectedAppId is 0, the adapter is missing, or no item matches.
            case 0:
                appView = this.view;
                if (appView.selectedAppId != 0 && appView.appGridAdapter != null) {
                    int i = 0;
                    int size = appView.appGridAdapter.items.size();
                    while (i < size) {
                        AppGridAdapter adapter2 = appView.appGridAdapter;
                        AppEntry item = adapter2 != null ? (AppEntry) adapter2.getItem(i) : null;
                        // The first match wins, so with duplicate ids only the item at the lowest
                        // index is opened.
                        if (item.app.appId == appView.selectedAppId) {
                            appView.openApp(item, true);
                            return;
                        }
                        ++i;
                    }
                    return;
                }
                return;
            // Toggles the top dropdown panel: closes it when open, otherwise opens it and animates
            // it in.
            case 1:
                appView = this.view;
                if (appView.topPanelOpen) {
                    appView.closeTopPanel();
                    return;
                }
                if (!appView.topPanelOpen) {
                    // The flag is set before any view work, so a second click during the animation
                    // takes the close branch.
                    appView.topPanelOpen = true;
                    View findViewById = appView.findViewById(R.id.topPanelToggle);
                    findViewById.setSelected(true);

                    // The scrim, then the top bar, then the dropdown are brought to front in that
                    // order, leaving the dropdown topmost, the bar above the scrim, and the scrim
                    // above the rest of the screen.
                    View view2 = appView.topPanelScrim;
                    if (view2 != null) {
                        view2.setVisibility(View.VISIBLE);
                        View view3 = appView.topPanelScrim;
                        if (view3 != null) {
                            view3.bringToFront();
                            // Ensure Top Bar stays on top of Scrim
                            appView.findViewById(R.id.appTopBar).bringToFront();
                            // Ensure Dropdown stays on top of the Scrim and Top Bar
                            ScrollView scrollView = appView.topDropdownPanel;
                            if (scrollView != null) {
                                scrollView.bringToFront();
                                // Reset scroll position
                                scrollView.scrollTo(0, 0);
                                // Starts fully transparent and 20 pixels above its rest position,
                                // so the animation fades it in while sliding it down over 200 ms
                                // with deceleration.
                                scrollView.setAlpha(0.0f);
                                scrollView.setTranslationY(-20.0f);
                                scrollView.setVisibility(View.VISIBLE);
                                // Panel content is refreshed while still invisible, before the
                                // fade begins.
                                appView.refreshTopPanel();
                                scrollView.animate()
                                        .alpha(1.0f)
                                        .translationY(0.0f)
                                        .setDuration(200L)
                                        .setInterpolator(new DecelerateInterpolator())
                                        .withEndAction(new EndActionRunnable(appView, 2))
                                        .start();
                                return;
                            }
                            // Reached only when topDropdownPanel is null; the branch always ends
                            // in an exception.
                            Checks.throwUninitialized("topDropdownPanel");
                            throw null;
                        }
                    }
                    Checks.throwUninitialized("topPanelScrim");
                    throw null;
                }
                return;
            // Finishes the AppView activity.
            case 2:
                appView = this.view;
                int requestCode2 = AppView.REQUEST_CODE;
                appView.finish();
                return;
            // Closes the top panel before launching the StreamSettings activity from this screen.
            case 3:
                appView = this.view;
                int requestCode3 = AppView.REQUEST_CODE;
                appView.closeTopPanel();
                Intent intent = new Intent(appView, StreamSettings.class);
                appView.startActivity(intent);
                return;
            // Clears the current mode and records that it was cleared; case 5 resets the flag.
            case 4:
                this.view.modeHolder.value = null;
                this.view.modeCleared = true;
                return;
            // Replaces the mode with a fresh ModeState in EXTEND mode and clears the modeCleared
            // flag.
            case 5:
                appView = this.view;
                appView.modeCleared = false;
                MutableValueFlow typedHolder = appView.modeHolder;
                // 14 marks the remaining arguments as defaulted
                ModeState pairingState = new ModeState(SwitchEnum.EXTEND, null, null, null, 14);
                typedHolder.value = pairingState;
                return;
            // Only closes the top panel.
            case 6:
                appView = this.view;
                int requestCode4 = AppView.REQUEST_CODE;
                appView.closeTopPanel();
                return;
            // Refreshes the display choices when the host computer exists and reports itself
            // available; otherwise unchecks every radio button and resets the selection.
            case 7:
                appView = this.view;
                PcHost pcHost = appView.computer;
                if (pcHost != null && pcHost.isAvailable()) {
                    appView.refreshDisplays();
                    appView.updateDisplaySelection();
                } else {
                    RadioGroup radioGroup = appView.displayRadioGroup;
                    if (radioGroup != null) {
                        radioGroup.clearCheck();
                        appView.resetDisplaySelection();
                    } else {
                        Checks.throwUninitialized("displayRadioGroup");
                        throw null;
                    }
                }
                return;
            default:
                // Opens the screen combination picker, but only when both the entry and value
                // arrays are loaded.
                appView = this.view;
                if (appView.screenModeEntries != null && appView.screenModeValues != null) {
                    if (appView.topPanelOpen) {
                        appView.closeTopPanel();
                    }
                    String[] strArr = appView.screenModeValues;
                    // Defaults to the first entry when the current mode is absent from the values.
                    // Example: values {"0","1","2"} with screenCombinationMode 2 give index 2;
                    // mode 5 gives index 0.
                    int preferredValueIndex = 0;
                    if (strArr != null) {
                        String formattedValue = String.valueOf(appView.screenCombinationMode);
                        for (int searchOffset = 0; searchOffset < strArr.length; searchOffset++) {
                            if (Checks.areEqual(strArr[searchOffset], formattedValue)) {
                                preferredValueIndex = searchOffset;
                                break;
                            }
                        }
                    }
                    String[] stringArray = appView.getResources().getStringArray(R.array.screen_combination_mode_descriptions);

                    ViewGroup viewGroup = appView.screenCombinationModeOverlay;
                    if (viewGroup != null) {
                        // Removes any picker left from an earlier open, so only one is shown at a
                        // time.
                        viewGroup.removeAllViews();

                        // Builds the picker from the entries, the resource descriptions, the
                        // values and the starting index; both callbacks are bound to this AppView.
                        ScreenCombinationView screenCombinationView = new ScreenCombinationView(
                                appView,
                                Objects.requireNonNull(appView.screenModeEntries),
                                stringArray,
                                Objects.requireNonNull(appView.screenModeValues),
                                preferredValueIndex,
                                new AppViewCallback(0, appView),
                                new CallbackAdapter(2, appView)
                        );

                        // Add with layout parameters
                        viewGroup.addView(screenCombinationView, new FrameLayout.LayoutParams(-1, -1));

                        // Backdrop and Focus setup
                        if (appView.screenCombinationModeOverlay != null) {
                            appView.screenCombinationModeOverlay.setVisibility(View.VISIBLE);
                            if (appView.screenCombinationModeOverlay != null) {
                                appView.screenCombinationModeOverlay.requestFocus();
                                return;
                            }
                        }
                    }
                    // Reached when the overlay container is null.
                    Checks.throwUninitialized("screenCombinationModeOverlay");
                    throw null;
                }
                return;
        }
    }

}
