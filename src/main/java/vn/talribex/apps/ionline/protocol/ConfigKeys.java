package vn.talribex.apps.ionline.protocol;

/**
 * The protocol's keys stand behind numbers; get(n) gives the token for number n, the one that
 * the game server reads and writes.
 */
public class ConfigKeys {
	private static final ConfigKeys INSTANCE = new ConfigKeys();

	public static ConfigKeys getInstance() {
		return INSTANCE;
	}

	public String get(int n) {
		return "k" + n;
	}
}
