package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.limelight.nvstream.jni.MoonBridge;

/** Reads the stream's preferences from the default preferences file. */
public final class PreferenceLoader {
    private PreferenceLoader() {
    }

    public static StreamPreferences load(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PreferenceKeys.getPreferencesName(context), 0);
        StreamPreferences config = new StreamPreferences();
        String resolution = prefs.getString("list_resolution", "1920x1080");
        int separator = resolution.indexOf('x');
        if (separator > 0) {
            config.width = parse(resolution.substring(0, separator), config.width);
            config.height = parse(resolution.substring(separator + 1), config.height);
        }
        config.fps = parse(prefs.getString("list_fps", "60"), config.fps);
        config.bitrateOverride = prefs.getInt("seekbar_bitrate_kbps", config.bitrateOverride);
        config.bitrateValue = prefs.getInt("seekbar_bitrate_max", config.bitrateValue);
        config.resolutionScale = parse(prefs.getString("list_resolution_scale", "100"), config.resolutionScale);
        config.renderScale = parse(prefs.getString("list_render_scale", "100"), config.renderScale);
        config.displayIndex = prefs.getInt("list_display_index", config.displayIndex);
        config.handoffIndex = prefs.getInt("list_handoff_index", config.handoffIndex);
        config.qualityLevel = prefs.getInt("seekbar_quality_level", config.qualityLevel);
        config.sharpness = prefs.getInt("seekbar_sharpness", config.sharpness);
        config.vsync = prefs.getBoolean("checkbox_vsync", config.vsync);
        config.codec = LastSettingsHelper.parseVideoFormat(prefs.getString("list_video_format", "AUTO"));
        config.hdrEnabled = prefs.getBoolean("checkbox_enable_hdr", false);
        config.enableHdr = config.hdrEnabled;
        config.enableHdrHighBrightness = prefs.getBoolean("checkbox_enable_hdr_high_brightness", false);
        config.maxBrightnessInHdr = config.enableHdrHighBrightness;
        config.hdrStream = prefs.getBoolean("checkbox_hdr_metadata", config.hdrStream);
        config.frameGenLevel = parse(prefs.getString("list_framegen_level", "0"), 0);
        config.framegenMode = parse(prefs.getString("list_framegen_mode", "0"), 0);
        config.streamMode = parse(prefs.getString("list_stream_mode", "0"), 0);
        config.refreshPolicy = parse(prefs.getString("list_refresh_rate_policy", "0"), 0);
        config.preferExact = prefs.getBoolean("checkbox_prefer_exact_refresh", false);
        config.framePacing = parse(prefs.getString("list_frame_pacing", "0"), 0);
        config.lockFrameRate = prefs.getBoolean("checkbox_lock_frame_rate", false);
        config.allowModeSwitch = prefs.getBoolean("checkbox_allow_mode_switch", config.allowModeSwitch);
        config.lowLatencyCapture = prefs.getBoolean("checkbox_low_latency_capture", false);
        config.useScaleFactor = prefs.getBoolean("checkbox_use_scale_factor", false);
        config.scaleFactor = prefs.getInt("seekbar_scale_factor", 100);
        config.nativeDisplaySize = prefs.getBoolean("checkbox_native_display_size", false);
        config.useDisplayCutout = prefs.getBoolean("checkbox_display_cutout", false);

        switch (prefs.getString("list_audio_config", "2")) {
            case "6":
                config.audioConfig = MoonBridge.AUDIO_CONFIGURATION_51_SURROUND;
                break;
            case "8":
                config.audioConfig = MoonBridge.AUDIO_CONFIGURATION_71_SURROUND;
                break;
            default:
                config.audioConfig = MoonBridge.AUDIO_CONFIGURATION_STEREO;
                break;
        }
        config.audioSurround = config.audioConfig.channelCount > 2;
        config.audioHighQuality = prefs.getBoolean("checkbox_audio_high_quality", false);
        config.enableAudioFx = prefs.getBoolean("checkbox_enable_audiofx", false);
        config.enableSpatializer = prefs.getBoolean("checkbox_enable_spatializer", false);
        config.enableMic = prefs.getBoolean("checkbox_enable_mic", false);
        config.microphoneEnabled = config.enableMic;
        config.micBitrate = prefs.getInt("seekbar_mic_bitrate_kbps", config.micBitrate);
        config.bassEnergyEnabled = prefs.getBoolean("checkbox_bass_energy", false);
        config.bassEnergyThreshold = prefs.getInt("seekbar_bass_energy_threshold", config.bassEnergyThreshold);
        config.bassEnergySceneKey = prefs.getString("list_bass_energy_scene", "auto");
        config.bassEnergySceneMode = parse(config.bassEnergySceneKey, 0);

