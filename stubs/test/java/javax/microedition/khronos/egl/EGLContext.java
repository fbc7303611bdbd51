// Stand-in for the device's EGL context (tests only): getEGL gives an EGL that reports one
// config, so that libGDX finds OpenGL ES 2.0, and does nothing else.
package javax.microedition.khronos.egl;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {

	private static final EGL10 EGL = new EGL10() {
		public EGLDisplay eglGetDisplay(Object nativeDisplay) {
			return null;
		}

		public boolean eglInitialize(EGLDisplay display, int[] version) {
			return true;
		}

		public boolean eglChooseConfig(EGLDisplay display, int[] attribs, EGLConfig[] configs, int size, int[] count) {
			// Counts one config but fills none, unlike real EGL.
			count[0] = 1;
			return true;
		}

		public boolean eglTerminate(EGLDisplay display) {
			return true;
		}

		public EGLContext eglGetCurrentContext() {
			return null;
		}

		public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
			return false;
		}
	};

	public static EGL getEGL() {
		return EGL;
	}

	public abstract GL getGL();
}
