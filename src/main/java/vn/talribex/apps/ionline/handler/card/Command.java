/*
 * Models one protocol message as a string map plus ordered child commands, and converts it
 * recursively to and from JSON shaped {"p": params, "c": children}. It is Parcelable by writing
 * that JSON as a single string, which lets a reply ride in an Intent extra, as openTable does.
 */
package vn.talribex.apps.ionline.handler.card;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * One message of the game protocol: a map of params and a list of child commands. It travels
 * to and from the game server as one line of JSON ({"p": params, "c": children}).
 */
public class Command implements Parcelable {
	/**
	 * getParams returns this live map, so callers read and edit it in place.
	 */
	private final Map<String, String> params = new HashMap<>();
	private final Vector<Command> children = new Vector<>();

	public Map<String, String> getParams() {
		return params;
	}

	public Vector<Command> getChildren() {
		return children;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		// new JSONObject(map) copies the current entries into the JSON.
		json.put("p", new JSONObject(params));
		JSONArray list = new JSONArray();
		for (Command child : children) {
			list.put(child.toJson());
		}
		json.put("c", list);
		return json;
	}

	public static Command fromJson(JSONObject json) throws JSONException {
		Command command = new Command();
		JSONObject paramsJson = json.optJSONObject("p");
		if (paramsJson != null) {
			Iterator<String> keys = paramsJson.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// getString turns non-string JSON values into text, so a numeric 5 is stored as
				// "5".
				command.params.put(key, paramsJson.getString(key));
			}
		}
		JSONArray childrenJson = json.optJSONArray("c");
		// A missing "p" or "c" gives an empty map or child list rather than an error.
		for (int i = 0; childrenJson != null && i < childrenJson.length(); i++) {
			command.children.add(fromJson(childrenJson.getJSONObject(i)));
		}
		return command;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		try {
			dest.writeString(toJson().toString());
		} catch (JSONException e) {
			// Parcel methods cannot throw checked exceptions, so JSON failures are rethrown
			// unchecked.
			throw new IllegalStateException(e);
		}
	}

	public static final Creator<Command> CREATOR = new Creator<Command>() {
		@Override
		public Command createFromParcel(Parcel source) {
			try {
				// Reads back the one string written by writeToParcel and rebuilds the whole tree,
				// children included.
				return fromJson(new JSONObject(source.readString()));
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}

		@Override
		public Command[] newArray(int size) {
			return new Command[size];
		}
	};
}
