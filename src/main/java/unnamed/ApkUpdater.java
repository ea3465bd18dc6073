/*
 * Downloads a release APK from a list of HTTPS mirrors, checks its size, SHA-256, package name,
 * version code and signing certificate, and reports each stage to an EventSink. startUpdate checks
 * the release fields and queues a task on the shared single-thread executor, so runs happen one at
 * a time off the caller's thread. runUpdate tries the URLs in order, streaming each into a cache
 * file while the shared scheduler runs a ProgressTicker beside the transfer. It stops at the first
 * verified file with InstallStarted, or ends with UpdateFailed carrying the last mirror's error.
 * installApk is called separately to hand a finished file to the system installer.
 */
package unnamed;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import androidx.core.content.FileProvider;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public abstract class ApkUpdater {
    /**
     * Being single-threaded matters: runs for the same release use the same cache file names, so
     * queued runs must not write those files at the same time.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(12));
    /**
     * Runs one ProgressTicker per download attempt every 500 ms. Successive attempts share its one
     * thread.
     */
    public static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory(13));
    /**
     * Shared by every download. The call timeout caps a whole transfer at 10 minutes. The
     * 20-second read timeout applies to each gap between reads.
     */
    public static final OkHttpClient httpClient;
    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(8L, TimeUnit.SECONDS);
        builder.readTimeout(20L, TimeUnit.SECONDS);
        builder.callTimeout(10L, TimeUnit.MINUTES);
        builder.retryOnConnectionFailure(true);
        // Redirects are not followed, so a 3xx answer reaches runUpdate as a non-200 code and
        // counts as a network failure for that mirror.
        builder.followRedirects(false);
        builder.followSslRedirects(true);
        httpClient = builder.build();
    }

    /**
     * Each loop pass ends with result set to an ApkReady or an UpdateFailed. The first ApkReady
     * ends the run. After the last URL, only the final mirror's error is reported. Any throwable
     * that is not handled inside a pass escapes unchanged through sneakyThrow.
     */
    public static void runUpdate(EventSink sink, UpdateInfo release, Context context) {
        try {
            // Every pass overwrites this value, so NETWORK is reported as-is only when the URL
            // list is empty: DownloadStarted(0), then UpdateFailed(NETWORK).
            UpdateError lastError = UpdateError.NETWORK;
            sink.invoke(new DownloadStarted(release.urls.size()));
            Iterator iterator = release.urls.iterator();
            int tried = 0;
            while (iterator.hasNext()) {
                // attempt counts from 1. MirrorAttempt is sent only from the second URL on, so
                // three URLs give MirrorAttempt(2, 3) and then (3, 3).
                int attempt = tried + 1;
                String urlString = (String) iterator.next();
                if (tried > 0) {
                    sink.invoke(new MirrorAttempt(attempt, release.urls.size()));
                }

                HttpUrl httpUrl = null;
                try {
                    httpUrl = HttpUrl.get(urlString);
                } catch (IllegalArgumentException e) {
                    // an unparsable URL is reported as an invalid release below
                }

                // stays null only when the whole file was received
                Object result = null;
                // Only https URLs without embedded credentials are fetched. A URL that is
                // unparsable, uses http, or contains a user name or password makes this mirror
                // fail with INVALID_RELEASE, and the loop moves on.
                if (httpUrl == null || !Checks.areEqual(httpUrl.scheme(), "https") || httpUrl.username().length() != 0 || httpUrl.password().length() != 0) {
                    result = new UpdateFailed(UpdateError.INVALID_RELEASE);
                } else {
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(httpUrl);
                    requestBuilder.header("Accept", "application/vnd.android.package-archive, application/octet-stream");
                    requestBuilder.header("User-Agent", "CyberPalm/1.06.1 (standard)");
                    requestBuilder.get();
                    Request request = requestBuilder.build();

                    // A cache subdirectory that cannot be created, or a path that exists but is
                    // not a directory, fails the attempt with STORAGE.
                    File workingDir = new File(context.getCacheDir(), "updates");
                    if ((!workingDir.exists() && !workingDir.mkdirs())
                                || !workingDir.isDirectory()
                    ) {
                        result = new UpdateFailed(UpdateError.STORAGE);
                    } else {
                        // For example, version "standard" and versionCode 405 give
                        // "standard-405.apk.part" while downloading. After the hash matches, the
                        // file is renamed to "standard-405.apk".
                        String base = release.version + "-" + release.versionCode;
                        File fileTmp = new File(workingDir, base + ".apk.part");
                        File file = new File(workingDir, base + ".apk");
                        // Both leftovers are removed first, so every attempt starts from an empty
                        // file and never reuses an APK from an earlier attempt or run.
                        fileTmp.delete();
                        file.delete();

                        // The digest is fed the same chunks that are written to disk, so the hash
                        // is ready when the stream ends without reading the file again.
                        MessageDigest digest = MessageDigest.getInstance("SHA-256");
                        Call transfer = httpClient.newCall(request);
                        // The ticker is given the call, the finished flag and the last-activity
                        // time. The copy loop below refreshes that time on every chunk it
                        // receives.
                        AtomicLong lastActionTime = new AtomicLong(SystemClock.uptimeMillis());
                        AtomicBoolean transferFinished = new AtomicBoolean(false);
                        ProgressTicker progressTicker = new ProgressTicker(transferFinished, lastActionTime, transfer, 1);
                        Future progressTickerFuture = scheduler.scheduleAtFixedRate(progressTicker, 500L, 500L, TimeUnit.MILLISECONDS);

                        long downloadedBytes = 0L;
                        try {
                            Response response = transfer.execute();
                            try {
                                // Only an exact 200 is accepted. Partial-content, redirect and
                                // error codes all count as NETWORK for this mirror.
                                if (response.code() != 200) {
                                    result = new UpdateFailed(UpdateError.NETWORK);
                                } else {
                                    lastActionTime.set(SystemClock.uptimeMillis());
                                    // contentLength is -1 when the server sends no length. A known
                                    // length that differs from release.fileSize fails before any
                                    // byte is read. An unknown length is checked while streaming
                                    // and again after the stream ends.
                                    long totalBytes = response.body().contentLength();
                                    long lastProgressTime = 0L;
                                    if (totalBytes >= 0L && totalBytes != release.fileSize) {
                                        result = new UpdateFailed(UpdateError.INTEGRITY);
                                    } else {
                                        InputStream input = response.body().source().inputStream();
                                        try {
                                            FileOutputStream fileOutput = new FileOutputStream(fileTmp);
                                            try {
                                                byte[] chunk = new byte[8192];
                                                while (true) {
                                                    int chunkSize = input.read(chunk);
                                                    // At end of stream, the data is synced to disk
                                                    // before the file is renamed and parsed as a
                                                    // package.
                                                    if (chunkSize < 0) {
                                                        transferFinished.set(true);
                                                        fileOutput.getFD().sync();
                                                        break;
                                                    }
                                                    if (chunkSize == 0) continue;
                                                    lastActionTime.set(SystemClock.uptimeMillis());
                                                    downloadedBytes += (long) chunkSize;
                                                    // Stops as soon as the running count passes the
                                                    // expected size. For example, with fileSize 1000,
                                                    // chunks of 800 and then 300 reach 1100, and the
                                                    // second chunk is never written or hashed.
                                                    if (downloadedBytes > release.fileSize) {
                                                        result = new UpdateFailed(UpdateError.INTEGRITY);
                                                        break;
                                                    }
                                                    fileOutput.write(chunk, 0, chunkSize);
                                                    digest.update(chunk, 0, chunkSize);
                                                    long currentTime = SystemClock.uptimeMillis();
                                                    // Progress is throttled to one event per 160 ms.
                                                    // lastProgressTime starts at 0, so the first chunk
                                                    // normally triggers an event.
                                                    if (currentTime - lastProgressTime < 160L) continue;
                                                    sink.invoke(new DownloadProgress(downloadedBytes, release.fileSize));
                                                    lastProgressTime = currentTime;
                                                }
                                            } catch (Throwable throwable) {
                                                // On a throw, the stream is closed, any close
                                                // failure is attached as suppressed, and the
                                                // original throwable is rethrown. The same pattern
                                                // is used for the input and the response.
                                                Closer.closeAndSuppress(fileOutput, throwable);
                                                throw throwable;
                                            }
                                            fileOutput.close();
                                        } catch (Throwable throwable) {
                                            Closer.closeAndSuppress(input, throwable);
                                            throw throwable;
                                        }
                                        input.close();
                                    }
                                }
                            } catch (Throwable throwable) {
                                Closer.closeAndSuppress(response, throwable);
                                throw throwable;
                            }
                            response.close();
                        } catch (Exception exception) {
                            fileTmp.delete();
                            result = new UpdateFailed(UpdateError.NETWORK);
                        } finally {
                            transferFinished.set(true);
                            progressTickerFuture.cancel(false);
                        }

                        // result is still null only when the stream ended normally without an
                        // INTEGRITY or NETWORK failure.
                        if (result == null) {
                            // Sends a final event with the exact count, because throttling may
                            // have skipped the last chunks.
                            sink.invoke(new DownloadProgress(downloadedBytes, release.fileSize));
                            sink.invoke(VerificationStarted.INSTANCE);

                            byte[] digestBytes = digest.digest();
                            String sha256 = ByteUtils.toHexString(digestBytes, new ByteFormatter(10));
                            // The byte count must equal fileSize exactly, which catches a short
                            // body whose length was unknown. The hex digest is compared without
                            // regard to case.
                            if (downloadedBytes == release.fileSize && sha256.equalsIgnoreCase(release.sha256)) {
                                // A failed rename means the .part file is deleted and the attempt
                                // fails with STORAGE.
                                if (!fileTmp.renameTo(file)) {
                                    fileTmp.delete();
                                    result = new UpdateFailed(UpdateError.STORAGE);
                                } else {
                                    PackageManager packageManager = context.getPackageManager();
                                    int sdk = Build.VERSION.SDK_INT;
                                    // GET_SIGNING_CERTIFICATES on API 28+, GET_SIGNATURES before
                                    int flag = sdk >= 28 ? 134217728 : 64;
                                    // Parses the downloaded archive from disk. Null means the file
                                    // could not be read as a package, which fails the attempt
                                    // below.
                                    PackageInfo packageInfo = packageManager.getPackageArchiveInfo(file.getAbsolutePath(), flag);
                                    boolean trusted = false;
                                    if (packageInfo != null) {
                                        // API 28 and later give a long version code. Earlier
                                        // versions use the int field.
                                        long versionCode = sdk >= 28 ? packageInfo.getLongVersionCode() : packageInfo.versionCode;
                                        // Both the package name and the version code must equal
                                        // the release's values. Otherwise trusted stays false.
                                        if (Checks.areEqual(packageInfo.packageName, release.packageName) && versionCode == release.versionCode) {
                                            // Starts as an empty list, so if the platform reports
                                            // no signers the size check fails instead of hitting
                                            // null.
                                            List signatures = EmptyItems.INSTANCE;
                                            List listVar;
                                            if (sdk >= 28) {
                                                SigningInfo signingInfo = packageInfo.signingInfo;
                                                Signature[] apkContentsSigners;
                                                if (signingInfo != null
                                                        && (apkContentsSigners = signingInfo.getApkContentsSigners()) != null) {
                                                    listVar = ByteUtils.toList(apkContentsSigners);
                                                } else {
                                                    listVar = null;
                                                }
                                            } else {
                                                Signature[] signatureArray = packageInfo.signatures;
                                                if (signatureArray != null) {
                                                    listVar = ByteUtils.toList(signatureArray);
                                                } else {
                                                    listVar = null;
                                                }
                                            }
                                            if (listVar != null) {
                                                signatures = listVar;
                                            }

                                            // exactly one signer, whose certificate must match the pinned SHA-256
                                            if (signatures.size() == 1) {
                                                Iterable iterable = signatures;
                                                if (!(iterable instanceof Collection) || !((Collection) iterable).isEmpty()) {
                                                    for (Object element : iterable) {
                                                        Signature signature = (Signature) element;
                                                        // Hashes each signer's certificate bytes and
                                                        // compares the hex form, ignoring case, with the
                                                        // fixed value.
                                                        byte[] certificateDigest = MessageDigest.getInstance("SHA-256")
                                                                .digest(signature.toByteArray());
                                                        if (ByteUtils.toHexString(certificateDigest, new ByteFormatter(11))
                                                                .equalsIgnoreCase("67c0a9ae6916ec988af362b64ea1dbd104a86966379d516dec116fa9b148c23b")) {
                                                            trusted = true;
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Any failed check, whether parsing, name, version or signer,
                                    // deletes the renamed APK and reports INVALID_APK. Only a
                                    // passing file produces UpdateVerified and ApkReady.
                                    if (!trusted) {
                                        file.delete();
                                        result = new UpdateFailed(UpdateError.INVALID_APK);
                                    } else {
                                        sink.invoke(UpdateVerified.INSTANCE);
                                        result = new ApkReady(file);
                                    }
                                }
                            } else {
                                // A size or hash mismatch deletes the partial file and reports
                                // INTEGRITY.
                                fileTmp.delete();
                                result = new UpdateFailed(UpdateError.INTEGRITY);
                            }
                        }
                    }
                }

                // An ApkReady ends the whole run. Any other result is an UpdateFailed, whose error
                // is kept while the loop tries the next URL.
                if (result instanceof ApkReady) {
                    sink.invoke(new InstallStarted(((ApkReady) result).file));
                    return;
                }
                lastError = ((UpdateFailed) result).error;
                tried = attempt;
            }
            sink.invoke(new UpdateFailed(lastError));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Below API 26, returns true without asking the package manager. From 26 on, returns whether
     * this app may request package installs.
     */
    public static boolean canInstallPackages(Context context) {
        if (Build.VERSION.SDK_INT < 26) {
            return true;
        }
        return context.getPackageManager().canRequestPackageInstalls();
    }

    /**
     * Returns at once. Events come later from the queued task. Only release version "standard"
     * with the fixed package name and a versionCode above 404 is accepted, so versionCode 404
     * gives INVALID_RELEASE. An empty URL list is rejected here with NO_DIRECT_DOWNLOAD before
     * anything is queued. The application context is kept instead of the caller's context.
     */
    public static void startUpdate(EventSink sink, UpdateInfo release, Context context) {
        Context appContext = context.getApplicationContext();
        if (!(release.version.equals("standard") && Checks.areEqual(release.packageName, "com.limelight.cyberpalm") && release.versionCode > 404L)) {
            sink.invoke(new UpdateFailed(UpdateError.INVALID_RELEASE));
            return;
        }
        if (release.urls.isEmpty()) {
            sink.invoke(new UpdateFailed(UpdateError.NO_DIRECT_DOWNLOAD));
            return;
        }
        ActionTask updateRunnable = new ActionTask(sink, release, appContext, 28);
        executor.execute(updateRunnable);
    }

    /**
     * Returns false if the file is missing, if installs are not allowed, or if building the
     * content URI or starting the activity throws. True means only that startActivity returned.
     * The installer's own result is not reported.
     */
    public static boolean installApk(Context context, File file) {
        boolean started = false;
        if (file.isFile() && canInstallPackages(context)) {
            Object result;
            try {
                // The file is exposed through a content URI from this FileProvider authority
                // instead of a file path.
                Uri uri = FileProvider.getUriForFile(context, "com.limelight.cyberpalm.update_fileprovider", file);

                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                // The same URI is also attached as clip data on the intent.
                intent.setClipData(ClipData.newRawUri("CyberPalm update", uri));
                intent.addFlags(1);
                // The extra flag is added only when the context is not an Activity.
                if (!(context instanceof Activity)) {
                    intent.addFlags(268435456);
                }
                context.startActivity(intent);
                result = Success.INSTANCE;
            } catch (Throwable throwable) {
                result = new ErrorResult(throwable);
            }
            started = !(result instanceof ErrorResult);
        }
        return started;
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets the throwable keep its own type. The RuntimeException return
        // type exists only so callers can write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
