/*
 * Sends a click to one of nine unrelated handlers, chosen by action. Each handler reads its inputs
 * from three untyped slots and casts them to the types it expects. The handlers apply custom
 * resolution fields, run auto frame coloring, drive a float-ball menu with a session-controls
 * panel, start an iperf run after checking input, pass on host actions, build a frame-rate picker,
 * switch settings tabs and scroll to a category, import a shared URL, and push a custom-order
 * page. Callers must put the right objects in the right slots, because a wrong type fails only at
 * click time with a ClassCastException.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Rect;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceCategory;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.limelight.Game;
import com.limelight.PcView;
import com.limelight.binding.input.advance_setting.superpage.SuperPageLayout;
import com.limelight.cyberpalm.R;
import com.limelight.preferences.CustomResolutionsPreference;
import com.limelight.preferences.StreamSettings;

import java.util.List;
import java.util.regex.Pattern;

public final class SwitchClickListener implements View.OnClickListener {
    /**
     * Selects the handler: 0 to 7 match the cases, and any other value runs the default page-push
     * branch.
     */
    public final int action;
    /**
     * The meaning of first, second and third depends entirely on action.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Fixes action at 7 and puts the URL input, fragment and dialog in the slots that case 7
     * reads.
     */
    public SwitchClickListener(AlertDialog dialog, EditText input, StreamSettings.SettingsFragment fragment) {
        this.action = 7;
        this.first = input;
        this.second = fragment;
        this.third = dialog;
    }

    @Override
    public final void onClick(View other) {
        switch (this.action) {
            case 0:
                // The first and third edit texts go to the preference in that order.
                CustomResolutionsPreference preference = (CustomResolutionsPreference) this.second;
                EditText editText = (EditText) this.first;
                EditText editText2 = (EditText) this.third;
                preference.applyFields(editText, editText2);
                return;
            case 1:
                ConfigHolder cfg = (ConfigHolder) this.second;
                ColorTarget target = (ColorTarget) this.first;
                SuperPageLayout dialog = (SuperPageLayout) this.third;
                Context ctx = cfg.context;
                // Auto color needs the Game activity; with any other context the click only shows
                // a short toast.
                if (!(ctx instanceof Game)) {
                    Toast.makeText(ctx, R.string.crown_auto_color_no_frame, 0).show();
                    return;
                } else {
                    FrameColorHelper.apply((Game) ctx, new BindingHelper(20, cfg, target, dialog, false));
                    return;
                }
            case 2:
                LinearLayout view = (LinearLayout) this.second;
                Trigger menu = (Trigger) this.first;
                DialogHolder self = (DialogHolder) this.third;
                Rect rect = self.bounds;
                view.performHapticFeedback(3);
                // Any trigger other than session controls is reported as removed through the
                // listener, and the menu closes.
                if (menu != Trigger.SESSION_CONTROLS) {
                    self.setFocusable(false);
                    GestureListener listener = self.gestureListener;
                    if (listener != null) {
                        listener.onRemove(menu);
                    }
                    self.dismissMenu();
                } else {
                    Context hostContext = self.getHostContext();
                    if (hostContext != null) {
                        GestureListener listener2 = self.gestureListener;
                        // The submenu is shown only when a listener exists, the host context can
                        // show it, the ball is attached and session controls are allowed;
                        // otherwise the click does nothing.
                        if (listener2 != null && self.canShowIn(hostContext) && self.isAttached() && self.isAllowedFor(Trigger.SESSION_CONTROLS)) {
                            View createView = null;
                            // A RuntimeException from createView is logged and then handled like a
                            // null view, so the root menu stays.
                            try {
                                createView = listener2.createView(hostContext, new FloatBallCallback(self, 3), new FloatBallCallback(self, 4));
                            } catch (RuntimeException e) {
                                Log.e("FloatBallManager", "Unable to create session controls submenu", e);
                            }
                            if (createView == null) {
                                Log.w("FloatBallManager", "Session controls capability was advertised without a submenu view");
                                return;
                            } else if (createView.getParent() != null) {
                                Log.w("FloatBallManager", "Session controls submenu view is already attached; keeping root menu");
                                return;
                            } else {
                                FrameLayout frameLayout = new FrameLayout(hostContext);
                                frameLayout.addView(createView, new FrameLayout.LayoutParams(-1, -1));
                                // Bounds under 1 pixel are raised to 1, and with the clamps below
                                // this keeps every panel size at least 1.
                                int width = rect.width();
                                if (width < 1) {
                                    width = 1;
                                }
                                int height = rect.height();
                                if (height < 1) {
                                    height = 1;
                                }
                                Context densityContext = self.getHostContext();
                                Resources resources;
                                DisplayMetrics displayMetrics;
                                float density;
                                // Density falls back to 1.0 when the host context, resources or
                                // metrics are missing, and it is never allowed below 0.1.
                                if (densityContext != null && (resources = densityContext.getResources()) != null
                                        && (displayMetrics = resources.getDisplayMetrics()) != null) {
                                    density = displayMetrics.density;
                                } else {
                                    density = 1.0f;
                                }
                                int containerWidth = width;
                                if (containerWidth < 1) {
                                    containerWidth = 1;
                                }
                                int containerHeight = height;
                                if (containerHeight < 1) {
                                    containerHeight = 1;
                                }
                                if (density < 0.1f) {
                                    density = 0.1f;
                                }
                                // The panel keeps a margin on both sides and never exceeds the float ball bounds.
                                int horizontalMargin = (int) (12.0f * density + 0.5f) * 2;
                                // Example at density 2 with 600 by 800 bounds: the margin is 24
                                // per side, 48 in total, the horizontal space is 552, and the
                                // width is min(496, 552, 600) = 496.
                                int horizontalSpace = containerWidth - horizontalMargin;
                                if (horizontalSpace < 1) {
                                    horizontalSpace = 1;
                                }
                                int panelWidth = Math.min((int) (248.0f * density + 0.5f), Math.min(horizontalSpace, containerWidth));
                                int panelHeight = (int) (332.0f * density + 0.5f);
                                int proportionalHeight = (int) (((float) containerHeight) * 0.74f);
                                if (proportionalHeight < 1) {
                                    proportionalHeight = 1;
                                }
                                // The same doubled margin is taken from the height.
                                int verticalSpace = containerHeight - horizontalMargin;
                                if (verticalSpace < 1) {
                                    verticalSpace = 1;
                                }
                                // Continuing the example, the height is min(664, 592 from 74% of
                                // 800, 752, 800) = 592.
                                panelHeight = Math.min(panelHeight, Math.min(proportionalHeight, Math.min(verticalSpace, containerHeight)));
                                WindowManager.LayoutParams layoutParams = DialogHolder.createLayoutParams(panelWidth, panelHeight);
                                self.setFocusable(false);
                                // Focus is dropped before the panel is added under the key
                                // session-controls.
                                self.addPanel(frameLayout, layoutParams, "session-controls");
                                return;
                            }
                        }
                        return;
                    }
                    return;
                }
                return;
            case 3:
                IperfRunner iperfHolder = (IperfRunner) this.second;
                Button firstButton = (Button) this.first;
                Button button = (Button) this.third;
                PcView view2 = iperfHolder.activity;
                EditText checkable = iperfHolder.serverInput;
                // The server, port and output views are late-initialized, and an unset one throws
                // Kotlin's uninitialized-property exception naming that field.
                if (checkable != null) {
                    String obj2 = StringUtil2.trim(checkable.getText().toString()).toString();
                    // The trimmed server must not be empty and must not contain any of ; & | ` < >
                    // $ ( ) anywhere.
                    if (obj2.length() == 0 || Pattern.matches(".*[;&|`<>\\$\\(\\)].*", obj2)) {
                        Toast.makeText(view2, R.string.iperf_invalid_server, 0).show();
                        return;
                    } else {
                        EditText checkable2 = iperfHolder.portEditText;
                        if (checkable2 != null) {
                            String obj3 = StringUtil2.trim(checkable2.getText().toString()).toString();
                            // The port must be all digits. The length check runs before parseInt,
                            // so 1234567890123 is rejected by length without overflowing and 70000
                            // is rejected by the 65535 limit.
                            if (!Pattern.matches("\\d+", obj3) || obj3.length() > 5 || Integer.parseInt(obj3) > 65535) {
                                Toast.makeText(view2, R.string.iperf_invalid_port, 0).show();
                                return;
                            } else {
                                // Any earlier process is destroyed and its output cleared before a
                                // new run, since the holder keeps only one process.
                                Process process = iperfHolder.process;
                                if (process != null) {
                                    process.destroy();
                                }
                                iperfHolder.process = null;
                                iperfHolder.outputLines.clear();
                                TextView textView = iperfHolder.outputView;
                                if (textView != null) {
                                    textView.setText("");
                                    // The button state goes through runOnUiThread, and the run
                                    // itself starts on a new thread so the click returns at once.
                                    iperfHolder.activity.runOnUiThread(new ResultPoster(1, firstButton, button, iperfHolder, false));
                                    new Thread(new ActionTask(iperfHolder, firstButton, button, 16)).start();
                                    return;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("outputView");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("portEditText");
                            throw null;
                        }
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("serverInput");
                    throw null;
                }
            case 4:
                PcHost host = (PcHost) this.second;
                PcHost item = (PcHost) this.first;
                View anchor = (View) this.third;
                ViewListener viewListener = host.viewListener;
                // Without a view listener the click is ignored; otherwise the item and its anchor
                // view go to the PcView host action.
                if (viewListener != null) {
                    int selectedTab = PcView.selectedTab;
                    viewListener.pcView.onHostAction(item, anchor);
                    return;
                }
                return;
            case 5:
                SecondScreenPanel panel = (SecondScreenPanel) this.second;
                Button btn = (Button) this.first;
                SharedPreferences sp = (SharedPreferences) this.third;
                SwitchTask onSelect = new SwitchTask(btn, panel, sp, 9);
                SharedPreferences prefs = panel.host.context.getSharedPreferences(PreferenceKeys.getPreferencesName(panel.host.context), 0);
                // The current rate is read from list_fps in the host's preferences, with "60" as
                // default, and is compared as a string with each offered value.
                String currentFps = prefs.getString("list_fps", "60");
                Context ctx2 = panel.context;
                String string = ctx2.getString(R.string.ssk_select_frame_rate);
                ViewGroup fpsSection = SecondScreenPanel.createSection(panel, string);
                LinearLayout fpsList = new LinearLayout(ctx2);
                fpsList.setOrientation(1);
                // One tab is made per keyItems entry, and only the tab equal to the current rate
                // gets the selected background; each tab's listener receives the prefs and
                // onSelect.
                for (String fps : (List<String>) panel.keyItems) {
                    String string2 = ctx2.getString(R.string.ssk_fps_value, fps);
                    View createTab = panel.createTab(string2, new FpsClickListener(fps, currentFps, panel, prefs, onSelect, 1));
                    if (Intrinsics.areEqual((Object) fps, (Object) currentFps)) {
                        createTab.setBackgroundResource(panel.theme.selectedBackground);
                    }
                    fpsList.addView(createTab);
                }
                fpsSection.addView(fpsList);
                return;
            case 6:
                SettingsController controller = (SettingsController) this.second;
                TabSource tabSource = (TabSourceImpl) this.first;
                TabEntry tabEntry = (TabEntry) this.third;
                int newIndex = tabSource.index();
                StreamSettings settings = controller.settings;
                // An index outside the tab list makes the click a no-op.
                if (newIndex >= 0 && newIndex < settings.tabs.size()) {
                    int oldIndex = settings.selectedTab;
                    settings.selectedTab = newIndex;
                    // The old tab is notified only when its index was valid, and the new tab is
                    // notified after it.
                    if (oldIndex >= 0 && oldIndex < settings.tabs.size()) {
                        controller.onTabChanged(oldIndex);
                    }
                    controller.onTabChanged(settings.selectedTab);
                    String targetKey = tabEntry.key;
                    StreamSettings.SettingsFragment settingsFragment = null;
                    Fragment fragment = settings.getSupportFragmentManager().findFragmentById(R.id.preference_container);
                    // Scrolling is attempted only when the preference container holds a
                    // SettingsFragment.
                    if (fragment instanceof StreamSettings.SettingsFragment) {
                        settingsFragment = (StreamSettings.SettingsFragment) fragment;
                    }
                    if (settingsFragment != null) {
                        List list = settingsFragment.categories;
                        int size = list.size();
                        for (int index = 0; index < size; index++) {
                            String categoryKey = ((PreferenceCategory) list.get(index)).getKey();
                            // A category without a key is matched by a generated name, for example
                            // category_2 for the third category.
                            if (categoryKey == null) {
                                categoryKey = new StringBuilder().append("category_").append(index).toString();
                            }
                            if (categoryKey.equals(targetKey)) {
                                if (index >= 0 && index < list.size()) {
                                    PreferenceCategory category = (PreferenceCategory) list.get(index);
                                    RecyclerView recyclerView = settingsFragment.recyclerView;
                                    int adapterPosition = -1;
                                    if (recyclerView != null && category != null) {
                                        boolean found = false;
                                        // A custom order maps category positions straight to adapter positions.
                                        if (settingsFragment.hasCustomOrder && settingsFragment.orderIndices.length == list.size()) {
                                            // orderIndices is used only when its length equals the
                                            // category count. If it is not used, or the category
                                            // is not found, the adapter items are searched for the
                                            // same object by identity.
                                            int orderIndex = -1;
                                            for (int i = 0; i < list.size(); i++) {
                                                if (((PreferenceCategory) list.get(i)) == category) {
                                                    orderIndex = i;
                                                    break;
                                                }
                                            }
                                            if (orderIndex >= 0) {
                                                adapterPosition = settingsFragment.orderIndices[orderIndex];
                                                found = true;
                                            }
                                        }
                                        if (!found) {
                                            RecyclerView.Adapter adapter = recyclerView.getAdapter();
                                            if (adapter instanceof CategoryAdapter) {
                                                CategoryAdapter categoryAdapter = (CategoryAdapter) adapter;
                                                int end = categoryAdapter.items.size();
                                                for (int position = 0; position < end; position++) {
                                                    if (categoryAdapter.getItem(position) == category) {
                                                        adapterPosition = position;
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // When no adapter position is found, nothing scrolls and the
                                    // pending scroll fields keep their old values.
                                    if (adapterPosition >= 0) {
                                        settingsFragment.pendingScroll = true;
                                        settingsFragment.scrollTarget = index;
                                        RecyclerView recyclerView2 = settingsFragment.recyclerView;
                                        if (recyclerView2 != null) {
                                            RecyclerView.LayoutManager layoutManager = recyclerView2.getLayoutManager();
                                            if (layoutManager instanceof LinearLayoutManager) {
                                                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                                                // The offset is 2 dp converted to pixels, for
                                                // example 6 at density 3.
                                                int offset = UiUtils.roundToInt(2.0f * settingsFragment.getResources().getDisplayMetrics().density);
                                                linearLayoutManager.scrollToPositionWithOffset(adapterPosition, offset);
                                            }
                                        }
                                    }
                                }
                                // The search stops at the first category whose key matches,
                                // whether or not a scroll position was found.
                                break;
                            }
                        }
                    }
                    View listContainer = settings.listContainer;
                    if (listContainer != null) {
                        // After a valid tab change a follow-up runnable is posted to the list
                        // container, whether or not any scroll happened.
                        listContainer.post(new SettingsRunnable(settings, 1));
                    }
                    return;
                }
                return;
            case 7:
                EditText input = (EditText) this.first;
                StreamSettings.SettingsFragment psa = (StreamSettings.SettingsFragment) this.second;
                Dialog dialog2 = (AlertDialog) this.third;
                Editable text = input.getText();
                String rawUrl = StringUtil2.trim(text != null ? text.toString() : "").toString();
                // A blank entry puts an error on the field and leaves the dialog open so it can be
                // corrected.
                if (StringUtil2.isBlank(rawUrl)) {
                    input.setError(psa.getString(R.string.hint_crown_share_import_url));
                } else {
                    dialog2.dismiss();
                    String normalizedUrl = StringUtil2.trim(rawUrl).toString();
                    if (!IntParser.startsWith(normalizedUrl, "https://", true) && !IntParser.startsWith(normalizedUrl, "http://", true)) {
                        MessageFormatter.showToast(psa.requireContext(), R.string.toast_crown_share_url_invalid, new Object[0], psa.requireContext(), 1);
                    } else {
                        // A loading toast is shown first, then the import runs as a named task
                        // that is given the fragment, the URL and the application context.
                        final Context appContext = psa.requireActivity().getApplicationContext();
                        Toast.makeText(psa.getContext(), R.string.toast_crown_share_url_loading, 0).show();
                        TaskRunner.run("CrownShareUrlImport", new SwitchTask(psa, normalizedUrl, appContext, 10)::invoke);
                    }
                }
                return;
            default:
                PageController controller2 = (PageController) this.second;
                Dialog dialog3 = (AlertDialog) this.first;
                SuperPageLayout customOrderPage = (SuperPageLayout) this.third;
                // The dialog slot may be null, and in that case only the page is pushed.
                if (dialog3 != null) {
                    dialog3.dismiss();
                }
                SuperPageLayout infoPage = controller2.pageHost.getInfoPage();
                // Both the last-page link and the return listener lead the custom page back to the
                // info page before it goes onto the top navigation stack.
                customOrderPage.setLastPage(infoPage);
                customOrderPage.setPageReturnListener(new PageReturnAction(26, controller2, infoPage, false));
                controller2.navigation.manager.top().push(customOrderPage);
                return;
        }
    }

    /**
     * Slot order differs from argument order: obj goes to second and obj2 to first. For action 4,
     * for example, obj is the host whose listener is used and obj2 is the item acted on.
     */
    public SwitchClickListener(Object obj, Object obj2, Object obj3, int i) {
        this.action = i;
        this.second = obj;
        this.first = obj2;
        this.third = obj3;
    }
}