        config.touchEnabled = prefs.getBoolean("checkbox_enable_touch", config.touchEnabled);
        config.hidePointer = prefs.getBoolean("checkbox_hide_pointer", false);
        config.enhancedTouch = prefs.getBoolean("checkbox_enable_enhanced_touch", false);
        config.nativeMousePointer = prefs.getBoolean("checkbox_enable_native_mouse_pointer", false);
        config.enableNativeMouse = config.nativeMousePointer;
        config.touchscreenTrackpad = prefs.getBoolean("checkbox_touchscreen_trackpad", false);
        config.touchPassthrough = prefs.getBoolean("checkbox_touch_passthrough", false);
        config.touchpadPassthrough = prefs.getBoolean("checkbox_touchpad_passthrough", false);
        config.touchBuffered = prefs.getBoolean("checkbox_touch_buffered", false);
        config.tapPointerCount = prefs.getInt("seekbar_tap_pointer_count", config.tapPointerCount);
        config.onscreenControls = prefs.getBoolean("checkbox_show_onscreen_controls", false);
        config.absoluteMouseMode = prefs.getBoolean("checkbox_absolute_mouse_mode", false);
        config.mouseMoveAsPosition = prefs.getBoolean("checkbox_mouse_move_as_position", false);
        config.mouseNavButtons = prefs.getBoolean("checkbox_mouse_nav_buttons", false);
        config.mouseTouchpadScroll = prefs.getBoolean("checkbox_mouse_touchpad_scroll", false);
        config.trackMouseActivity = prefs.getBoolean("checkbox_track_mouse_activity", false);
        config.relayInput = prefs.getBoolean("checkbox_relay_input", false);
        config.relayPaused = prefs.getBoolean("checkbox_relay_paused", false);
        config.inputMode = parse(prefs.getString("list_input_mode", "0"), 0);
        config.inputScalePercent = prefs.getInt("seekbar_input_scale", config.inputScalePercent);
        config.keyboardStyle = parse(prefs.getString("list_keyboard_style", "0"), 0);
        config.gyroEnabled = prefs.getBoolean("checkbox_enable_gyro", false);
        config.gyroSensitivity = prefs.getInt("seekbar_gyro_sensitivity", 100) / 100.0f;
        config.gyroInvertX = prefs.getBoolean("checkbox_gyro_invert_x", false);
        config.gyroInvertY = prefs.getBoolean("checkbox_gyro_invert_y", false);
        config.gyroActivationKey = prefs.getInt("list_gyro_activation_key", 0);
        config.clipboardTextSync = prefs.getBoolean("checkbox_clipboard_text_sync", false);
        config.clipboardFileSync = prefs.getBoolean("checkbox_clipboard_file_sync", false);

        config.showPerfOverlay = prefs.getBoolean("checkbox_enable_perf_overlay", false);
        config.hidePerfOverlay = prefs.getBoolean("checkbox_hide_perf_overlay", false);
        config.performanceOverlayHidden = config.hidePerfOverlay;
        config.layoutOrientation = "VERTICAL".equals(prefs.getString("layout_orientation", "HORIZONTAL"))
                ? Orientation.VERTICAL : Orientation.HORIZONTAL;
        config.latencyToastEnabled = prefs.getBoolean("checkbox_latency_toast", false);
        config.showBitrateCard = prefs.getBoolean("checkbox_show_bitrate_card", false);
        config.showGyroCard = prefs.getBoolean("checkbox_show_gyro_card", false);
        config.showQuickKeyCard = prefs.getBoolean("checkbox_show_quick_key_card", false);
        config.floatBallEnabled = prefs.getBoolean("checkbox_float_ball", config.floatBallEnabled);
        config.floatBallDelay = prefs.getInt("seekbar_float_ball_delay_ms", (int) config.floatBallDelay);
        config.pipEnabled = prefs.getBoolean("checkbox_enable_pip", false);
        config.suppressMeteredWarning = prefs.getBoolean("checkbox_suppress_metered_warning", false);
        config.foregroundServiceEnabled = prefs.getBoolean("checkbox_resume_stream", false);
        config.startupFeatureEnabled = prefs.getBoolean("checkbox_startup_feature", false);
        config.adaptivePanelEnabled = prefs.getBoolean("checkbox_adaptive_panel", false);
        config.splitMode = prefs.getBoolean("checkbox_split_mode", false);
        config.extendMode = prefs.getBoolean("checkbox_extend_mode", false);
        config.cyberBaseEnabled = prefs.getBoolean("checkbox_cyberbase", false);
        config.sessionOverlayEnabled = prefs.getBoolean("checkbox_session_overlay", false);
        config.panelOverlayEnabled = prefs.getBoolean("checkbox_panel_overlay", false);
        config.panelsEnabled = prefs.getBoolean("checkbox_panels", false);
        config.presentationMode = prefs.getBoolean("checkbox_external_display", false);
        config.overlayMode = prefs.getBoolean("checkbox_overlay_mode", false);
        config.secondScreenEnabled = prefs.getBoolean("checkbox_second_screen", false);
        config.secondaryModeEnabled = prefs.getBoolean("checkbox_secondary_mode", false);
        config.screenCombinationMode = parse(prefs.getString("list_screen_combination_mode", "0"), 0);
        return config;
    }

    private static int parse(String value, int fallback) {
        if (value == null) {
            return fallback;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
