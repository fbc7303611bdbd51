// Stand-in for the device's EGL 1.0 (tests only): the members that libGDX's Android backend calls
// while it starts. Robolectric does not instrument javax.*, so the platform's EGL would need the
// device's native library.
package javax.microedition.khronos.egl;

public interface EGL10 extends EGL {

	Object EGL_DEFAULT_DISPLAY = null;
	EGLContext EGL_NO_CONTEXT = null;
	EGLDisplay EGL_NO_DISPLAY = null;
	EGLSurface EGL_NO_SURFACE = null;

	EGLDisplay eglGetDisplay(Object nativeDisplay);

	boolean eglInitialize(EGLDisplay display, int[] version);

	boolean eglChooseConfig(EGLDisplay display, int[] attribs, EGLConfig[] configs, int size, int[] count);

	boolean eglTerminate(EGLDisplay display);

	EGLContext eglGetCurrentContext();

	boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value);
}
