/*
 * Persists two independent image settings, one for horizontal and one for vertical layout. Each
 * setting is a path, a name and a checked flag, stored as a single JSON string in preferences
 * under its own key. Saving builds a PngConfig and serializes it, and loading parses the stored
 * string back into a new PngConfig.
 */
package app.util2;

import org.json.JSONException;
import org.json.JSONObject;

import app.config2.PrefKey;
import app.util3.PrefsStore;

public class PngConfigStore {

	public static class PngConfig {
		public String path;
		public String name;
		public boolean checked;
		
		public PngConfig(){}
		
		public PngConfig(String path, String name, boolean checked) {
			this.path = path;
			this.name = name;
			this.checked = checked;
		}

		/**
		 * Missing keys become an empty string or false. A null path or name is dropped by
		 * JSONObject.put in toJson, so it reloads as an empty string.
		 */
		public void fromJson(String json) throws JSONException {

			JSONObject jsonObject = new JSONObject(json);
			path = jsonObject.optString("path");
			name = jsonObject.optString("name");
			checked = jsonObject.optBoolean("checked");
		}

		public String toJson() throws JSONException {

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("path", path );
			jsonObject.put("name", name );
			jsonObject.put("checked", checked );
			return jsonObject.toString();
		}
	}
	public static void saveHorizontalPngs(String path, String name, boolean checked) {
		PngConfig pngConfig= new PngConfig(path, name, checked);
		try {
			PrefsStore.saveStringFor(PrefKey.horizontalPngs, pngConfig.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * If the stored text is not valid JSON, the exception is logged and a config with null strings
	 * and false is returned rather than null.
	 */
	public static PngConfig loadHorizontalPngs() {
		PngConfig pngConfig= new PngConfig();
		try {
			pngConfig.fromJson(PrefsStore.loadStringFor(PrefKey.horizontalPngs));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pngConfig;
	}
	
	
	public static void saveVerticalPngs(String path, String name, boolean checked) {
		PngConfig pngConfig= new PngConfig(path, name, checked);
		try {
			PrefsStore.saveStringFor(PrefKey.verticalPngs, pngConfig.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public static PngConfig loadVerticalPngs() {
		PngConfig pngConfig= new PngConfig();
		try {
			pngConfig.fromJson(PrefsStore.loadStringFor(PrefKey.verticalPngs));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pngConfig;
	}
}
