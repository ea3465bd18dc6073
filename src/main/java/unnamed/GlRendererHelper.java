package unnamed;

import android.content.SharedPreferences;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;

import com.limelight.Game;

/**
 * Knows the device's GL renderer name (the renderer chooses decoder options by GPU). A name saved
 * before is kept; otherwise it is read from a throwaway GL context and saved in GlPreferences.
 */
public final class GlRendererHelper {
    private GlRendererHelper() {
    }

    public static void apply(Game game, String savedRenderer) {
        if (savedRenderer != null && !savedRenderer.isEmpty()) {
            return;
        }
        String renderer = probeRenderer();
        if (renderer == null) {
            return;
        }
        SharedPreferences prefs = game.getSharedPreferences("GlPreferences", 0);
        prefs.edit().putString("Renderer", renderer).apply();
    }

    private static String probeRenderer() {
        EGLDisplay display = null;
        EGLContext context = null;
        EGLSurface surface = null;
        try {
            display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            if (display == null || display == EGL14.EGL_NO_DISPLAY) {
                return null;
            }
            int[] version = new int[2];
            if (!EGL14.eglInitialize(display, version, 0, version, 1)) {
                return null;
            }
            EGLConfig[] configs = new EGLConfig[1];
            int[] count = new int[1];
            int[] attributes = {EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE};
            if (!EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, count, 0) || count[0] == 0) {
                return null;
            }
            context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
                    new int[] {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
            surface = EGL14.eglCreatePbufferSurface(display, configs[0],
                    new int[] {EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE}, 0);
            if (context == null || surface == null || !EGL14.eglMakeCurrent(display, surface, surface, context)) {
                return null;
            }
            return GLES20.glGetString(GLES20.GL_RENDERER);
        } catch (RuntimeException | UnsatisfiedLinkError e) {
            return null;
        } finally {
            if (display != null && display != EGL14.EGL_NO_DISPLAY) {
                try {
                    EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
                    if (surface != null) {
                        EGL14.eglDestroySurface(display, surface);
                    }
                    if (context != null) {
                        EGL14.eglDestroyContext(display, context);
                    }
                    EGL14.eglTerminate(display);
                } catch (RuntimeException | UnsatisfiedLinkError ignored) {
                    // nothing to release
                }
            }
        }
    }
}
