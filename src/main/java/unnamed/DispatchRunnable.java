/*
 * Bundles many small deferred tasks into one Runnable. The constructors store an integer kind and
 * two operands, and run() casts the operands to the types that kind expects before doing that
 * task. The tasks include rebuilding the app grid and its shortcuts, syncing running-game flags,
 * caching and showing box art, returning a barcode scan result, completing providers, sets and
 * futures, applying thread settings, VPN setup, performance stats and input events. Some branches
 * queue further work, such as kind 14 posting a kind-15 instance to the main handler and kind 5
 * posting a GridUpdateTask. The operands are fixed at construction, so a kind that does not match
 * its operand types only fails at run() time with a ClassCastException.
 */
package unnamed;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.graphics.drawable.Drawable;
import android.net.TrafficStats;
import android.os.StrictMode;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.easytier.jni.EasyTierVpnService;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.limelight.AppView;
import com.limelight.Game;
import com.limelight.cyberpalm.R;
import com.limelight.preferences.GamepadMappingActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import kotlin.jvm.internal.Intrinsics;

/**
 * Runs one of several small deferred tasks; {@code kind} selects the task and
 * {@code first} and {@code second} hold the objects it works on.
 */
public final class DispatchRunnable implements Runnable {

    /**
     * Selects the branch in run(). Each value from 0 to 28 has its own branch, and any other value
     * falls through to the pending-key branch at the end.
     */
    public final int kind;

    /**
     * First operand. Its runtime type depends on kind, and run() casts it without checking.
     */
    public final Object first;

    /**
     * Second operand, cast per kind like first. For kind 15 it is the plain result value passed to
     * the callback.
     */
    public final Object second;

    /**
     * Builds a kind-16 task, which removes one pending accessibility action. The kind is fixed
     * here, and only the list and the action are kept as operands.
     */
    public DispatchRunnable(ArrayList first, PendingAction second, RemovalSource source) {
        this.kind = 16;
        this.first = first;
        this.second = second;
    }

