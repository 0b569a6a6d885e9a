package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Part of the host (the device), not of the app: the device's EGL driver. Robolectric loads the
 * javax.microedition.khronos classes outside its sandbox, so EGLContext.getEGL() makes the
 * framework's EGLImpl, whose native library is absent; this class, found first on the test class
 * path, takes its place. This device's display has two configs, whose largest pbuffers are 1024 and
 * 2048 pixels wide; it answers the display and config queries and makes no surface or context.
 */
public class EGLImpl implements EGL10 {
    private static final int[] PBUFFER_WIDTHS = { 1024, 2048 };
    private static final EGLDisplay DISPLAY = new EGLDisplay() { };

    private static class Config extends EGLConfig {
        final int pbufferWidth;

        Config(int pbufferWidth) {
            this.pbufferWidth = pbufferWidth;
        }
    }

    public EGLDisplay eglGetDisplay(Object nativeDisplay) {
        return DISPLAY;
    }

    public boolean eglInitialize(EGLDisplay display, int[] majorMinor) {
        majorMinor[0] = 1;
        majorMinor[1] = 4;
        return display == DISPLAY;
    }

    public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int size, int[] count) {
        count[0] = configs == null ? PBUFFER_WIDTHS.length : Math.min(size, PBUFFER_WIDTHS.length);
        for (int i = 0; configs != null && i < count[0]; i++) {
            configs[i] = new Config(PBUFFER_WIDTHS[i]);
        }
        return display == DISPLAY;
    }

    public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
        if (attribute != EGL_MAX_PBUFFER_WIDTH || !(config instanceof Config)) {
            return false;
        }
        value[0] = ((Config) config).pbufferWidth;
        return true;
    }

    public boolean eglTerminate(EGLDisplay display) {
        return display == DISPLAY;
    }

    public boolean eglChooseConfig(EGLDisplay d, int[] attributes, EGLConfig[] configs, int size, int[] count) {
        return eglGetConfigs(d, configs, size, count);
    }

    public int eglGetError() {
        return EGL_SUCCESS;
    }

    public String eglQueryString(EGLDisplay display, int name) {
        return name == EGL_VERSION ? "1.4" : "";
    }

    // No surfaces or contexts on this device.
    public boolean eglCopyBuffers(EGLDisplay d, EGLSurface s, Object pixmap) { return false; }
    public EGLContext eglCreateContext(EGLDisplay d, EGLConfig c, EGLContext share, int[] a) { return EGL_NO_CONTEXT; }
    public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig c, int[] a) { return EGL_NO_SURFACE; }
    public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object p, int[] a) { return EGL_NO_SURFACE; }
    public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object w, int[] a) { return EGL_NO_SURFACE; }
    public boolean eglDestroyContext(EGLDisplay d, EGLContext c) { return false; }
    public boolean eglDestroySurface(EGLDisplay d, EGLSurface s) { return false; }
    public EGLContext eglGetCurrentContext() { return EGL_NO_CONTEXT; }
    public EGLDisplay eglGetCurrentDisplay() { return EGL_NO_DISPLAY; }
    public EGLSurface eglGetCurrentSurface(int which) { return EGL_NO_SURFACE; }
    public boolean eglMakeCurrent(EGLDisplay d, EGLSurface draw, EGLSurface read, EGLContext c) { return false; }
    public boolean eglQueryContext(EGLDisplay d, EGLContext c, int attribute, int[] value) { return false; }
    public boolean eglQuerySurface(EGLDisplay d, EGLSurface s, int attribute, int[] value) { return false; }
    public boolean eglReleaseThread() { return true; }
    public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) { return false; }
    public boolean eglWaitGL() { return true; }
    public boolean eglWaitNative(int engine, Object bindTarget) { return true; }
}
