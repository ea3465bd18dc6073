package com.limelight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Insets;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowMetrics;
import android.widget.Button;
import android.widget.LinearLayout;
import com.limelight.binding.input.evdev.EvdevListener;
import com.limelight.cyberpalm.R;
import com.limelight.nvstream.jni.MoonBridge;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import unnamed.AdaptivePanelMode;
import unnamed.Case;
import unnamed.ChoiceLabel;
import unnamed.ClampKt;
import unnamed.PanelClickListener;
import unnamed.CollectionUtil;
import unnamed.ColorScheme;
import unnamed.ConfigHolder2;
import unnamed.ConnectionDetails;
import unnamed.ConnectionListener2;
import unnamed.CursorState;
import unnamed.DeviceCallback;
import unnamed.Dispatcher;
import unnamed.DisplayEntry;
import unnamed.DisplayInfo;
import unnamed.DisplayMode;
import unnamed.DisplayState;
import unnamed.DisplayUtils;
import unnamed.DualSessionRegistry;
import unnamed.EditionCheck;
import unnamed.EditionState;
import unnamed.EventRouter;
import unnamed.FrameStatsTracker;
import unnamed.HostInfo;
import unnamed.InputCoordinator;
import unnamed.InputListener;
import unnamed.InsetRect;
import unnamed.InsetValues;
import unnamed.ItemSelectListener;
import unnamed.IterableSizes;
import unnamed.KeyboardGamepadMapper;
import unnamed.LeftTopInsets;
import unnamed.MicPermissionHelper;
import unnamed.ModeChoice;
import unnamed.ModeClickHandler;
import unnamed.ModeItem;
import unnamed.ModeSelectorView;
import unnamed.ModeSwitchCallback;
import unnamed.OverlayController;
import unnamed.PointerTracker;
import unnamed.PreferenceKeys;
import unnamed.ResolutionOverride;
import unnamed.ResolutionSize;
import unnamed.RightBottomInsets;
import unnamed.RootInsets;
import unnamed.RootInsetsUtil;
import unnamed.ScrollState;
import unnamed.SessionInfo;
import unnamed.TargetModeParser;
import unnamed.ThemeColors;
import unnamed.ThumbnailGridView;
import unnamed.TransportState;
import unnamed.UiSupport;
import unnamed.ViewportInfo;
import unnamed.ViewportLayout;
import unnamed.ViewportRequest;
import unnamed.Checks;
import unnamed.UiUtils;

