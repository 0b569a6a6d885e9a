package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

/**
 * Part of the host (the device), not of the app: beside this device's EGLImpl (see there), the
 * context type that EGL10's constants make; the framework's own one loads the absent GL library.
 * This device makes no GL contexts, so it has no GL.
 */
public class EGLContextImpl extends EGLContext {
    public EGLContextImpl(long context) {
    }

    @Override
    public GL getGL() {
        return null;
    }
}
