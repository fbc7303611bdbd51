// Stand-in for the device's OpenGL ES 2.0 (tests only): a Robolectric shadow under which shaders
// compile and link and uniforms are found, so that SpriteBatch starts. Nothing is drawn.
package tnd.onetgame.mahjongconnect;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.IntBuffer;

@Implements(GLES20.class)
public class ShadowGLES20 {

	@Implementation
	protected static int glCreateShader(int type) {
		return 1;
	}

	@Implementation
	protected static int glCreateProgram() {
		return 1;
	}

	@Implementation
	protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
		// Answers 1 to any query; real GLES answers per name.
		params.put(0, 1);
	}

	@Implementation
	protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
		params.put(0, 1);
	}

	/** The device lists no extensions. */
	@Implementation
	protected static String glGetString(int name) {
		return "";
	}

	@Implementation
	protected static int glGetUniformLocation(int program, String name) {
		return 0;
	}
}
