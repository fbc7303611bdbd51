package tnd.onetgame.mahjongconnect;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import tnd.onetgame.mahjongconnect.gameplay.WaitForAction;
import tnd.onetgame.mahjongconnect.preparation.Cookie;
import tnd.onetgame.mahjongconnect.preparation.Speaker;
import tnd.onetgame.mahjongconnect.preparation.UILoader;

/**
 * The game: loads the assets, then shows the main menu. Screens and dialogs read its fields.
 */
public class MahjongConnect extends Game {

	public GameResolver connector;
	public String keyURL;
	public UILoader asset;
	public Cookie stored;
	public SpriteBatch batch;
	public Speaker audio;

	public MahjongConnect(GameResolver connector, String keyURL) {
		this.connector = connector;
		this.keyURL = keyURL;
	}

	@Override
	public void create() {
		// The screens poll Back themselves; catching it keeps Android from closing the app.
		Gdx.input.setCatchKey(Keys.BACK, true);
		Gdx.input.setInputProcessor(new InputAdapter());
		batch = new SpriteBatch();
		stored = new Cookie(connector);
		asset = new UILoader();
		asset.load();
	}

	@Override
	public void render() {
		// audio stays null while assets load, so it marks the switch: the first frame after
		// loading builds the Speaker and shows the main menu.
		if (audio != null)
			super.render();
		else if (asset.isLoaded()) {
			audio = new Speaker(asset);
			setScreen(new WaitForAction(this));
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		// audio is null if the game closes before loading has finished.
		if (audio != null)
			audio.dispose();
		asset.dispose();
		batch.dispose();
	}

}
