/*
 * Extends the base media entry with ad fields (title, fromSrc, type, width, height) and converts
 * lists of them to and from a JSON array string. It uses the same key names in both directions, so
 * the output of toAdJsonArray can be passed back into parseAdList.
 */
package account;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.feed.model.ShareType;
import app.util3.AppUtils;

public class AdMediaResource extends MediaResource {
	private String title;
	private String fromSrc;
	private int type;
	private int width;
	private int height;	

	/**
	 * Missing string keys come back as empty strings and missing int keys as 0 through optString
	 * and optInt. A malformed array or a non-object element ends the loop, and the entries read up
	 * to that point are returned instead of an exception.
	 */
	public static ArrayList<AdMediaResource> parseAdList(String json) {
		ArrayList<AdMediaResource> res = new ArrayList<AdMediaResource>();
		try {
			JSONArray array = new JSONArray(json);
			if (array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject o = array.getJSONObject(i);
					AdMediaResource r = new AdMediaResource();
					r.setUrl(o.optString("url"));
					r.setLink(o.optString("link"));
					r.setPath(o.optString("path"));
					r.setTitle(o.optString("title"));
					r.setFromSrc(o.optString("fromSrc"));
					r.setType(o.optInt("type"));
					r.setWidth(o.optInt("width"));
					r.setHeight(o.optInt("height"));
					res.add(r);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return res;
	}

	public static String toAdJsonArray(ArrayList<AdMediaResource> list) {
		JSONArray array = new JSONArray();
		for (AdMediaResource r : list) {
			JSONObject o = new JSONObject();
			try {
				// A null string field removes its key from the object, so it reads back as an
				// empty string after parseAdList; the int fields are always written.
				o.put("link", r.getLink());
				o.put("url", r.getUrl());
				o.put("path", r.getPath());
				o.put("title", r.getTitle());
				o.put("fromSrc", r.getFromSrc());
				o.put("type", r.getType());
				o.put("width", r.getWidth());
				o.put("height", r.getHeight());			
			} catch (JSONException e) {
				e.printStackTrace();
			}
			array.put(o);
		}
		return array.toString();
	}

	public String getFromSrc() {
		return fromSrc;
	}

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public boolean isAdVideo() {
		// Compares the ShareType code with type rendered as a decimal string, for example type 12
		// becomes "12".
		return AppUtils.equalsNullSafe(ShareType.ADVideo.getCode(), type + "");
	}

	public void setFromSrc(String fromSrc) {
		this.fromSrc = fromSrc;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}
}
