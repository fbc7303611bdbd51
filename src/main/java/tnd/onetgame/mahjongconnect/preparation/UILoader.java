/*
 * Owns one libGDX AssetManager. load queues the atlases, fonts and sounds, repeated calls to
 * isLoaded advance loading, getManager hands the manager to code that fetches assets, and dispose
 * releases it.
 */
package tnd.onetgame.mahjongconnect.preparation;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class UILoader {

	// asset manager instance
	private AssetManager manager;

	public UILoader() {
		manager = new AssetManager();
	}

	public void dispose() {
		manager.dispose();
	}

	public void load() {
		// load an texture atlas, font and audio
		manager.load("gfx/ui.pack", TextureAtlas.class);
		manager.load("gfx/sets.pack", TextureAtlas.class);
		manager.load("gfx/frames.pack", TextureAtlas.class);
		manager.load("gfx/elements.pack", TextureAtlas.class);
		manager.load("font.fnt", BitmapFont.class);
		manager.load("font2.fnt", BitmapFont.class);
		manager.load("sfx/click.wav", Sound.class);
		manager.load("sfx/match.wav", Sound.class);
		manager.load("sfx/boost.wav", Sound.class);
		manager.load("sfx/winning.wav", Sound.class);
		manager.load("sfx/gameover.wav", Sound.class);
	}

	/**
	 * update loads one step and returns true only once the queue is empty, so this must be polled,
	 * for example each frame, until it is true. Only then are the atlases safe to fetch, as
	 * Basic's constructor does.
	 */
	public boolean isLoaded() {
		if (manager == null)
			return false;
		else
			return manager.update();
	}

	public AssetManager getManager() {
		return manager;
	}

}
