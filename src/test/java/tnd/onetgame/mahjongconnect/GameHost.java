package tnd.onetgame.mahjongconnect;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

/**
 * Does the device's part for the game under Robolectric: creates AndroidLauncher, hands libGDX its
 * GL, drives frames, taps at world coordinates (1280x800), presses Back and lets time pass.
 */
public class GameHost {

	public final ActivityController<AndroidLauncher> controller;
	public final AndroidLauncher activity;
	public final AndroidGraphics graphics;
	private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
			(proxy, method, args) -> method.getName().equals("glGetString")
					&& (Integer) args[0] == GL10.GL_VERSION ? "OpenGL ES 2.0" : null);

	public GameHost() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
		activity = controller.get();
		graphics = (AndroidGraphics) activity.getGraphics();
		graphics.onSurfaceCreated(gl, null);
		graphics.onSurfaceChanged(gl, 1280, 800);
		// assets load on libGDX's executor, a step each frame
		for (long end = System.currentTimeMillis() + 20000; game().audio == null && System.currentTimeMillis() < end;)
			frame();
	}

	public MahjongConnect game() {
		return (MahjongConnect) activity.getApplicationListener();
	}

	public Screen screen() {
		return game().getScreen();
	}

	public void frame() {
		graphics.onDrawFrame(gl);
		idle();
	}

	public void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public void tap(float x, float y) {
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
			graphics.getView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 800 - y, 0));
		frame();
	}

	public void back() {
		for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP })
			activity.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
		frame();
	}

	/** Lets the given seconds pass on the frame clock, then draws one frame. */
	public void pass(float seconds) throws Exception {
		Field last = AndroidGraphics.class.getDeclaredField("lastFrameTime");
		last.setAccessible(true);
		last.setLong(graphics, last.getLong(graphics) - (long) (seconds * 1e9));
		frame();
	}

	/** Pauses the activity; the game's pause runs on the frame that the GL thread would draw. */
	public void pause() throws Exception {
		Field paused = AndroidGraphics.class.getDeclaredField("pause");
		paused.setAccessible(true);
		Thread glThread = new Thread(() -> {
			try {
				while (!paused.getBoolean(graphics))
					Thread.sleep(5);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			graphics.onDrawFrame(gl);
		});
		glThread.start();
		controller.pause();
		glThread.join();
	}

	public void resume() {
		controller.resume();
		frame();
	}
}
