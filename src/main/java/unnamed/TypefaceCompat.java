/*
 * Loads a Typeface for a font family resource, either from a downloadable font provider or from
 * bundled font files, and stores each non-null result in a small shared cache. The static
 * initializer picks one platform-specific implementation by SDK level, and that implementation
 * builds typefaces for resource families. For provider families the loader tries a matching system
 * font first, then FontLoader's memory cache, then a fetch. That fetch runs on the calling thread,
 * on the executor with a timeout, or fully in the background, where callers asking for the same
 * key share one pending list.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;

import androidx.core.provider.FontRequest;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class TypefaceCompat {
    /**
     * Chosen once at class load; it creates typefaces from resource font families for the running
     * API level.
     */
    public static TypefaceCompatImpl impl;
    /**
     * Holds up to 16 typefaces keyed by createCacheKey and is filled at the end of loadTypeface.
     */
    public static final LruCache cache;

    static {
        if (Build.VERSION.SDK_INT >= 29) {
            impl = new TypefaceCompatApi29Impl();
        } else if (Build.VERSION.SDK_INT >= 28) {
            impl = new TypefaceCompatApi28Impl();
        } else if (Build.VERSION.SDK_INT >= 26) {
            impl = new TypefaceCompatApi26Impl();
        } else {
            // On SDK 24 and 25 the API 24 implementation is used only if its reflective private
            // method lookup succeeded; below 24, or when that lookup failed, the base
            // implementation is used.
            boolean api24Usable = false;
            if (Build.VERSION.SDK_INT >= 24) {
                Method privateMethod = TypefaceCompatApi24Impl.privateMethod;
                if (privateMethod == null) {
                    Log.w("TypefaceCompatApi24Impl",
                            "Unable to collect necessary private methods.Fallback to legacy implementation.");
                }
                api24Usable = privateMethod != null;
            }
            if (api24Usable) {
                impl = new TypefaceCompatApi24Impl();
            } else {
                impl = new TypefaceCompatBaseImpl();
            }
        }
        cache = new LruCache(16);
    }

    /**
     * Joins the resource package name, path, cookie, id and style with hyphens; for package pkg,
     * path res/font/a.ttf, cookie 1, id 12 and style 0 the key is pkg-res/font/a.ttf-1-12-0.
     */
    public static String createCacheKey(Resources resources, int id, String path, int cookie, int style) {
        return resources.getResourcePackageName(id) + '-' + path + '-' + cookie + '-' + id + '-' + style;
    }



    /**
     * Returns the typeface when it is known now, or null when it will arrive later through
     * fontCallback; family must be a ProviderFamily or a ResourceFontFamily, because any other
     * type fails the cast.
     */
    public static Typeface loadTypeface(Context context, FontFamily family, Resources resources, int id, String path, int cookie, int style, FontCallback fontCallback, boolean isBlocking) {
        Typeface typeface = null;
        if (family instanceof ProviderFamily) {
            ProviderFamily providerFamily = (ProviderFamily) family;
            String systemFontFamilyName = providerFamily.systemFontFamilyName;
            // A system family name is tried first; a null or empty name skips straight to the
            // provider.
            if (systemFontFamilyName == null || systemFontFamilyName.isEmpty()) {
                typeface = null;
            } else {
                Typeface typeface1 = Typeface.create(systemFontFamilyName, 0);
                Typeface typeface2 = Typeface.create(Typeface.DEFAULT, 0);
                typeface = null;
                if (typeface1 != null) {
                    typeface = null;
                    // Typeface.create falls back to the default typeface for an unknown name, so a
                    // result equal to DEFAULT counts as not found.
                    if (!typeface1.equals(typeface2)) {
                        typeface = typeface1;
                    }
                }
            }
            if (typeface != null) {
                // A system font is returned at once, and the callback, if any, is told on the main
                // thread.
                if (fontCallback != null) {
                    new Handler(Looper.getMainLooper()).post(new CallbackRunnable(fontCallback, 4, typeface));
                }
                return typeface;
            }
            // Blocking loads fetch synchronously when the family's fetch strategy is 0;
            // non-blocking loads do so only when there is no callback to notify later.
            boolean isFetch = isBlocking ? providerFamily.fetchStrategy == 0 : fontCallback == null;
            // -1 means no timeout, and the fetch then runs directly on the calling thread.
            int timeout = isBlocking ? providerFamily.timeout : -1;
            Handler handler = new Handler(Looper.getMainLooper());
            FontRequestCallback wrapper = new FontRequestCallback();
            wrapper.target = fontCallback;
            FontRequest requestBuilder = providerFamily.request;
            RendererState rendererState = new RendererState(wrapper, 17, handler);
            if (isFetch) {
                LruCache cache2 = FontLoader.memoryCache;
                // FontLoader's cache is keyed by provider identifier and style; identifier abc
                // with style 1 gives abc-1.
                String key = requestBuilder.getIdentifier() + '-' + style;
                Typeface cachedTypeface = (Typeface) cache2.get(key);
                if (cachedTypeface != null) {
                    handler.post(new TypefaceRunnable(wrapper, 5, cachedTypeface));
                    typeface = cachedTypeface;
                } else if (timeout == -1) {
                    TypefaceResult result = FontLoader.fetchFont(key, context, requestBuilder, style);
                    rendererState.deliverResult(result);
                    typeface = result.typeface;
                } else {
                    // With a timeout the fetch runs on FontLoader's executor, and this thread
                    // waits up to timeout milliseconds for it.
                    FontFetcher fetcher = new FontFetcher(key, context, requestBuilder, style, 0);
                    // A timeout is rethrown as an interruption so that both reach the same
                    // handler, which posts failure code -3 and leaves the result null; a failure
                    // inside the fetch surfaces as a RuntimeException.
                    try {
                        Future future = FontLoader.executor.submit(fetcher);
                        try {
                            TypefaceResult result2 = (TypefaceResult) future.get(timeout, TimeUnit.MILLISECONDS);
                            rendererState.deliverResult(result2);
                            typeface = result2.typeface;
                        } catch (ExecutionException e) {
                            throw new RuntimeException(e);
                        } catch (InterruptedException e2) {
                            throw e2;
                        } catch (TimeoutException timeoutException) {
                            throw new InterruptedException("timeout");
                        }
                    } catch (InterruptedException interruptedException) {
                        ((Handler) rendererState.handler).post(new FontFailureTask((FontRequestCallback) rendererState.callback, -3));
                    }
                }
            } else {
                // Asynchronous path: a cache hit is still posted to the callback and also returned
                // directly.
                LruCache cache3 = FontLoader.memoryCache;
                String key2 = requestBuilder.getIdentifier() + '-' + style;
                Typeface cachedTypeface2 = (Typeface) cache3.get(key2);
                Object obj = null;
                if (cachedTypeface2 != null) {
                    handler.post(new TypefaceRunnable(wrapper, 5, cachedTypeface2));
                    typeface = cachedTypeface2;
                } else {
                    FetchCallback call = new FetchCallback(0, rendererState);
                    // The lock makes the check and the insert one step, so concurrent calls for
                    // one key share a single list.
                    synchronized (FontLoader.lock) {
                        if (((ArrayList) FontLoader.pending.get(key2)) != null) {
                            ((ArrayList) FontLoader.pending.get(key2)).add(call);
                        } else {
                            ArrayList arrayList = new ArrayList();
                            arrayList.add(call);
                            FontLoader.pending.put(key2, arrayList);
                            obj = 1;
                        }
                    }
                    // only the first request for a key starts the fetch; later ones wait on the pending list
                    if (obj != null) {
                        FontFetcher fontFetcher = new FontFetcher(key2, context, requestBuilder, style, 1);
                        FetchCallback cb = new FetchCallback(1, key2);
                        // Completion is delivered on the calling thread's looper if it has one,
                        // otherwise on the main looper.
                        Handler handler2 = Looper.myLooper() == null ? new Handler(Looper.getMainLooper()) : new Handler();
                        ThreadPoolExecutor threadPoolExecutor = FontLoader.executor;
                        FetchTask fetchTask = new FetchTask(2);
                        fetchTask.fetcher = fontFetcher;
                        fetchTask.onDone = cb;
                        fetchTask.handler = handler2;
                        threadPoolExecutor.execute(fetchTask);
                    }
                }
            }
        } else {
            // Resource families go through the SDK-specific implementation; success is posted to
            // the main thread, while failure code -3 is reported directly on the calling thread.
            TypefaceCompatImpl typefaceCompatImpl = impl;
            ResourceFontFamily resourceFontFamily = (ResourceFontFamily) family;

            Typeface resourceTypeface = typefaceCompatImpl.createFromFontFamily(context, resourceFontFamily, resources, style);
            if (fontCallback != null) {
                if (resourceTypeface != null) {
                    new Handler(Looper.getMainLooper()).post(new CallbackRunnable(fontCallback, 4, resourceTypeface));
                } else {
                    fontCallback.notifyFailure(-3);
                }
            }
            typeface = resourceTypeface;
        }
        // Null results, including asynchronous fetches that are still pending, are not cached.
        if (typeface != null) {
            cache.put(createCacheKey(resources, id, path, cookie, style), typeface);
        }
        return typeface;
    }
}
