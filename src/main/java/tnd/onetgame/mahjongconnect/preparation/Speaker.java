package tnd.onetgame.mahjongconnect.preparation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

/**
 * Plays the sounds that UILoader loaded and the looping background music, which it opens itself.
 */
public class Speaker {

	private UILoader asset;
	private Music music;

	public Speaker(UILoader asset) {
		this.asset = asset;
		// The music streams from its file outside UILoader's manager, so this class must dispose
		// it.
		music = Gdx.audio.newMusic(Gdx.files.internal("sfx/music.wav"));
		music.setLooping(true);
	}

	public void playSound(String path, float volume) {
		// The path must name a Sound that UILoader already loaded; AssetManager.get throws for any
		// other path.
		asset.getManager().get(path, Sound.class).play(volume);
	}

	/**
	 * Starts the music at the given volume, or stops it.
	 */
	public void playMusic(boolean play, float volume) {
		if (play) {
			music.setVolume(volume);
			music.play();
		} else
			music.stop();
	}

	public void dispose() {
		music.dispose();
	}

}
