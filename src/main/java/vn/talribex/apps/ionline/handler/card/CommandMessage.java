package vn.talribex.apps.ionline.handler.card;

/**
 * A code and its payload (mostly a Command), handed from a screen to one of its pages.
 */
public class CommandMessage {
	public final int code;
	public final Object payload;

	public CommandMessage(int code, Object payload) {
		this.code = code;
		this.payload = payload;
	}
}