    /**
     * General constructor. Nothing checks that first and second have the types the chosen kind
     * will cast them to.
     */
    public DispatchRunnable(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * The set's own lock guards both collections. While set.actualSet is null, the provider itself is
     * queued in set.providers; otherwise get() is called on it right away and the value goes into set.actualSet.
     */
    private void addToSet() {
        LazySet set = (LazySet) first;
        Provider provider = (Provider) second;
        synchronized (set) {
            if (set.actualSet == null) {
                set.providers.add(provider);
            } else {
                // provider.get() runs while the set's lock is held, so whatever get() does also
                // happens under that lock.
                set.actualSet.add(provider.get());
            }
        }
    }

    @Override
    public void run() {
        // Copies the fields into locals once, and each branch below casts these copies.
        int kind = this.kind;
        Object first = this.first;
        Object second = this.second;

        if (kind == 0) {
            SparseArrayReceiver receiver = (SparseArrayReceiver) first;
            LongSparseArray keys = (LongSparseArray) second;
            SparseArrayDispatcher.dispatch(receiver, keys);
        } else if (kind == 1) {
            TaskTracker tracker = (TaskTracker) first;
            Runnable task = (Runnable) second;

            // Kind 1. The finally block reports completion to the tracker even when the task
            // throws, and the exception still propagates out of run().
            try {
                task.run();
            } finally {
                tracker.onTaskFinished();
            }
        } else if (kind == 2) {
            // Kind 2. Only the children currently attached to the list are restyled, and the list
            // container is styled after its children.
            ViewGroup listView = (ListView) first;
            Context activity = (Context) second;
            int childCount = listView.getChildCount();

            for (int i = 0; i < childCount; ++i) {
                View child = listView.getChildAt(i);
                ViewStyler.applyStyle(child, activity);
            }

            ViewStyler.applyContainerStyle(listView);
        } else if (kind == 3) {
            // Kind 3. Loads the app's box art from the disk cache at the loader's target size and,
            // if found, puts it into the shared poster cache under the key built from host and
            // app.
            GridAdapter adapter = (GridAdapter) first;
            PcHost computer = adapter.computer;
            AppEntry entry = (AppEntry) second;

            try {
                StreamConfig app = entry.app;
                AppAssetKey cacheKey = new AppAssetKey(computer, app);
                AppAssetLoader loader = adapter.loader;
                // With no loader there is no cached result, so the branch takes the failure path
                // and only prints a message.
                ScaledBitmap cachedResult = loader != null ? loader.diskCache.load(cacheKey, (int) loader.targetSize) : null;
                if ((cachedResult != null ? cachedResult.bitmap : null) != null) {
                    PosterCache cache = (PosterCache) PosterCache.instance.getValue();
                    Bitmap image = cachedResult.bitmap;
                    // When computer is null the bitmap is not stored, yet the success message
                    // below is still printed.
                    if (computer != null && image != null) {
                        String key = PosterCache.cacheKey(computer, app);
                        cache.bitmaps.put(key, image);
                    }

                    String message = "\u6210\u529f\u7f13\u5b58app icon: " + app.appName;
                    System.out.println(message);
                } else {
                    String message = "\u65e0\u6cd5\u83b7\u53d6app icon\u8fdb\u884c\u7f13\u5b58: " + app.appName;
                    System.out.println(message);
                }
            } catch (Exception e) {
                // Any exception from the cache lookup or store is caught here and printed with the
                // app name and the exception message, so it never escapes run().
                String message = MessageFormatter.concatAll("\u7f13\u5b58app icon\u65f6\u53d1\u751f\u5f02\u5e38: ", entry.app.appName, " - ", e.getMessage());
                System.out.println(message);
            }
        } else if (kind == 4) {
            AppView appView = (AppView) first;
            AppEntry entry = (AppEntry) second;
            // Kind 4. Refreshes the single entry, passing false for the flag.
            appView.refreshAppEntry(entry, false);
        } else if (kind == 5) {
            // Kind 5. Rebuilds the grid's item list from the new app list, reusing existing
            // entries, adding or removing shortcuts and keeping a terminal entry when the host has
            // one.
            List apps = (LinkedList) first;
            AppView appView = (AppView) second;
            ArrayList adapterItems = new ArrayList<>();

            // For each incoming app, the current adapter items are searched linearly by appId, so
            // the cost grows with the product of the two list sizes.
            for (StreamConfig newApp : (List<StreamConfig>) apps) {
                AppGridAdapter gridAdapter = appView.appGridAdapter;
                int count = gridAdapter != null ? gridAdapter.items.size() : 0;
                int index = 0;
                AppEntry existingItem;
                while (true) {
                    if (index >= count) {
                        existingItem = null;
                        break;
                    }
                    AppGridAdapter currentAdapter = appView.appGridAdapter;
                    Object item = currentAdapter != null ? currentAdapter.getItem(index) : null;
                    existingItem = (AppEntry) item;
                    StreamConfig existingApp = existingItem.app;
                    if (existingApp.appId != newApp.appId) {
                        index++;
                        continue;
                    }
                    // Reuse the existing entry, taking over a changed name
                    if (!Intrinsics.areEqual(existingApp.appName, newApp.appName)) {
                        existingApp.appName = newApp.appName;
                    }
                    break;
                }

                // An app not found in the adapter gets a new entry and a shortcut. A missing
                // shortcutHelper makes the Kotlin intrinsic throw, so the return after it is never
                // reached.
                if (existingItem == null) {
                    adapterItems.add(new AppEntry(newApp));
                    ShortcutHelper helper = appView.shortcutHelper;
                    if (helper == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("shortcutHelper");
                        return;
                    }
                    helper.addShortcut(appView.computer, newApp);
                    continue;
                }
                // A matched entry is reused as is, so its other state, such as its running flag,
                // carries over into the new list.
                adapterItems.add(existingItem);
            }

            // The terminal entry is reused from the current items if present, otherwise created,
            // and it is always appended last. For example, new apps A(1) and B(2) with an adapter
            // holding A and the terminal give [old A, new B, old terminal].
            if (AppView.hasTerminalApp(appView.computer)) {
                AppGridAdapter gridAdapter = appView.appGridAdapter;
                int count = gridAdapter != null ? gridAdapter.items.size() : 0;
                ArrayList currentEntries = new ArrayList<>();
                for (int position = 0; position < count; position++) {
                    AppGridAdapter currentAdapter = appView.appGridAdapter;
                    Object item = currentAdapter != null ? currentAdapter.getItem(position) : null;
                    AppEntry entry = item instanceof AppEntry ? (AppEntry) item : null;
                    if (entry != null) {
                        currentEntries.add(entry);
                    }
                }

                // -2147479406 is the id of the built-in terminal entry
                AppEntry terminalEntry = null;
                for (int i = 0; i < currentEntries.size(); i++) {
                    AppEntry candidate = (AppEntry) currentEntries.get(i);
                    if (candidate.app.appId == -2147479406) {
                        terminalEntry = candidate;
                        break;
                    }
                }

                if (terminalEntry == null) {
                    String name = appView.getString(R.string.terminal_app_name);
                    StreamConfig terminalApp = new StreamConfig(name, false, -2147479406);
                    terminalEntry = new AppEntry(terminalApp);
                }
                adapterItems.add(terminalEntry);
            }

            // Drop shortcuts of apps that are no longer in the list
            AppGridAdapter gridAdapter = appView.appGridAdapter;
            // The count is taken from the adapter before updateItems, so this pass walks the old
            // items.
            int count = gridAdapter != null ? gridAdapter.items.size() : 0;
            int index = 0;
            GridAdapter currentAdapter;
            while (true) {
                // The adapter is re-read each pass, and the value left at exit is the one
                // updateItems is called on.
                currentAdapter = appView.appGridAdapter;
                if (index >= count) {
                    break;
                }
                Object item = currentAdapter != null ? currentAdapter.getItem(index) : null;
                StreamConfig app = ((AppEntry) item).app;
                // The terminal entry is skipped. For example, old items A(1) and C(3) with new
                // apps A(1) and B(2) remove only C's shortcut.
                if (app.appId != -2147479406) {
                    boolean stillPresent = false;
                    for (Object candidate : apps) {
                        if (app.appId == ((StreamConfig) candidate).appId) {
                            stillPresent = true;
                            break;
                        }
                    }

                    if (!stillPresent) {
                        ShortcutHelper helper = appView.shortcutHelper;
                        if (helper == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("shortcutHelper");
                            return;
                        }
                        helper.removeShortcut(appView.computer, app);
                    }
                }
                index++;
            }

            // Replaces the items first, then tells the list view the data changed.
            if (currentAdapter != null) {
                currentAdapter.updateItems(adapterItems);
            }

            BaseAdapter baseAdapter = appView.appGridAdapter;
            if (baseAdapter != null) {
                baseAdapter.notifyDataSetChanged();
            }

            // A selection is restored only while the activity is alive, no pending selection holds
            // a value, the new list is non-empty and a focus target exists.
            if (!appView.isFinishing() && !appView.isDestroyed()) {
                PendingSelection pending = appView.pendingSelection;
                if ((pending == null || pending.primary == null && pending.secondary == null) && (!adapterItems.isEmpty() && appView.focusTarget != null)) {
                    appView.selectPosition(appView.currentPosition(), false, false);
                }
            }

            RecyclerView recyclerView = appView.appRecyclerView;
            if (recyclerView != null) {
                // Reconfigures the grid, then posts a GridUpdateTask with the current column count
                // so it runs on a later pass of the view's message queue.
                appView.configureGrid(recyclerView);
                int orientation = appView.getResources().getConfiguration().orientation;
                int columnCount = appView.columnCount();
                RecyclerView currentRecyclerView = appView.appRecyclerView;
                currentRecyclerView.post(new GridUpdateTask(appView, columnCount, currentRecyclerView, false));
            }
        } else if (kind == 6) {
            // Kind 6. Syncs each entry's running flag with the host's runningGameId and refreshes
            // the views only if some flag flipped.
            AppView appView = (AppView) first;
            PcHost item = (PcHost) second;

            boolean changed = false;
            AppGridAdapter gridAdapter = appView.appGridAdapter;
            int count = gridAdapter != null ? gridAdapter.items.size() : 0;

            for (int i = 0; i < count; ++i) {
                AppGridAdapter currentAdapter = appView.appGridAdapter;
                Object value = currentAdapter != null ? currentAdapter.getItem(i) : null;
                AppEntry entry = (AppEntry) value;
                StreamConfig app = entry.app;
                boolean wasRunning = entry.isRunning;
                // If an entry already marked running has the running id, run() updates the
                // game-running state and returns at once. For example, with runningGameId 5 and
                // entry 5 already running, no other entry is checked and no refresh is sent.
                if (wasRunning) {
                    int appId = app.appId;
                    int runningGameId = item.runningGameId;
                    if (appId == runningGameId) {
                        appView.setGameRunning(runningGameId != 0);
                        return;
                    }
                }

                // The matching entry is marked running and a previously running entry is cleared.
                // changed is set only when a flag actually flips, and entries that were not
                // running and do not match are skipped.
                if (app.appId == item.runningGameId) {
                    entry.isRunning = true;
                } else {
                    if (!wasRunning) {
                        continue;
                    }
                    entry.isRunning = false;
                }
                changed = true;
            }

            if (changed) {
                BaseAdapter baseAdapter = appView.appGridAdapter;
                if (baseAdapter != null) {
                    baseAdapter.notifyDataSetChanged();
                }

                RecyclerView recyclerView = appView.appRecyclerView;
                if (recyclerView != null && recyclerView.getAdapter() != null) {
                    RecyclerView currentRecyclerView = appView.appRecyclerView;
                    if (currentRecyclerView != null) {
                        RecyclerView.Adapter recyclerAdapter = currentRecyclerView.getAdapter();
                        if (recyclerAdapter != null) {
                            AppGridAdapter currentAdapter = appView.appGridAdapter;
                            int itemCount = currentAdapter != null ? currentAdapter.items.size() : 0;
                            // Marks every item, from 0 to the adapter's size, as changed with a
                            // null payload.
                            recyclerAdapter.notifyItemRangeChanged(0, itemCount, null);
                        }
                    }
                }

                // A negative selectedPosition means nothing is selected, so the current position
                // is selected again.
                if (appView.selectedPosition < 0) {
                    appView.selectPosition(appView.currentPosition(), false, false);
                }
            }

            // A runningGameId of 0 means no game is running.
            appView.setGameRunning(item.runningGameId != 0);
        } else if (kind == 7) {
            // Kind 7. Builds the path cacheDir/boxart/<host uuid>/<appId>.png, so appId 42 gives
            // boxart/<uuid>/42.png, and fetches the asset only when that file is missing.
            AppAssetLoader loader = (AppAssetLoader) first;
            String[] parts = new String[3];
            parts[0] = "boxart";
            AppAssetKey cacheKey = (AppAssetKey) second;
            File file = loader.diskCache.cacheDir;
            parts[1] = cacheKey.computer.uuid;
            parts[2] = cacheKey.app.appId + ".png";

            // Each part nests one directory deeper, and the last part becomes the file name.
            for (String part : Arrays.copyOf(parts, 3)) {
                file = new File(file, part);
            }

            if (!file.exists()) {
                loader.fetchAsset(cacheKey, null);
            }
        } else if (kind == 8) {
            BitmapLoadTask task = (BitmapLoadTask) first;
            Bitmap result = (Bitmap) second;
            // Kind 8. Hands the bitmap to the task's callback.
            task.onBitmapLoaded(result);
        } else if (kind == 9) {
            // Kind 9. A cancelled task does nothing.
            AssetLoadTask task = (AssetLoadTask) first;
            ScaledBitmap result = (ScaledBitmap) second;
            if (!task.cancelled) {
                ImageView imageView = (ImageView) task.imageViewRef.get();
                View textView = (TextView) task.textViewRef.get();
                Object currentTask = null;
                if (imageView != null) {
                    Drawable drawable = imageView.getDrawable();
                    // currentTask stays null unless the view still shows a LoadingDrawable, and
                    // with no image view it stays null too, so then nothing below runs.
                    if (drawable instanceof LoadingDrawable) {
                        currentTask = (AssetLoadTask) ((LoadingDrawable) drawable).taskRef.get();
                    }
                }

                // Only the task still bound to the view may update it
                if (currentTask == task) {
                    if (result != null) {
                        if (textView != null) {
                            // The text label is shown (0, VISIBLE) for a placeholder image and
                            // hidden (8, GONE) for a real one.
                            textView.setVisibility(AppAssetLoader.isPlaceholder(result) ? 0 : 8);
                        }

                        // A visible image first fades out, and the swap is left to the
                        // FadeOutListener, which gets the result and the task.
                        if (imageView != null && imageView.getVisibility() == 0) {
                            Animation fadeOutAnimation = AnimationUtils.loadAnimation(imageView.getContext(), R.anim.boxart_fadeout);
                            fadeOutAnimation.setAnimationListener(new FadeOutListener(imageView, result, task));
                            imageView.startAnimation(fadeOutAnimation);
                        } else {
                            // A hidden or missing image view gets the bitmap straight away, then
                            // fades in and becomes visible.
                            if (imageView != null) {
                                imageView.setImageBitmap(result.bitmap);
                            }

                            if (imageView != null) {
                                imageView.startAnimation(AnimationUtils.loadAnimation(imageView.getContext(), R.anim.boxart_fadein));
                            }

                            if (imageView != null) {
                                imageView.setVisibility(0);
                            }
                        }
                    }

                    // The completion callback runs for the current task even when result is null.
                    Runnable onComplete = task.onComplete;
                    if (onComplete != null) {
                        onComplete.run();
                    }
                }
            }
        } else if (kind == 10) {
            // Kind 10. Packs a barcode scan into a result intent, sets it as the activity's result
            // and closes the capture.
            TypedHolder holder = (TypedHolder) first;
            BarcodeResult barcodeResult = (BarcodeResult) second;
            DecodedBarcode rawResult = barcodeResult.result;
            CaptureManager manager = (CaptureManager) holder.payload;
            CaptureActivity activity = manager.activity;
            String barcodeImagePath = null;
            // The frame is compressed from YUV to JPEG at quality 90 and decoded at half size
            // (inSampleSize 2), so a 1280x720 frame gives 640x360. A rotation of 90 then turns
            // that into 360x640 before it is saved as a JPEG at quality 100 in the cache
            // directory.
            if (manager.returnBarcodeImagePath) {
                SourceData source = barcodeResult.sourceData;
                int rotation = source.rotation;
                Rect rect = new Rect(0, 0, source.data.b, source.data.c);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                YuvImage yuv = new YuvImage(source.data.a, source.imageFormat, source.data.b, source.data.c, null);
                yuv.compressToJpeg(rect, 90, baos);
                byte[] rawImage = baos.toByteArray();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 2;
                Bitmap bitmap = BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length, options);
                if (rotation != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate((float) rotation);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                }

                try {
                    File bitmapFile = File.createTempFile("barcodeimage", ".jpg", activity.getCacheDir());
                    FileOutputStream outputStream = new FileOutputStream(bitmapFile);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    outputStream.close();
                    barcodeImagePath = bitmapFile.getAbsolutePath();
                } catch (IOException e) {
                    // On an IOException the path stays null, so the intent carries no image path
                    // extra.
                    Log.w("xz", "Unable to create temporary file and store bitmap! " + e);
                }
            }

            Intent intent = new Intent("com.google.zxing.client.android.SCAN");
            intent.addFlags(524288);
            intent.putExtra("SCAN_RESULT", rawResult.text);
            intent.putExtra("SCAN_RESULT_FORMAT", rawResult.format.toString());
            byte[] rawBytes = rawResult.rawBytes;
            // Raw bytes are attached only when present and non-empty.
            if (rawBytes != null && rawBytes.length > 0) {
                intent.putExtra("SCAN_RESULT_BYTES", rawBytes);
            }

            // Each metadata entry is copied only when its key is present, and segments get
            // numbered keys, so two segments give SCAN_RESULT_BYTE_SEGMENTS_0 and
            // SCAN_RESULT_BYTE_SEGMENTS_1.
            Map metadata = rawResult.resultMetadata;
            if (metadata != null) {
                if (metadata.containsKey(ResultMetadataType.UPC_EAN_EXTENSION)) {
                    intent.putExtra("SCAN_RESULT_UPC_EAN_EXTENSION", metadata.get(ResultMetadataType.UPC_EAN_EXTENSION).toString());
                }

                Number orientation = (Number) metadata.get(ResultMetadataType.ORIENTATION);
                if (orientation != null) {
                    intent.putExtra("SCAN_RESULT_ORIENTATION", orientation.intValue());
                }

                String ecLevel = (String) metadata.get(ResultMetadataType.ERROR_CORRECTION_LEVEL);
                if (ecLevel != null) {
                    intent.putExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL", ecLevel);
                }

                Iterable segments = (Iterable) metadata.get(ResultMetadataType.BYTE_SEGMENTS);
                if (segments != null) {
                    int i = 0;
                    for (byte[] seg : (Iterable<byte[]>) segments) {
                        intent.putExtra("SCAN_RESULT_BYTE_SEGMENTS_" + i, seg);
                        i++;
                    }
                }
            }

            if (barcodeImagePath != null) {
                intent.putExtra("SCAN_RESULT_IMAGE_PATH", barcodeImagePath);
            }

            // -1 is the platform's RESULT_OK. The result must be set before closeAndFinish ends
            // the activity.
            activity.setResult(-1, intent);
            manager.closeAndFinish();
        } else if (kind == 11) {
            // Kind 11. Installs the real provider in place of the empty one and passes it to the
            // waiting handler.
            OptionalProvider provider = (OptionalProvider) first;
            Provider result = (Provider) second;
            // The result can be provided only while the state still holds OptionalProvider.EMPTY_PROVIDER. The listener is
            // taken and cleared under the lock but invoked outside it, so its callback never runs
            // while the lock is held.
            if (provider.delegate == OptionalProvider.EMPTY_PROVIDER) {
                DeferredHandler onSuccessListener;
                synchronized (provider) {
                    onSuccessListener = provider.handler;
                    provider.handler = null;
                    provider.delegate = result;
                }

                onSuccessListener.handle(result);
            } else {
                // A second call finds a delegate already set and reports that provide() may run
                // only once.
                PreconditionsKt.error("provide() can be called only once.");
            }
        } else if (kind == 12) {
            // Kind 12. Adds to a lazily built set.
            addToSet();
        } else if (kind == 13) {
            // Kind 13. Sets the factory's priority and, if given, its StrictMode policy on the
            // current thread before running the task. Neither setting is restored afterwards, so
            // both stay on that thread.
            CustomThreadFactory threadFactory = (CustomThreadFactory) first;
            Runnable task = (Runnable) second;
            android.os.Process.setThreadPriority(threadFactory.priority);
            StrictMode.ThreadPolicy policy = threadFactory.policy;
            if (policy != null) {
                StrictMode.setThreadPolicy(policy);
            }

            task.run();
        } else if (kind == 14) {
            // Kind 14. Produces the result on the current thread, then posts a kind-15 instance so
            // the callback receives it on the main handler's thread.
            ResultProducer producer = (ResultProducer) first;
            ResultCallback callback = (ResultCallback) second;
            Object result = producer.produce();
            MainThread.handler.post(new DispatchRunnable(callback, 15, result));
        } else if (kind == 15) {
            ResultCallback callback = (ResultCallback) first;
            // Kind 15. The result travels as the second operand.
            callback.onResult(second);
        } else if (kind == 16) {
            // Kind 16. Acts only while the action is still pending, so a repeat run neither
            // removes it twice nor removes its accessibility action by id again.
            ArrayList pendingActions = (ArrayList) first;
            PendingAction action = (PendingAction) second;
            if (pendingActions.contains(action)) {
                pendingActions.remove(action);
                View recyclerView = action.owner.appRecyclerView;
                int id = action.id;
                ViewCompat.removeAccessibilityAction(recyclerView, id);
            }
        } else if (kind == 17) {
            // Kind 17. Runs the callable on the current thread and completes the future held in
            // the holder's payload.
            Callable callable = (Callable) first;
            AbstractFuture future = (SettableFuture) ((TypedHolder) second).payload;

            try {
                // A value returned by call completes the future. An exception from call is passed
                // to setException instead.
                future.set(callable.call());
            } catch (Exception e) {
                future.setException(e);
            }
        } else if (kind == 18) {
            // Kind 18. A locked panel shows the fixed "m1" string and a disabled, half-transparent
            // button. Otherwise it shows the panel's label and a fully opaque, enabled button.
            MultiplayerPanel panel = (MultiplayerPanel) first;
            TextView multiplayerButton = (TextView) second;
            boolean locked = panel.locked;
            StringTable strings = panel.strings;
            if (locked) {
                multiplayerButton.setText(strings.get("m1"));
                multiplayerButton.setEnabled(false);
                multiplayerButton.setAlpha(0.5F);
            } else {
                multiplayerButton.setText(strings.get(panel.labelKey));
                multiplayerButton.setEnabled(true);
                multiplayerButton.setAlpha(1.0F);
            }
        } else if (kind == 19) {
            // Kind 19. Reads the VPN settings from the intent. The instance name is stored on the
            // service even when it is null.
            Intent intent = (Intent) first;
            EasyTierVpnService service = (EasyTierVpnService) second;

            try {
                String ipv4Address = intent.getStringExtra("ipv4_address");
                ArrayList<String> proxyCidrs = intent.getStringArrayListExtra("proxy_cidrs");
                String instanceName = service.instanceName = intent.getStringExtra("instance_name");
                // Setup needs both an address and an instance name. A missing CIDR list becomes an
                // empty one, while any other missing value cleans up and stops the service.
                if (ipv4Address != null && instanceName != null) {
                    service.setupVpn(ipv4Address, proxyCidrs == null ? new ArrayList<>() : proxyCidrs);
                } else {
                    service.cleanup();
                    service.stopSelf();
                }
            } catch (Throwable e) {
                // Any Throwable during setup is logged, and then the service cleans up and stops,
                // as on missing input.
                Log.e("EasyTierVpnService", "VPN\u8bbe\u7f6e\u7ebf\u7a0b\u5931\u8d25", e);
                service.cleanup();
                service.stopSelf();
            }
        } else if (kind == 20) {
            // Kind 20. The status text changes only while the waiter is active, so a late post
            // after it stops is ignored.
            ConnectionWaiter waiter = (ConnectionWaiter) first;
            String taskName = (String) second;
            if (waiter.active) {
                ((TextView) waiter.statusView).setText(taskName);
            }
        } else if (kind == 21) {
            // Kind 21. Same active check as kind 20, for the background image.
            ConnectionWaiter waiter = (ConnectionWaiter) first;
            Bitmap bgBitmap = (Bitmap) second;
            if (waiter.active) {
                waiter.showBackground(bgBitmap);
            }
        } else if (kind == 22) {
            // Kind 22. countDown sits in finally, so a throwing task still releases the threads
            // waiting on the latch.
            FenceTask task = (FenceTask) first;
            CountDownLatch allPretouchComplete = (CountDownLatch) second;

            try {
                task.run();
            } finally {
                allPretouchComplete.countDown();
            }
        } else if (kind == 23) {
            Game game = (Game) first;
            String message = (String) second;
            // Kind 23. Duration 1 is the platform's long toast.
            Toast.makeText(game, message, 1).show();
        } else if (kind == 24) {
            // Kind 24. Computes the receive rate since the last call, then sends a labelled stats
            // map to each listener.
            Game game = (Game) first;
            PerformanceInfo perfInfo = (PerformanceInfo) second;
            String bpsMax = "";
            long bandwidth = TrafficStats.getTotalRxBytes();
            long tmp = System.currentTimeMillis();
            // lastPacketTime and lastInputTime hold the time and total received bytes of the
            // previous call. The new rate is worked out from the byte change over timeDelta
            // milliseconds.
            long lastTime = game.lastPacketTime;
            List listeners = game.perfStatsListeners;
            long timeDelta = tmp - lastTime;
            // Measure the receive rate only over a plausible interval
            if (1L <= timeDelta && timeDelta < 5000L) {
                perfInfo.bandwidthText = BandwidthFormatter.format(bandwidth, game.lastInputTime, timeDelta);
            }

            // Both baselines are always moved forward, even when the interval was outside the
            // range. A skipped interval keeps the old bandwidthText.
            game.lastPacketTime = tmp;
            game.lastInputTime = bandwidth;
            // The map is built only when some listener exists, and every listener gets the same
            // map.
            if (!listeners.isEmpty()) {
                HashMap info = new HashMap<>();
                String decoderKey = game.getString(R.string.perf_decoder);
                String decoder = perfInfo.decoder;
                info.put(decoderKey, decoder == null ? "" : decoder);
                info.put(game.getString(R.string.perf_resolution), perfInfo.width + "x" + perfInfo.height);
                info.put(game.getString(R.string.perf_fps),
                        String.format("%.0f", Arrays.copyOf(new Object[]{Float.valueOf(perfInfo.fps)}, 1)));
                info.put(game.getString(R.string.perf_rx_fps),
                        String.format("%.0f", Arrays.copyOf(new Object[]{Float.valueOf(perfInfo.receivedFps)}, 1)));
                info.put(game.getString(R.string.perf_rd_fps),
                        String.format("%.0f", Arrays.copyOf(new Object[]{Float.valueOf(perfInfo.renderedFps)}, 1)));
                String fgFpsKey = game.getString(R.string.perf_fg_fps);
                float fgFps = perfInfo.fgFps;
                // An fps of 0.5 or less is shown as "0" rather than rounded.
                info.put(fgFpsKey,
                        fgFps > 0.5F ? String.format("%.0f", Arrays.copyOf(new Object[]{Float.valueOf(fgFps)}, 1)) : "0");
                info.put(game.getString(R.string.perf_frame_loss),
                        String.format("%.1f", Arrays.copyOf(new Object[]{Float.valueOf(perfInfo.frameLoss)}, 1)));
                // The round-trip time sits in the upper 32 bits
                info.put(game.getString(R.string.perf_network_rtt),
                        String.format("%d", Arrays.copyOf(new Object[]{Integer.valueOf((int) (perfInfo.rttInfo >> 32))}, 1)));
                info.put(game.getString(R.string.perf_host_latency),
                        String.format("%.2f", Arrays.copyOf(new Object[]{Float.valueOf(perfInfo.hostLatency)}, 1)));
                info.put(game.getString(R.string.perf_decode_time),
                        String.format("%.2f", Arrays.copyOf(new Object[]{Float.valueOf(perfInfo.decodeTime)}, 1)));
                String bandwidthKey = game.getString(R.string.perf_bandwidth);
                String bandwidthText = perfInfo.bandwidthText;
                // With no bandwidth measured yet, the entry falls back to bpsMax.
                info.put(bandwidthKey, bandwidthText != null ? bandwidthText : bpsMax);
                info.put(game.getString(R.string.perf_render_latency),
                        String.format("%.2f", Arrays.copyOf(new Object[]{Float.valueOf(perfInfo.renderLatency)}, 1)));
                // This key is a fixed literal, unlike the resource-string keys above.
                info.put("1% Low", String.format("%.1f", Arrays.copyOf(new Object[]{Float.valueOf(perfInfo.lowFps)}, 1)));
                Iterator iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    Object it = iterator.next();
                    PerfStatsListener listener = (PerfStatsListener) it;
                    listener.showStats(info);
                }
            }
        } else if (kind == 25) {
            // Kind 25. Updates the overlay only for a live activity. A missing controller makes
            // the Kotlin intrinsic throw.
            GamepadMappingActivity activity = (GamepadMappingActivity) first;
            ControllerState3 state = (ControllerState3) second;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                GamepadOverlayView view = activity.controller;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("controller");
                    return;
                }