public class Game extends Activity implements SurfaceHolder.Callback,
		View.OnGenericMotionListener, View.OnTouchListener, ConnectionListener2, EvdevListener,
		View.OnSystemUiVisibilityChangeListener, InputListener, View.OnKeyListener {
	public int displayRotation;
	public SessionInfo activeSession;
	public ConfigHolder2 dualInputA;
	public boolean connected;
	public MicPermissionHelper frameGenerator;
	public ConfigHolder2 connectionObserver;
	public KeyboardGamepadMapper controller;
	public boolean streamActive;
	public ResolutionOverride resolutionOverride;
	public boolean started;
	public boolean modeSwitchPending;
	public DisplayMode selectedDisplayMode;
	public InputCoordinator inputCoordinator;
	public OverlayController overlayController;
	public DeviceCallback inputSession;
	public String hostAddress;
	public SurfaceHolder surfaceHolder;
	public WifiManager.WifiLock wifiLock;
	public FrameStatsTracker frameStatsTracker;
	public boolean connecting;
	public float mouseSensitivity;
	public long lastEventTime;
	public final Dispatcher dispatcher;
	public final Handler mainHandler;
	public final EventRouter eventRouter;
	public final TransportState bitrateTracker;
	public final CursorState cursorState;
	public final PointerTracker keysGoingUp;

	/**
	 * True only for a live secondary stream whose session id extra equals the target's id, whose
	 * active session has the same kind, whose dualInputA is the very same connection object as the
	 * target's, and which the bitrate tracker also matches.
	 */
	public final boolean matchesSecondarySession(final SessionInfo target) {
		if (this.isSecondaryStream() && !this.isFinishing() && !this.isDestroyed()
				&& Checks.areEqual(this.getIntent().getStringExtra("ThorDualSessionId"), target.sessionId)) {
			SessionInfo current = this.activeSession;
			if (current != null && current.kind == target.kind && this.dualInputA == target.connection
					&& this.bitrateTracker.matches(target)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Vertical scroll goes through the connection. Horizontal scroll goes straight to MoonBridge,
	 * and only when a connection exists and its overlay flag is off.
	 */
	public final void sendHighResScroll(final short clicks, final short horizontal) {
		if (getStickPosition() == Case.LOWER) {
			this.resetInputState();
		}
		final ConfigHolder2 conn = this.connectionObserver;
		if (conn != null) {
			// Reached after resetting input state when the stick is on the LOWER side.
			conn.sendHighResScroll(clicks);
		}
		final ConfigHolder2 conn2 = this.connectionObserver;
		if (conn2 != null && !conn2.overlay) {
			MoonBridge.sendMouseHighResHScroll(horizontal);
		}
	}

	/**
	 * Resolves the display mode before building the buttons. An explicit state.mode wins.
	 * Otherwise the backend is taken from the state, then the connection config, then the host
	 * info. "physical_privacy" gives PRIVACY. "virtual_display" gives the selected or intent
	 * target mode, with PHYSICAL replaced by PRIVACY. Any other backend keeps PHYSICAL while an
	 * active display whose kind is not "v" exists.
	 */
	public final ModeSelectorView buildModeSelector(final ConfigHolder2 connection, final DisplayState state,
			final ArrayList thumbnails, final ModeSwitchCallback callback) {
		DisplayMode mode = DisplayMode.PHYSICAL;
		DisplayMode privacyMode = DisplayMode.PRIVACY;
		DisplayMode requestedMode = state.mode;
		resolveMode:
		{
			if (requestedMode == null) {
				String backend = state.backend;
				if (backend == null) {
					backend = connection.config.privacyBackend;
					if (backend == null) {
						HostInfo hostInfo = connection.config.hostInfo;
						if (hostInfo != null) {
							backend = hostInfo.privacyBackend;
						} else {
							backend = null;
						}
					}
				}
				if (!Checks.areEqual(backend, "physical_privacy")) {
					if (!Checks.areEqual(backend, "virtual_display")) {
						Iterable displays = (Iterable) state.displays;
						scanDisplays:
						{
							// An empty collection skips the scan and falls through to the selected
							// or intent mode, which may be null.
							if (!(displays instanceof Collection) || !((Collection) displays).isEmpty()) {
								Iterator iterator = displays.iterator();
								DisplayInfo display;
								do {
									if (!iterator.hasNext()) {
										break scanDisplays;
									}
									display = (DisplayInfo) iterator.next();
								} while (!display.active || display.kind.equalsIgnoreCase("v"));
								// an active non-virtual display keeps the physical mode
								break resolveMode;
							}
						}
						// With no active non-"v" display, the mode comes from the selection or the
						// intent. It is null if neither gives one.
						mode = this.selectedDisplayMode;
						if (mode == null) {
							String targetMode = this.getIntent().getStringExtra("CyberBaseTargetMode");
							mode = TargetModeParser.parse(targetMode);
						}
					} else {
						requestedMode = this.selectedDisplayMode;
						if (requestedMode != null) {
							mode = requestedMode;
						} else {
							String targetMode = this.getIntent().getStringExtra("CyberBaseTargetMode");
							DisplayMode parsed = TargetModeParser.parse(targetMode);
							if (parsed != null) {
								// A parsed PHYSICAL target is mapped to null here so that it falls
								// back to PRIVACY below.
								mode = parsed == mode ? null : parsed;
							} else {
								mode = null;
							}
							if (mode == null) {
								mode = privacyMode;
							}
						}
					}
				} else {
					mode = privacyMode;
				}
			} else {
				mode = requestedMode;
			}
		}
		// A null result leaves the previous selection in place rather than clearing it.
		if (mode != null) {
			this.selectedDisplayMode = mode;
		}
		DisplayMode extendMode;
		List modeItems = CollectionUtil.listOf(new ModeItem[]{
				new ModeItem(Objects.requireNonNull(getString(R.string.cyberbase_display_privacy)), "super_on", privacyMode),
				new ModeItem(Objects.requireNonNull(getString(R.string.float_ball_virtual_create_or_reuse)), "extend_on",
						extendMode = DisplayMode.EXTEND)});
		boolean allModesAvailable = state.allModesAvailable;
		String activeBackend = state.activeBackend;
		boolean modeSwitchPending = this.modeSwitchPending;
		// PRIVACY counts as available when all modes are available, when the active backend is
		// physical privacy, or when it is already the current mode.
		boolean privacyAvailable = allModesAvailable || Checks.areEqual(activeBackend, "physical_privacy") || mode == privacyMode;
		boolean extendAvailable = allModesAvailable || mode == extendMode;
		boolean privacySelected = mode == privacyMode;
		// A button is clickable only when it is available, not already selected, and no mode
		// switch is pending. The current mode's button is therefore always disabled.
		boolean privacyEnabled = privacyAvailable && !privacySelected && !modeSwitchPending;
		ModeChoice privacyChoice = new ModeChoice(privacyMode, privacyAvailable, privacySelected, privacyEnabled);
		boolean extendSelected = mode == extendMode;
		boolean extendEnabled = extendAvailable && !extendSelected && !modeSwitchPending;
		List choices = CollectionUtil.listOf(new ModeChoice[]{privacyChoice,
				new ModeChoice(extendMode, extendAvailable, extendSelected, extendEnabled)});
		Iterator iterator = ((Iterable) state.displays).iterator();
		Object found;
		DisplayInfo candidate;
		do {
			if (!iterator.hasNext()) {
				found = null;
				break;
			}
			found = iterator.next();
			candidate = (DisplayInfo) found;
		} while (!candidate.active || candidate.kind.equalsIgnoreCase("v"));
		DisplayInfo usableDisplay = (DisplayInfo) found;
		ConnectionDetails details = connection.config.details;
		connection.refresh();
		DisplayUtils.syncDisplayState(this);
		Iterable displays = (Iterable) state.displays;
		ArrayList entries = new ArrayList<>(IterableSizes.sizeOrDefault(displays, 10));
		for (DisplayInfo display : (Iterable<DisplayInfo>) displays) {
			entries.add(new DisplayEntry(display.id, display.label, display.kind, display.width, display.height, display.primary));
		}
		EditionState restriction = EditionState.EDITION_DOES_NOT_ALLOW_THOR;
		new EditionCheck(restriction);
		isDualStreamEnabled();
		ModeSelectorView view = new ModeSelectorView(this);
		List displayList = state.displays;
		Iterable itemIterable = (Iterable) modeItems;
		ArrayList labels = new ArrayList<>(IterableSizes.sizeOrDefault(itemIterable, 10));
		for (ModeItem item : (Iterable<ModeItem>) itemIterable) {
			labels.add(new ChoiceLabel(item.mode, item.label));
		}
		ModeClickHandler clickHandler = new ModeClickHandler(choices, modeItems, callback, this, connection, 1);
		ItemSelectListener selectListener = new ItemSelectListener(thumbnails, this, connection, callback, 0);
		view.removeAllViews();
		Context context = view.getContext();
		ThemeColors colors = UiSupport.themeColors(context);
		int accent = colors.accent;
		int capacity = CollectionUtil.mapCapacity(IterableSizes.sizeOrDefault(labels, 10));
		// The map capacity never drops below 16. If two labels share a mode, the later one
		// replaces the earlier one.
		LinkedHashMap labelsByMode = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
		int size = labels.size();
		int index = 0;
		while (index < size) {
			Object label = labels.get(index);
			index++;
			labelsByMode.put(((ChoiceLabel) label).mode, label);
		}
		LinearLayout row = new LinearLayout(view.getContext());
		row.setOrientation(0);
		row.setGravity(16);
		int position = 0;
		for (Object item : choices) {
			int next = position + 1;
			// The index can only go negative after int overflow.
			if (position < 0) {
				CollectionUtil.throwIndexOverflow();
				throw null;
			}
			ModeChoice choice = (ModeChoice) item;
			ChoiceLabel choiceLabel = (ChoiceLabel) labelsByMode.get(choice.mode);
			String text;
			if (choiceLabel != null) {
				text = choiceLabel.label;
			} else {
				// Falls back to the enum name when no label exists for the mode.
				text = choice.mode.name();
			}
			Button button = new Button(view.getContext());
			button.setText(text);
			button.setAllCaps(false);
			button.setTextSize(13.0F);
			button.setGravity(17);
			button.setMinWidth(0);
			button.setMinimumWidth(0);
			button.setMinHeight(0);
			button.setMinimumHeight(0);
			button.setStateListAnimator(null);
			boolean selected = choice.selected;
			button.setSelected(selected);
			button.setEnabled(choice.enabled);
			boolean available = choice.available;
			// Unavailable modes are drawn at 42% opacity. Text colour is onAccent when selected,
			// then textPrimary when available, then textDisabled.
			button.setAlpha(available ? 1.0F : 0.42F);
			button.setTextColor(selected ? colors.onAccent : available ? colors.textPrimary : colors.textDisabled);
			GradientDrawable drawable = new GradientDrawable();
			drawable.setShape(0);
			drawable.setCornerRadius(view.dp(10));
			drawable.setColor(selected ? accent : 0);
			drawable.setStroke(view.dp(selected ? 2 : 1), selected ? accent : colors.border);
			button.setBackground(drawable);
			button.setContentDescription(text);
			button.setOnClickListener(new PanelClickListener(clickHandler, 8, choice));
			// Zero width with weight 1 makes the buttons share the row equally. Only buttons after
			// the first get an 8dp start margin.
			ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(0, view.dp(44), 1.0F);
			if (position > 0) {
				params.setMarginStart(view.dp(8));
			}
			row.addView(button, params);
			position = next;
		}
		view.addView(row, new LinearLayout.LayoutParams(-1, -2));
		ThumbnailGridView grid = new ThumbnailGridView(Objects.requireNonNull(view.getContext()));
		grid.setPadding(0, view.dp(8), 0, 0);
		grid.bind(displayList, new ColorScheme(colors.background, colors.border, colors.textPrimary, colors.textSecondary,
				colors.accent, colors.surface), selectListener);
		view.addView(grid, new LinearLayout.LayoutParams(-1, -2));
		return view;
	}

	public final boolean isVideoReady() {
		if (controller != null) {
			KeyboardGamepadMapper mapper = getKeyboardGamepadMapper();
			boolean ready;
			// The flag is read under the mapper's monitor. The method returns false while no
			// controller is set.
			synchronized (mapper) {
				ready = mapper.videoReady;
			}
			if (ready) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Remembers the stick side at key-down, so the release uses the side the key was pressed on
	 * even if the stick has moved since. A repeated down keeps the first recorded side. Returns
	 * -5501 when the side is LOWER or when there is no connection.
	 */
	public final int sendKeyEvent(final short keyCode, final byte keyAction, final byte modifiers, final byte scanCode) {
		// action 3 is a key press
		boolean down = keyAction == 3;
		Case st = this.getStickPosition();
		LinkedHashMap keySides = this.keysGoingUp.keySides;
		if (down) {
			Short kb = keyCode;
			Object existing = keySides.get(kb);
			if (existing == null) {
				keySides.put(kb, st);
			} else {
				st = (Case) existing;
			}
		} else {
			Case removed = (Case) keySides.remove(Short.valueOf(keyCode));
			if (removed != null) {
				st = removed;
			}
		}
		final Case placement = st;
		if (placement == Case.LOWER) {
			// On the LOWER side the session is reset and nothing is sent.
			this.resetSession();
			return -5501;
		}
		if (placement == Case.LOWER) {
			this.resetInputState();
		}
		final ConfigHolder2 conn = this.connectionObserver;
		return conn != null ? conn.sendKeyboardInput(keyCode, keyAction, modifiers, scanCode) : -5501;
	}

	public final ViewportInfo getLaunchHandoffMode() {
		if (!getIntent().getBooleanExtra("CyberBaseLaunchHandoff", false)) return ViewportInfo.UNKNOWN;
		String targetMode = getIntent().getStringExtra("CyberBaseTargetMode");
		if (targetMode == null) return ViewportInfo.UNKNOWN;
		return switch (targetMode) {
			case "extend" -> ViewportInfo.EXPLICIT_VIRTUAL;
			case "physical" -> ViewportInfo.PHYSICAL;
			case "privacy" -> Checks.areEqual(getIntent().getStringExtra("CyberBasePrivacyBackend"), "virtual_display") ? ViewportInfo.EXPLICIT_VIRTUAL : Checks.areEqual(
				getIntent().getStringExtra("CyberBasePrivacyBackend"), "physical_privacy") ? ViewportInfo.PHYSICAL : ViewportInfo.UNKNOWN;
			default -> ViewportInfo.UNKNOWN;
		};
	}

	public final boolean isOverlayShown() {
		if (streamActive) {
			MicPermissionHelper gen = frameGenerator;
			if (gen != null && gen.isShowing()) return true;
		}
		return false;
	}

	/**
	 * Mouse-button counterpart of sendKeyEvent. The side is recorded per button at press time and
	 * reused on release.
	 */
	public final void setKeyPressed(final byte keyCode, final boolean isDown) {
		Case st = this.getStickPosition();
		LinkedHashMap buttonSides = this.keysGoingUp.buttonSides;
		if (isDown) {
			Byte kb = keyCode;
			Object existing = buttonSides.get(kb);
			if (existing == null) {
				buttonSides.put(kb, st);
			} else {
				st = (Case) existing;
			}
		} else {
			Case removed = (Case) buttonSides.remove(Byte.valueOf(keyCode));
			if (removed != null) {
				st = removed;
			}
		}
		final Case placement = st;
		if (placement == Case.LOWER) {
			this.resetSession();
			return;
		}
		if (placement == Case.LOWER) {
			this.resetInputState();
		}
		final ConfigHolder2 conn = this.connectionObserver;
		if (isDown) {
			if (conn != null) {
				conn.sendMouseButtonDown(keyCode);
				return;
			}
		} else if (conn != null) {
			conn.sendMouseButtonUp(keyCode);
		}
	}

	public final ViewportLayout computeViewportLayout(final AdaptivePanelMode panelMode) {
		View decorView = getWindow().getDecorView();
		Rect rect;
		InsetRect insets;
		// API 30+ reads window bounds and insets that ignore visibility, so hidden system bars and
		// the cutout still reserve space. Older releases use the real display size and the root
		// view's insets.
		if (Build.VERSION.SDK_INT >= 30) {
			WindowMetrics metrics = getWindowManager().getCurrentWindowMetrics();
			rect = new Rect(metrics.getBounds());
			Insets systemInsets = metrics.getWindowInsets()
					.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars() | WindowInsets.Type.displayCutout());
			insets = new InsetRect(LeftTopInsets.left(systemInsets), LeftTopInsets.top(systemInsets),
					RightBottomInsets.right(systemInsets), RightBottomInsets.bottom(systemInsets));
		} else {
			Point point = new Point();
			getWindowManager().getDefaultDisplay().getRealSize(point);
			int fallback = 0;
			int realWidth;
			int realHeight;
			rect = new Rect(0, 0, (realWidth = point.x) < 1 ? 1 : realWidth, (realHeight = point.y) < 1 ? 1 : realHeight);
			RootInsets rootInsets = RootInsetsUtil.getRootInsets(decorView);
			InsetValues values;
			if (rootInsets != null) {
				// 135: system bars and display cutout
				values = rootInsets.impl.getInsets(135);
			} else {
				values = null;
			}
			insets = new InsetRect(values != null ? values.left : 0, values != null ? values.top : 0,
					values != null ? values.right : 0, values != null ? values.bottom : fallback);
		}
		// Density is floored at 0.1. Sizes are floored at 1 px. Min and max are 34dp and 160dp; at
		// density 2.75 these give 94 and 440 px.
		float density = getResources().getDisplayMetrics().density;
		if (density < 0.1F) {
			density = 0.1F;
		}
		int width;
		int height;
		int minSize;
		int maxSize;
		return UiSupport.solveViewport(new ViewportRequest(panelMode, (width = rect.width()) < 1 ? 1 : width,
				(height = rect.height()) < 1 ? 1 : height, insets, density, getSurfaceSize().width, getSurfaceSize().height,
				(minSize = UiUtils.roundToInt(34.0F * density)) < 1 ? 1 : minSize,
				(maxSize = UiUtils.roundToInt(160.0F * density)) < 1 ? 1 : maxSize));
	}

	/**
	 * A primary stream is always ready. A secondary one needs a non-negative display id extra that
	 * equals the current default display, and that display must pass the dual-display check.
	 */
	public final boolean isSecondaryDisplayReady() {
		if (!this.isSecondaryStream()) return true;
		else {
			int expectedDisplayId = this.getIntent().getIntExtra("ThorDualAndroidDisplayId", -1);
			Display display = this.getWindowManager().getDefaultDisplay();
			return display != null && expectedDisplayId >= 0 && display.getDisplayId() == expectedDisplayId && DisplayUtils.isThorDualDisplay(
				display
			);
		}
	}

	public final void sendAbsolutePosition(final short x, final short y, final short refWidth, final short refHeight) {
		if (getStickPosition() == Case.LOWER) {
			this.resetInputState();
		}
		final ConfigHolder2 conn = this.connectionObserver;
		if (conn != null) {
			conn.sendAbsoluteMove(x, y, refWidth, refHeight);
		}
	}

	/**
	 * The override is used only when both of its sides are positive. Otherwise the surface size is
	 * used, with each side floored at 1.
	 */
	public final ResolutionSize getTargetResolution() {
		ResolutionOverride override = this.resolutionOverride;
		int width = getSurfaceSize().width;
		int height = getSurfaceSize().height;
		int overrideHeight = 0;
		int overrideWidth;
		if (override != null) {
			overrideWidth = override.width;
		} else {
			overrideWidth = 0;
		}
		if (override != null) {
			overrideHeight = override.height;
		}
		if (overrideWidth > 0 && overrideHeight > 0) {
			return new ResolutionSize(overrideWidth, overrideHeight);
		}
		return new ResolutionSize(width < 1 ? 1 : width, height < 1 ? 1 : height);
	}

	/**
	 * Returns false when the preference was never stored.
	 */
	public final boolean shouldResumeStream() {
		return this.getSharedPreferences(PreferenceKeys.sharedPrefsName(this), 0).getBoolean("checkbox_resume_stream", false);
	}

	/**
	 * x and y are deltas. Each is divided by its reference size, given as trackedMovePointer for
	 * width and pinchDx for height and floored at 1, then added to the cursor fraction. Example:
	 * refHeight 1000, cursor y 0.999, y = +10 gives 1.009. That is past 1.008, so an UPPER cursor
	 * crosses to LOWER.
	 */
	public final void handleTouchMove(final short x, final short y, final int trackedMovePointer, final int pinchDx) {
		boolean bl = isLocalInputActive();
		PointerTracker tracker = this.keysGoingUp;
		boolean keysHeld = !(tracker.buttonSides.isEmpty() && tracker.keySides.isEmpty());
		CursorState cs = this.cursorState;
		int refHeight = pinchDx < 1 ? 1 : pinchDx;
		float f13 = (float) x / (trackedMovePointer < 1 ? 1 : trackedMovePointer) + cs.x;
		float f2 = (float) y / refHeight + cs.y;
		Case side = cs.side;
		// The margins of 0.008 past either edge stop tiny overshoots from switching sides.
		boolean bl4 = side == Case.UPPER && y > 0 && f2 > 1.008f;
		boolean bl3 = side == Case.LOWER && y < 0 && f2 < -0.008f;
		ScrollState scrollState;
		// Crossing from UPPER to LOWER needs local input to be active and no keys or buttons held.
		// The cursor lands at y 0.02.
		if (bl4 && bl && !keysHeld) {
			cs.side = Case.LOWER;
			cs.x = ClampKt.clamp(f13, 0.0f, 1.0f);
			float newY = cs.y = ClampKt.clamp(0.02f, 0.0f, 0.49f);
			scrollState = new ScrollState(cs.side, cs.x, newY, true, false);
		} else if (bl3 && !keysHeld) {
			cs.side = Case.UPPER;
			cs.x = ClampKt.clamp(f13, 0.0f, 1.0f);
			float newY = cs.y = 1.0f - ClampKt.clamp(0.02f, 0.0f, 0.49f);
			scrollState = new ScrollState(cs.side, cs.x, newY, true, false);
		} else {
			cs.x = ClampKt.clamp(f13, 0.0f, 1.0f);
			float newY = cs.y = ClampKt.clamp(f2, 0.0f, 1.0f);
			// The last flag is set when a crossing was blocked only because keys were held.
			scrollState = new ScrollState(cs.side, cs.x, newY, false, (bl4 || bl3) && keysHeld);
		}
		Case configuredSide = scrollState.side;
		if (scrollState.switched) {
			if (configuredSide == Case.LOWER) {
				this.resetInputState();
				if (!this.sendMousePosition(x, y, trackedMovePointer, pinchDx)) {
					ConfigHolder2 conn = this.connectionObserver;
					if (conn != null) {
						conn.sendRelativeMove(x, y);
						return;
					}
				}
			} else {
				// Clamping to 32767 keeps the short casts below in range. Example: x fraction 0.5
				// with width 1920 gives absX 960, and y 0.98 with height 1080 gives absY 1058.
				int width = ClampKt.clamp(trackedMovePointer, 1, 32767);
				int height = ClampKt.clamp(pinchDx, 1, 32767);
				int absX = ClampKt.clamp((int) (scrollState.x * width), 0, width);
				int absY = ClampKt.clamp((int) (scrollState.y * height), 0, height);
				if (configuredSide == Case.LOWER) {
					this.resetInputState();
					if (!this.sendMousePosition(x, y, trackedMovePointer, pinchDx)) {
						ConfigHolder2 conn = this.connectionObserver;
						if (conn != null) {
							conn.sendRelativeMove(x, y);
							return;
						}
					}
				} else {
					ConfigHolder2 conn = this.connectionObserver;
					if (conn != null) {
						conn.sendAbsoluteMove((short) absX, (short) absY, (short) width, (short) height);
						return;
					}
				}
			}
		} else {
			if (configuredSide == Case.LOWER) this.resetInputState();
			// Falls back to a relative move when the absolute path did not send.
			if (!this.sendMousePosition(x, y, trackedMovePointer, pinchDx)) {
				final ConfigHolder2 conn = this.connectionObserver;
				if (conn != null) conn.sendRelativeMove(x, y);
			}
		}
	}

	/**
	 * Never below 1. It takes the larger of mouse sensitivity and the input session's render
	 * scale.
	 */
	public final float getEffectiveScale() {
		return Math.max(1.0f, Math.max(mouseSensitivity, inputSession != null ? this.getInputSession().renderScale : 1.0f));
	}

	public final boolean isDualStreamEnabled() {
		return this.getIntent().getBooleanExtra("ThorDualStreamEnabled", false);
	}

	/**
	 * Returns -5501 when there is no connection.
	 */
	public final int sendText(final String text) {
		if (this.getStickPosition() == Case.LOWER) {
			this.resetInputState();
		}
		final ConfigHolder2 conn = this.connectionObserver;
		return conn != null ? conn.sendUtf8Text(text) : -5501;
	}

	/**
	 * Registers only for a secondary stream that has both a connection and a session id.
	 */
	public final void registerDualSession(final ConfigHolder2 connection) {
		if (this.isSecondaryStream() && connection != null) {
			String sessionId = this.getIntent().getStringExtra("ThorDualSessionId");
			if (sessionId != null) {
				DualSessionRegistry.register(connection, sessionId);
			}
		}
	}

	/**
	 * Requires both the secondary subclass and the intent flag.
	 */
	public final boolean isSecondaryStream() {
		return this instanceof ThorSecondaryStreamGame
				&& ((ThorSecondaryStreamGame) this).getIntent().getBooleanExtra("ThorDualStreamSecondary", false);
	}
}
