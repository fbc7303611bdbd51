/*
 * Stores settings and player progress in one libGDX Preferences store. The constructor writes
 * defaults only for missing keys, so existing values survive. It saves the gems, levels and scores
 * arrays from GameSetting as flattened keys "name_i" plus "name_size". It also applies the
 * handler's no-ads answer and moves older stored versions up to version 5. Every setter flushes at
 * once, and the getters read the stored value directly.
 */
package tnd.onetgame.mahjongconnect.preparation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.TimeUtils;

import tnd.onetgame.mahjongconnect.GameResolver;
import tnd.onetgame.mahjongconnect.GameSetting;

public class Cookie {

	// instance
	private Preferences pref;

	/**
	 * The handler may be null, and then the no-ads check is skipped. A true answer forces "noads"
	 * on, but a false answer never clears it.
	 */
	public Cookie(GameResolver handler) {
		// preferences instance
		pref = Gdx.app.getPreferences("tnd.onetgame.mahjongconnect");
		// set default settings
		if (!pref.contains("sound"))
			pref.putBoolean("sound", true);
		if (!pref.contains("music"))
			pref.putBoolean("music", true);
		if (!pref.contains("rate"))
			pref.putBoolean("rate", true);
		if (!pref.contains("first"))
			pref.putBoolean("first", true);
		if (!pref.contains("noads"))
			pref.putBoolean("noads", false);
		// user progression
		if (!pref.contains("mode"))
			pref.putInteger("mode", 1);
		if (!pref.contains("date"))
			pref.putLong("date", TimeUtils.millis());
		// initialize contents
		if (!pref.contains("gems_0"))
			save(GameSetting.GEMS, "gems");
		if (!pref.contains("levels_0"))
			save(GameSetting.LEVELS, "levels");
		if (!pref.contains("scores_0"))
			save(GameSetting.SCORES, "scores");
		// check no ADs request
		if (handler != null)
			if (handler.noADS())
				pref.putBoolean("noads", true);
		// check for updating
		if (pref.contains("version") == false) {
			pref.putInteger("version", 5);
		} else if (pref.getInteger("version") == 1) {
			pref.putInteger("version", 5);
			addition(GameSetting.LEVELS, "levels", 396);
			addition(GameSetting.SCORES, "scores", 396);
		} else if (pref.getInteger("version") == 2) {
			pref.putInteger("version", 5);
			addition(GameSetting.LEVELS, "levels", 451);
			addition(GameSetting.SCORES, "scores", 451);
		} else if (pref.getInteger("version") == 3) {
			pref.putInteger("version", 5);
			addition(GameSetting.LEVELS, "levels", 880);
			addition(GameSetting.SCORES, "scores", 880);
		} else if (pref.getInteger("version") == 4) {
			pref.putInteger("version", 5);
			addition(GameSetting.LEVELS, "levels", 990);
			addition(GameSetting.SCORES, "scores", 990);
		}
		// The put calls above only buffer their changes, and this single flush persists the
		// defaults and the migration together.
		pref.flush();
	}

	public int getMode() {
		return pref.getInteger("mode");
	}

	public void setMode(int mode) {
		pref.putInteger("mode", mode);
		pref.flush();
	}

	/**
	 * The gem index is used as given, so it is 0-based, unlike levels and scores.
	 */
	public int getGem(int index) {
		return pref.getInteger("gems_" + String.valueOf(index));
	}

	public void setGem(int index, int num) {
		pref.putInteger("gems_" + String.valueOf(index), num);
		pref.flush();
	}

	/**
	 * The level and score indices are 1-based, so getLevel(1) reads "levels_0".
	 */
	public int getLevel(int index) {
		return pref.getInteger("levels_" + String.valueOf(index - 1));
	}

	public void setLevel(int index, int num) {
		pref.putInteger("levels_" + String.valueOf(index - 1), num);
		pref.flush();
	}

	public int getScore(int index) {
		return pref.getInteger("scores_" + String.valueOf(index - 1));
	}

	public void setScore(int index, int num) {
		pref.putInteger("scores_" + String.valueOf(index - 1), num);
		pref.flush();
	}

	public void setSound(boolean sound) {
		pref.putBoolean("sound", sound);
		pref.flush();
	}

	public boolean hasSound() {
		return pref.getBoolean("sound");
	}

	public void setMusic(boolean music) {
		pref.putBoolean("music", music);
		pref.flush();
	}

	public boolean hasMusic() {
		return pref.getBoolean("music");
	}

	public boolean hasNoADs() {
		return pref.getBoolean("noads");
	}

	public void setNoAds(boolean noads) {
		pref.putBoolean("noads", noads);
		pref.flush();
	}

	public long getDate() {
		return pref.getLong("date");
	}

	public void setDate(long mil) {
		pref.putLong("date", mil);
		pref.flush();
	}

	public boolean isFirstTime() {
		return pref.getBoolean("first");
	}

	public void setFirstTime(boolean first) {
		pref.putBoolean("first", first);
		pref.flush();
	}

	public boolean isRate() {
		return pref.getBoolean("rate");
	}

	public void setRate(boolean rate) {
		pref.putBoolean("rate", rate);
		pref.flush();
	}

	/**
	 * For example, {5, 7} under "gems" writes gems_size = 2, gems_0 = 5 and gems_1 = 7.
	 */
	private void save(int[] values, String index) {
		// set size
		pref.putInteger(index + "_size", values.length);
		// fill the contents
		for (int i = 0; i < values.length; i++) {
			pref.putInteger(index + "_" + String.valueOf(i), values[i]);
		}
		pref.flush();
	}

	/**
	 * The "_size" key is not written here. If head is at or beyond the array length, nothing is
	 * written.
	 */
	private void addition(int[] values, String index, int head) {
		for (int i = head; i < values.length; i++) {
			pref.putInteger(index + "_" + String.valueOf(i), values[i]);
		}
		pref.flush();
	}

}