                GamepadButton target = activity.pendingTarget;
                // State and pressed button are set before invalidate, so the redraw uses both.
                view.state = state;
                view.pressedButton = target;
                view.invalidate();
            }
        } else if (kind == 26) {
            // Kind 26. Sends each nonzero code whose owner is null, with 1 for the primary code
            // and 2 for the secondary one.
            InputTracker tracker = (InputTracker) first;
            ConnectionHelper conn = (ConnectionHelper) second;
            short primaryCode = tracker.primaryCode;
            if (primaryCode != 0 && tracker.primaryOwner == null) {
                conn.sendEvent(tracker.source, (byte) 1, primaryCode);
            }

            short secondaryCode = tracker.secondaryCode;
            if (secondaryCode != 0 && tracker.secondaryOwner == null) {
                conn.sendEvent(tracker.source, (byte) 2, secondaryCode);
            }
        } else if (kind == 27) {
            // Kind 27. Appends the text, then posts TaskRunner kind 25 to the scroll view, so it
            // runs after this append on a later queue pass. A missing view makes the Kotlin
            // intrinsic throw.
            IperfRunner console = (IperfRunner) first;
            String msg = (String) second;
            TextView outputView = console.outputView;
            if (outputView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("outputView");
                return;
            }

            outputView.append(msg);
            View scrollView = console.outputScrollView;
            if (scrollView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("outputScrollView");
                return;
            }

            scrollView.post(new TaskRunner(25, console));
        } else if (kind == 28) {
            JobService service = (JobInfoSchedulerService) first;
            JobParameters params = (JobParameters) second;
            // Kind 28. false tells the job scheduler not to reschedule this job.
            service.jobFinished(params, false);
        } else {
            // Any kind not handled above comes here. The pending state is reset to 0 after
            // sending, so the event goes out once per pending press.
            InputDeviceHelper helper = (InputDeviceHelper) first;
            KeyEvent event = (KeyEvent) second;
            if (helper.pendingKeyState == 1) {
                // Android key code 111 is ESCAPE.
                short controllerNumber = KeyCodes.forPress(111);
                helper.connection.sendKeyboardInput(controllerNumber, (byte) 3, (byte) 0, (byte) 1);
                helper.pendingKeyState = 0;
            }
        }
    }
}
