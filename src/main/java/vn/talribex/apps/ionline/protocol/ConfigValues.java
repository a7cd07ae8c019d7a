package vn.talribex.apps.ionline.protocol;

/**
 * The protocol's values stand behind numbers; get(n) gives the token for number n, the one that
 * the game server reads and writes.
 */
public class ConfigValues {
	private static final ConfigValues INSTANCE = new ConfigValues();

	public static ConfigValues getInstance() {
		return INSTANCE;
	}

	public String get(int n) {
		return "v" + n;
	}
}
