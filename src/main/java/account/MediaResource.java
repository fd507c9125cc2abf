/*
 * Models a media entry by url, link and path, and converts lists of entries to and from a JSON
 * array string using those three keys.
 */
package account;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaResource {
	
	private String url;
	private String link;
	private String path;
	
	/**
	 * A malformed string or a non-object element ends parsing. The exception is printed and the
	 * entries read so far are returned, so the result is never null.
	 */
	public static ArrayList<MediaResource> parseList(String json) {
		ArrayList<MediaResource> res = new ArrayList<MediaResource>();
		try {
			JSONArray array = new JSONArray(json);
			if (array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject o = array.getJSONObject(i);
					MediaResource r = new MediaResource();
					r.setUrl(o.optString("url"));
					r.setLink(o.optString("link"));
					r.setPath(o.optString("path"));
					res.add(r);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return res;
	}
	
	public static String toJsonArray(ArrayList<MediaResource> list) {
		JSONArray array = new JSONArray();
		for (MediaResource r : list) {
			JSONObject o = new JSONObject();
			try {
				// A null field removes its key, so parseList later reads that field as an empty
				// string.
				o.put("link", r.getLink());
				o.put("url", r.getUrl());
				o.put("path", r.getPath());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			array.put(o);
		}
		return array.toString();
	}


	public String getLink() {
		return link;
	}

	public String getPath() {
		return path;
	}

	public String getUrl() {
		return url;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
