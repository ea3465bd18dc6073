/*
 * Runs one of many small jobs selected by taskType, casting target to the type that job expects; a
 * mismatched pair fails with ClassCastException at run time. Most cases forward to a single
 * method. Case 1 drains queued microphone packets into MoonBridge until a stop condition. Case 14
 * sets up a USB Switch Pro controller, loads stick calibration and then loops reading input
 * reports. Case 10 re-arms a once-per-second clock tick, and case 17 re-posts itself every 500 ms
 * until an install can proceed. Any taskType outside 0 to 18 goes to the EasyTierConfigManager
 * branch.
 */
package unnamed;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.limelight.PcView;
import com.limelight.AppView;
import com.limelight.ShortcutTrampoline;
import com.limelight.ThorDualInputBridgeService;
import com.limelight.binding.input.driver.UsbDriverService;
import com.limelight.cyberpalm.R;
import com.limelight.nvstream.jni.MoonBridge;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;

public final class SwitchedTask implements Runnable {
    public final int taskType;
    public final Object target;

    /**
     * taskType and target are set once; callers must pass the target type the chosen case casts
     * to, and case 17 builds a new SwitchedTask with the same pair to retry.
     */
    public SwitchedTask(int i, Object obj) {
        this.taskType = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Only case 1 assigns stopReason; it stays null when that loop ends because running was
        // cleared elsewhere, which suppresses the listener callback.
        MicrophoneStopReason stopReason = null;
        switch (this.taskType) {
            case 0:
                GestureDetector2 callback = (GestureDetector2) this.target;
                callback.invoke();
                return;
            case 1:
                MicStreamer streamer = (MicStreamer) this.target;
                try {
                    // Consecutive send failures; reset after every successful send
                    int failures = 0;
                    // The loop runs until running is cleared; while the transport isn't ready or
                    // sending is disabled it only sleeps 5 ms and checks again, so queued packets
                    // wait instead of being polled.
                    while (streamer.running.get()) {
                        if (streamer.transportReady.get() && streamer.sendingEnabled.get()) {
                            MicrophoneCapture capture = streamer.capture;
                            // A missing or inactive capture ends the loop with CAPTURE_STOPPED,
                            // which is reported to the listener after teardown.
                            if (capture == null || !capture.active.get()) {
                                LogHolder.LOGGER.warning("Microphone capture stopped unexpectedly; video will continue");
                                stopReason = MicrophoneStopReason.CAPTURE_STOPPED;
                                break;
                            }
                            // The 20 ms poll timeout bounds how long an empty queue delays
                            // rechecking the flags; a timeout yields null and restarts the loop.
                            byte[] packet = (byte[]) streamer.packetQueue.poll(20L, TimeUnit.MILLISECONDS);
                            if (packet == null) {
                                continue;
                            }
                            int result = -1;
                            // Flags are checked again while holding the MoonBridge class lock, so
                            // a packet dequeued just before shutdown is not sent; in that case
                            // result stays -1 and is counted as a failure.
                            synchronized (MoonBridge.class) {
                                if (streamer.running.get() && streamer.transportReady.get() && streamer.sendingEnabled.get()) {
                                    result = MoonBridge.sendMicrophoneOpusData(packet);
                                }
                            }
                            if (result >= 0) {
                                failures = 0;
                                MicStats.packetsSent.incrementAndGet();
                                MicStats.report();
                            } else {
                                MicStats.packetsFailed.incrementAndGet();
                                MicStats.report();
                                // Failures must be consecutive: seven failures then a success
                                // reset the count to 0, while eight in a row end the loop with
                                // TRANSPORT_UNAVAILABLE.
                                if (++failures >= 8) {
                                    LogHolder.LOGGER.warning("Microphone transport became unavailable; video will continue");
                                    stopReason = MicrophoneStopReason.TRANSPORT_UNAVAILABLE;
                                    break;
                                }
                            }
                        } else {
                            Thread.sleep(5L);
                        }
                    }
                } catch (InterruptedException unused) {
                    // Interrupt status is restored for the caller; after teardown the method
                    // returns without calling the listener.
                    Thread.currentThread().interrupt();
                    if (streamer.running.get()) {
                        streamer.running.set(false);
                        streamer.sendingEnabled.set(false);
                        streamer.stopCapture();
                    }
                    return;
                } catch (Throwable th) {
                    // Any other throwable gets the same teardown and is rethrown unchanged.
                    if (streamer.running.get()) {
                        streamer.running.set(false);
                        streamer.sendingEnabled.set(false);
                        streamer.stopCapture();
                    }
                    throw th;
                }
                // Teardown runs only if running is still set, so it is not repeated when running
                // was already cleared; running and sendingEnabled are cleared before stopCapture.
                if (streamer.running.get()) {
                    streamer.running.set(false);
                    streamer.sendingEnabled.set(false);
                    streamer.stopCapture();
                }
                // The listener hears only the two break reasons above.
                if (stopReason != null) {
                    streamer.listener.onStreamStopped(streamer, stopReason);
                }
                return;
            case 2:
                DisplayLayout layout = (DisplayLayout) this.target;
                // Clears orientationLocked before asking the activity for orientation value 13.
                layout.orientationLocked = false;
                layout.activity.setRequestedOrientation(13);
                return;
            case 3:
                PcViewRefresh pcViewRefresh = (PcViewRefresh) this.target;
                pcViewRefresh.apply();
                return;
            case 4:
                ProcessLifecycleTracker tracker = (ProcessLifecycleTracker) this.target;
                LifecycleStateRegistry registry = tracker.registry;
                int resumed = tracker.resumedCount;
                // With no resumed activities ON_PAUSE is dispatched and pauseSent recorded;
                // ON_STOP follows only once no activity is started and a pause was sent, so stop
                // never precedes pause. Example: resumed 0 and started 0 give ON_PAUSE then
                // ON_STOP in one run.
                if (resumed == 0) {
                    tracker.pauseSent = true;
                    registry.handleEvent(LifecycleEventType.ON_PAUSE);
                }
                if (tracker.startedCount == 0 && tracker.pauseSent) {
                    registry.handleEvent(LifecycleEventType.ON_STOP);
                    tracker.stopSent = true;
                    return;
                }
                return;
            case 5:
                QueuedWork.process((QueuedWork) this.target);
                return;
            case 6:
                ScreenCombinationView screenCombinationView = (ScreenCombinationView) this.target;
                View view = screenCombinationView.selectedCard;
                // Focus moves only when a card is selected; with none, nothing happens.
                if (view != null) {
                    view.requestFocus();
                    return;
                }
                return;
            case 7:
                DeferredAction deferredAction = (DeferredAction) this.target;
                deferredAction.perform();
                return;
            case 8:
                AppView focusHost = (AppView) this.target;
                View focusView = focusHost.focusTarget;
                focusView.requestFocus();
                return;
            case 9:
                ShortcutTrampoline shortcutTrampoline = (ShortcutTrampoline) this.target;
                shortcutTrampoline.finish();
                return;
            case 10:
                ClockTextView clockView = (ClockTextView) this.target;
                // Ticks only while clockRunning is set; each tick re-posts tickRunnable 1000 ms
                // later, so clearing that flag stops the cycle at the next tick.
                if (clockView.clockRunning) {
                    if (clockView.showTime) {
                        // Tokens HH, MM and SS in the view's text are replaced with the current
                        // time from the three formats; if those yield 14, 05 and 09, "HH:MM:SS"
                        // becomes "14:05:09". The step is skipped when displayText is empty or the
                        // literal string "null".
                        if (!"null".equals(clockView.displayText) && !clockView.displayText.isEmpty()) {
                            Calendar calendar = Calendar.getInstance();
                            String hours = clockView.hourFormat.format(calendar.getTime());
                            String minutes = clockView.minuteFormat.format(calendar.getTime());
                            String seconds = clockView.secondFormat.format(calendar.getTime());
                            clockView.displayText = String.valueOf(clockView.getText()).replace("HH", hours).replace("MM", minutes).replace("SS", seconds);
                        }
                        clockView.invalidate();
                    } else {
                        clockView.invalidate();
                    }
                    clockView.handler.postDelayed(clockView.tickRunnable, 1000L);
                    return;
                }
                return;
            case 11:
                ((DelayedRefresh) this.target).refresh();
                return;
            case 12:
                ((FloatBallAdapter) this.target).sendKeys(new short[]{85, 83});
                return;
            case 13:
                ((RenderLoop) this.target).step();
                return;
            case 14:
                SwitchProController controller = (SwitchProController) this.target;
                UsbDriverService usbDriverService = controller.driverService;
                UsbDevice usbDevice = controller.device;
                // Setup starts after a 1 s pause; an interrupt during it breaks out of the switch
                // and run ends without touching the device.
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    break;
                }
                // If the first command 2 fails the controller is closed and the thread ends; the
                // results of the later commands are not checked.
                if (!controller.sendUsbCommand((byte) 2)) {
                    LogHolder.LOGGER.warning("SwitchPro: Initial handshake failed!");
                    controller.close();
                    return;
                }
                // lightIndex begins at controllerNumber and is later incremented and masked to its
                // low four bits, so controller 0 sends 1 and controller 15 sends 0.
                int lightIndex = controller.controllerNumber;
                boolean joyConAtStart = controller.isJoyCon();
                controller.sendUsbCommand((byte) 3);
                controller.sendUsbCommand((byte) 2);
                byte[] spiData = new byte[64];
                boolean joyCon = controller.isJoyCon();
                // isLeftJoyCon is true for product id 8198; the left stick is disabled only for a
                // Joy-Con that is neither 8198 nor 8200, the right stick only for a Joy-Con that
                // is 8198.
                boolean isLeftJoyCon = usbDevice.getProductId() == 8198;
                // When hasUserCalibration accepts the marker address, calibration is read from two
                // bytes later (32786 or 32797), otherwise from 24637 or 24646.
                int leftCalibrationAddress = controller.hasUserCalibration(32784) ? 32786 : 24637;
                int rightCalibrationAddress = controller.hasUserCalibration(32795) ? 32797 : 24646;
                boolean leftStickEnabled = !(joyCon && !isLeftJoyCon && usbDevice.getProductId() != 8200);
                boolean rightStickEnabled = !(joyCon && isLeftJoyCon && usbDevice.getProductId() != 8200);
                // Stick calibration: 12-bit values packed in 9 bytes of flash
                if (!leftStickEnabled || !controller.readSpiFlash(leftCalibrationAddress, 9, spiData)) {
                    // A disabled stick or a failed read falls back to loadDefaultCalibration for
                    // stick 0.
                    controller.loadDefaultCalibration(0);
                } else {
                    // The 9 bytes land at offsets 20 to 28 of spiData and hold six 12-bit values,
                    // two per three bytes: with byte 20 = 0x34 and byte 21 = 0x12, xAbove = 0x34 |
                    // (0x2 << 8) = 0x234 (564), and the high nibble 0x1 becomes yAbove's low four
                    // bits.
                    int xAbove = (spiData[20] & 0xff) | ((spiData[21] & 0xf) << 8);
                    int yAbove = ((spiData[22] & 0xff) << 4) | ((spiData[21] & 0xf0) >>> 4);
                    int xCenter = (spiData[23] & 0xff) | ((spiData[24] & 0xf) << 8);
                    int yCenter = ((spiData[25] & 0xff) << 4) | ((spiData[24] & 0xf0) >>> 4);
                    int xBelow = (spiData[26] & 0xff) | ((spiData[27] & 0xf) << 8);
                    int yBelow = ((spiData[27] & 0xf0) >>> 4) | ((spiData[28] & 0xff) << 4);
                    // Each axis row stores [min, center, max]; Y is mirrored around 4096 to match
                    // the inverted raw Y used when reading reports. Example: xCenter 2048, xBelow
                    // 1500 and xAbove 1500 give [548, 2048, 3548].
                    int[][] calibration = controller.stickCalibration[0];
                    calibration[0][0] = xCenter - xBelow;
                    calibration[0][1] = xCenter;
                    calibration[0][2] = xCenter + xAbove;
                    int invertedYCenter = 4096 - yCenter;
                    calibration[1][0] = invertedYCenter - yAbove;
                    calibration[1][1] = invertedYCenter;
                    calibration[1][2] = invertedYCenter + yBelow;
                    float[][] scale = controller.stickScale[0];
                    // Scales are the span on each side of center times 0.7, negative below: the
                    // example above gives -1050 and 1050.
                    scale[0][0] = (float) ((xCenter - calibration[0][0]) * -0.7);
                    scale[0][1] = (float) ((calibration[0][2] - xCenter) * 0.7);
                    scale[1][0] = (float) ((invertedYCenter - calibration[1][0]) * -0.7);
                    scale[1][1] = (float) ((calibration[1][2] - invertedYCenter) * 0.7);
                }
                if (!rightStickEnabled || !controller.readSpiFlash(rightCalibrationAddress, 9, spiData)) {
                    controller.loadDefaultCalibration(1);
                } else {
                    // The right stick's nine bytes store center first, then below, then above,
                    // unlike the left stick's above, center, below order; the derived rows follow
                    // the same formulas.
                    int xCenter = (spiData[20] & 0xff) | ((spiData[21] & 0xf) << 8);
                    int yCenter = ((spiData[21] & 0xf0) >>> 4) | ((spiData[22] & 0xff) << 4);
                    int xBelow = (spiData[23] & 0xff) | ((spiData[24] & 0xf) << 8);
                    int yBelow = ((spiData[24] & 0xf0) >>> 4) | ((spiData[25] & 0xff) << 4);
                    int xAbove = (spiData[26] & 0xff) | ((spiData[27] & 0xf) << 8);
                    int yAbove = ((spiData[28] & 0xff) << 4) | ((spiData[27] & 0xf0) >>> 4);
                    int[][] calibration = controller.stickCalibration[1];
                    calibration[0][0] = xCenter - xBelow;
                    calibration[0][1] = xCenter;
                    calibration[0][2] = xAbove + xCenter;
                    int invertedYCenter = 4096 - yCenter;
                    calibration[1][0] = invertedYCenter - yAbove;
                    calibration[1][1] = invertedYCenter;
                    calibration[1][2] = invertedYCenter + yBelow;
                    float[][] scale = controller.stickScale[1];
                    scale[0][0] = (float) ((xCenter - calibration[0][0]) * -0.7);
                    scale[0][1] = (float) ((calibration[0][2] - xCenter) * 0.7);
                    scale[1][0] = (float) ((invertedYCenter - calibration[1][0]) * -0.7);
                    scale[1][1] = (float) ((calibration[1][2] - invertedYCenter) * 0.7);
                }
                // Subcommand replies land in fresh 64-byte buffers that are then discarded.
                controller.sendSubcommand((byte) 3, new byte[]{48}, new byte[64]);
                controller.sendUsbCommand((byte) 4);
                if (!joyConAtStart) {
                    controller.sendSubcommand((byte) 72, new byte[]{1}, new byte[64]);
                    lightIndex++;
                    controller.sendSubcommand((byte) 48, new byte[]{(byte) (lightIndex & 15)}, new byte[64]);
                } else {
                    controller.sendSubcommand((byte) 72, new byte[]{1}, new byte[64]);
                    lightIndex++;
                    controller.sendSubcommand((byte) 48, new byte[]{(byte) (lightIndex & 15)}, new byte[64]);
                }
                controller.sendSubcommand((byte) 64, new byte[]{1}, new byte[64]);
                // deviceAdded fires only after calibration and configuration, and only if a
                // listener is registered at this point.
                UsbControllerListener controllerListener = usbDriverService.controllerListener;
                if (controllerListener != null) {
                    controllerListener.deviceAdded(controller);
                }
                // The outer loop handles one report per pass; the inner loop repeats bulkTransfer
                // with a 1000 ms timeout until data arrives, the device fails, or the controller
                // is stopped or interrupted.
                while (!Thread.currentThread().isInterrupted() && !controller.stopped) {
                    byte[] report = new byte[64];
                    int bytesRead = -1;
                    while (!controller.stopped && !Thread.currentThread().isInterrupted()) {
                        long startTime = SystemClock.uptimeMillis();
                        UsbEndpoint usbEndpoint = controller.inEndpoint;
                        if (usbEndpoint == null) {
                            break;
                        }
                        bytesRead = controller.connection.bulkTransfer(usbEndpoint, report, 64, 1000);
                        // Zero bytes is treated like -1, so an empty transfer counts as no data.
                        if (bytesRead == 0) {
                            bytesRead = -1;
                        }
                        // A failure well before the timeout means the device is gone
                        if (bytesRead == -1 && SystemClock.uptimeMillis() - startTime < 1000) {
                            LogHolder.LOGGER.warning("SwitchPro: Detected device I/O error");
                            controller.close();
                            break;
                        } else if (bytesRead != -1 || Thread.currentThread().isInterrupted() || controller.stopped) {
                            break;
                        }
                    }
                    // No data, a missing endpoint or a stop ends the thread; an I/O error has
                    // already closed the controller.
                    if (bytesRead == -1 || controller.stopped) {
                        return;
                    }
                    ByteBuffer buffer = ByteBuffer.wrap(report, 0, bytesRead).order(ByteOrder.LITTLE_ENDIAN);
                    // Only complete 64-byte reports whose first byte is 48 are decoded; others are
                    // skipped and the next read starts.
                    if (buffer.remaining() >= 64 && (buffer.get(0) & 0xff) == 48) {
                        // This relative get only moves the position; every field below is read
                        // with absolute indexes, so it does not shift them.
                        buffer.get();
                        if (buffer.capacity() < 6) {
                            LogHolder.LOGGER.warning("SwitchPro: Buffer too small for button data");
                        } else {
                            // Flags are rebuilt from zero for each report, so a released button
                            // clears; bytes 3, 4 and 5 supply the bits.
                            controller.buttonFlags = 0;
                            byte buttonsRight = buffer.get(3);
                            byte buttonsShared = buffer.get(4);
                            byte buttonsLeft = buffer.get(5);
                            controller.setButtonFlag(8192, buttonsRight & 8);
                            controller.setButtonFlag(4096, buttonsRight & 4);
                            controller.setButtonFlag(32768, buttonsRight & 2);
                            controller.setButtonFlag(16384, buttonsRight & 1);
                            controller.setButtonFlag(1, buttonsLeft & 2);
                            controller.setButtonFlag(2, buttonsLeft & 1);
                            controller.setButtonFlag(4, buttonsLeft & 8);
                            controller.setButtonFlag(8, buttonsLeft & 4);
                            controller.setButtonFlag(32, buttonsShared & 1);
                            controller.setButtonFlag(16, buttonsShared & 2);
                            controller.setButtonFlag(2097152, buttonsShared & 32);
                            controller.setButtonFlag(1024, buttonsShared & 16);
                            controller.setButtonFlag(256, buttonsLeft & 64);
                            controller.setButtonFlag(512, buttonsRight & 64);
                            controller.setButtonFlag(64, buttonsShared & 8);
                            controller.setButtonFlag(128, buttonsShared & 4);
                            // Triggers are digital here: bit 128 gives 1.0, otherwise 0.0.
                            controller.leftTrigger = (buttonsLeft & 128) != 0 ? 1.0f : 0.0f;
                            controller.rightTrigger = (buttonsRight & 128) != 0 ? 1.0f : 0.0f;
                            if (buffer.capacity() < 12) {
                                LogHolder.LOGGER.warning("SwitchPro: Buffer too small for stick data");
                            } else {
                                boolean joyConAttached = controller.isJoyCon();
                                boolean leftJoyConAttached = usbDevice.getProductId() == 8198;
                                // Stick enablement is recomputed per report with the same rule
                                // used for calibration.
                                boolean leftActive = !(joyConAttached && !leftJoyConAttached && usbDevice.getProductId() != 8200);
                                boolean rightActive = !(joyConAttached && leftJoyConAttached && usbDevice.getProductId() != 8200);
                                // Same 12-bit packing as the calibration bytes, at offsets 6 to
                                // 11.
                                int leftX = (buffer.get(6) & 0xff) | ((buffer.get(7) & 15) << 8);
                                int leftY = ((buffer.get(7) & 0xf0) >>> 4) | ((buffer.get(8) & 0xff) << 4);
                                int rightX = (buffer.get(9) & 0xff) | ((buffer.get(10) & 15) << 8);
                                int rightY = ((buffer.get(10) & 0xf0) >>> 4) | ((buffer.get(11) & 0xff) << 4);
                                if (leftActive) {
                                    controller.leftStickX = controller.normalizeStickValue(leftX, 0, 0);
                                    // Y is negated modulo 4096 before normalizing, mirroring it
                                    // like the calibration center: 1000 becomes 3096 and 2048
                                    // stays 2048. The index arguments match the stickCalibration
                                    // indexes filled above.
                                    controller.leftStickY = controller.normalizeStickValue((-leftY) & 4095, 0, 1);
                                } else {
                                    controller.leftStickX = 0.0f;
                                    controller.leftStickY = 0.0f;
                                }
                                if (rightActive) {
                                    controller.rightStickX = controller.normalizeStickValue(rightX, 1, 0);
                                    controller.rightStickY = controller.normalizeStickValue((-rightY) & 4095, 1, 1);
                                } else {
                                    controller.rightStickX = 0.0f;
                                    controller.rightStickY = 0.0f;
                                }
                                if (buffer.capacity() >= 48) {
                                    try {
                                        // IMU values are little-endian shorts at offsets 37 to 48:
                                        // accelerometer divided by 4096, gyroscope by 16 with Z
                                        // and X negated; for example a raw accelerometer value of
                                        // 4096 gives 1.0, sent below as 9.81.
                                        controller.accelX = buffer.getShort(37) / 4096.0f;
                                        controller.accelY = buffer.getShort(39) / 4096.0f;
                                        controller.accelZ = buffer.getShort(41) / 4096.0f;
                                        controller.gyroZ = (-buffer.getShort(43)) / 16.0f;
                                        controller.gyroX = (-buffer.getShort(45)) / 16.0f;
                                        controller.gyroY = buffer.getShort(47) / 16.0f;
                                    } catch (IndexOutOfBoundsException unused2) {
                                        LogHolder.LOGGER.warning("SwitchPro: IMU data out of bounds");
                                    }
                                }
                                // reportInput runs before the two sendMotion calls; the first
                                // passes the gyroscope values and the second the accelerometer
                                // values scaled by 9.81.
                                controller.reportInput();
                                usbDriverService.sendMotion((byte) 2, controller.gyroX, controller.gyroY, controller.gyroZ, controller.controllerNumber);
                                usbDriverService.sendMotion((byte) 1, controller.accelX * 9.81f, controller.accelY * 9.81f, controller.accelZ * 9.81f, controller.controllerNumber);
                            }
                        }
                    }
                }
                return;
            case 15:
                ThorDualInputBridgeService.runPendingTask((ThorDualInputBridgeService) this.target);
                return;
            case 16:
                UpdateState release = (UpdateState) this.target;
                // Iterates a CopyOnWriteArraySet, so listeners added or removed during the loop
                // don't disturb it; a failing listener is logged with only its exception class
                // name and the rest still run.
                for (PcViewUpdateListener entry : (CopyOnWriteArraySet<PcViewUpdateListener>) UpdateListeners.listeners) {
                    try {
                        final PcView pcView = entry.pcView;
                        // Only an AvailableRelease posts work to the view; other states do
                        // nothing here.
                        if (release instanceof AvailableRelease) {
                            pcView.getWindow().getDecorView().post(new PcViewTask(pcView, 1));
                        }
                    } catch (Throwable th2) {
                        Log.w("CyberPalmUpdate", "Update listener failed: " + th2.getClass().getSimpleName());
                    }
                }

                return;
            case 17:
                UpdateDialogController dialogController = (UpdateDialogController) this.target;
                // While an install is pending and the controller not destroyed, a window without
                // focus reschedules this same task 500 ms later; once focused, missing install
                // permission abandons the install, and otherwise tryInstall runs.
                if (dialogController.pendingInstall && !dialogController.destroyed) {
                    if (!dialogController.activity.hasWindowFocus()) {
                        if (dialogController.pendingInstall && !dialogController.destroyed) {
                            dialogController.mainHandler.postDelayed(new SwitchedTask(17, dialogController), 500L);
                        }
                    } else if (!ApkUpdater.canInstallPackages(dialogController.activity)) {
                        // Still without the install permission: all pending install state is
                        // dropped and a long toast is shown.
                        dialogController.installPending = false;
                        dialogController.pendingInstall = false;
                        dialogController.apkFile = null;
                        Toast.makeText(dialogController.activity, R.string.toast_need_install_permission, 1).show();
                    } else {
                        dialogController.tryInstall();
                    }
                }
                return;
            case 18:
                ArrayList arrayList = (ArrayList) this.target;
                // Items are released from last to first, each with false.
                for (int size = arrayList.size() - 1; size >= 0; size--) {
                    ((ReleasableItem) arrayList.get(size)).release(false);
                }
                return;
            // Every taskType not handled above, negative ones included, posts IndexedTask 16 for
            // the manager to the Handler held in its tertiary field.
            default:
                EasyTierConfigManager easyTierConfigManager = (EasyTierConfigManager) this.target;
                ((Handler) easyTierConfigManager.tertiary).post(new IndexedTask(16, easyTierConfigManager));
                return;
        }
    }
}
