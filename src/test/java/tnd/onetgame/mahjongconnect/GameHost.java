package tnd.onetgame.mahjongconnect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.google.android.gms.ads.AdListener;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

import tnd.onetgame.mahjongconnect.gameplay.DoSomething;
import tnd.onetgame.mahjongconnect.preparation.Basic;

/**
 * Does the device's part for the game under Robolectric: creates AndroidLauncher, hands libGDX its
 * GL, drives frames, taps at world coordinates (1280x800), presses Back and lets time pass.
 */
public class GameHost {

	public final ActivityController<AndroidLauncher> controller;
	public final AndroidLauncher activity;
	public final AndroidGraphics graphics;
	/**
	 * Answers only the GL version query. Every other call returns null, which works only for void
	 * or object results.
	 */
	private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
			(proxy, method, args) -> method.getName().equals("glGetString")
					&& (Integer) args[0] == GL10.GL_VERSION ? "OpenGL ES 2.0" : null);

	public GameHost() {
		// Gives every media source a 2000 ms duration so the music file can open under
		// Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
		activity = controller.get();
		graphics = (AndroidGraphics) activity.getGraphics();
		graphics.onSurfaceCreated(gl, null);
		// The surface matches the 1280x800 world, so tap coordinates need no scaling.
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
		// Moving the last frame time back makes the next frame's delta include the given seconds:
		// 2 s is 2e9 ns.
		last.setLong(graphics, last.getLong(graphics) - (long) (seconds * 1e9));
		frame();
	}

	/** Pauses the activity; the view's GL thread runs the game's pause, so wait for it. */
	public void pause() throws InterruptedException {
		controller.pause();
		CountDownLatch done = new CountDownLatch(1);
		((GLSurfaceView) graphics.getView()).queueEvent(done::countDown);
		done.await();
	}

	public void resume() {
		controller.resume();
		frame();
	}

	public void tap(Basic tile) {
		// Taps the centre of the tile.
		tap(tile.getPosition().x + tile.getSize().x / 2, tile.getPosition().y + tile.getSize().y / 2);
	}

	/** Signs in as a user would: the sign-in screen comes back with an account. */
	public void signIn() {
		activity.showAchievements();
		Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
		// An OK result with an empty intent counts as a signed-in account.
		shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, new Intent());
	}

	/** Counts the interstitials shown, keeping the launcher's own listener. */
	public AtomicInteger adsShown() throws Exception {
		AtomicInteger shown = new AtomicInteger();
		// Reads the launcher's listener by reflection, so closing an ad still does what the
		// launcher expects.
		AdListener launcher = get(activity.interstitialAd, "listener");
		activity.interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				shown.incrementAndGet();
				launcher.onAdClosed();
			}
		});
		return shown;
	}

	/** Opens level select from the main menu and starts the given level, which it unlocks. */
	public DoSomething startLevel(int level) {
		// Clears the first-time flag and unlocks the level, so the level can be chosen here.
		game().stored.setFirstTime(false);
		if (game().stored.getLevel(level) < 0)
			game().stored.setLevel(level, 0);
		// The main menu's level select button.
		tap(635, 310);
		// Each page holds 36 slots in 4 rows of 9.
		int slot = (level - 1) % 36;
		// Slots are 125 px apart across and 155 px down from the top. Level 10 is slot 9, column 0
		// of row 1, so the tap is at (143, 435).
		tap(slot % 9 * 125 + 143, 800 - (slot / 9 * 155 + 210));
		return (DoSomething) screen();
	}

	@SuppressWarnings("unchecked")
	public static <T> T get(Object owner, String name) throws Exception {
		// getDeclaredField looks only at the runtime class, so fields declared in a superclass are
		// not found.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(owner);
	}

	public static void set(Object owner, String name, Object value) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.set(owner, value);
	}
}
