package tnd.onetgame.mahjongconnect;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.audio.Music;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import tnd.onetgame.mahjongconnect.gameplay.WaitForAction;
import tnd.onetgame.mahjongconnect.preparation.Speaker;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

	static boolean musicPlaying(MahjongConnect game) throws Exception {
		Field music = Speaker.class.getDeclaredField("music");
		music.setAccessible(true);
		return ((Music) music.get(game.audio)).isPlaying();
	}

	@Test
	public void startsOnTheMainMenuWithMusic() throws Exception {
		GameHost host = new GameHost();
		assertTrue(host.game().asset.getManager().isFinished());
		assertTrue(host.screen() instanceof WaitForAction);
		assertTrue(musicPlaying(host.game()));
		assertFalse(host.activity.isFinishing());
	}
}
