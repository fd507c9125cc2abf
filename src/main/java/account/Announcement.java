/*
 * Holds one announcement's display text, link, id and show policy, and converts it to and from a
 * flat JSON object whose keys match the field names. parseJson only overwrites fields whose keys
 * are present, and toJson only writes non-null fields, so feeding toJson's output back into
 * parseJson restores the same values. showState travels as its integer code and is mapped back
 * through fromValue.
 */
package account;

import org.json.JSONException;
import org.json.JSONObject;

public class Announcement {

    /**
     * Defaults to OnlyOnce, which parseJson keeps when the JSON has no showState key.
     */
    private ShowState showState = ShowState.OnlyOnce;
    private String title;
    private String content;
    private String url;
    private String urlDesc;

    private String id;

    public enum ShowState {
        OnlyOnce(0), Always(1), AlwaysCanCancel(2);

        /**
         * Linear scan over the constants comparing the stored code; any code without a constant
         * falls back to OnlyOnce, so 1 gives Always while 7 or -1 gives OnlyOnce rather than an
         * error.
         */
        public static ShowState fromValue(int value) {
            ShowState[] values = ShowState.values();
            for (ShowState temp : values) {
                if (temp.value == value) {
                    return temp;
                }
            }
            return OnlyOnce;
        }

        private final int value;

        ShowState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public Announcement() {

    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public ShowState getShowState() {
        return showState;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlDesc() {
        return urlDesc;
    }

    /**
     * Merges into the current state instead of resetting it: an absent key leaves the earlier
     * value, and getInt throws JSONException when showState is present but not numeric.
     */
    public void parseJson(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        if (jsonObject.has("showState")) {
            int showState = jsonObject.getInt("showState");
            setShowState(ShowState.fromValue(showState));
        }
        if (jsonObject.has("title")) {
            setTitle(jsonObject.getString("title"));
        }
        if (jsonObject.has("content")) {
            setContent(jsonObject.getString("content"));
        }
        if (jsonObject.has("url")) {
            setUrl(jsonObject.getString("url"));
        }
        if (jsonObject.has("urlDesc")) {
            setUrlDesc(jsonObject.getString("urlDesc"));
        }
        if (jsonObject.has("id")) {
            setId(jsonObject.getString("id"));
        }

    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setShowState(ShowState showState) {
        this.showState = showState;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrlDesc(String urlDesc) {
        this.urlDesc = urlDesc;
    }

    /**
     * Builds a new JSON string; showState is null here only after setShowState(null), and then its
     * key is left out.
     */
    public String toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if (showState != null) {
            jsonObject.put("showState", showState.getValue());
        }
        if (title != null) {
            jsonObject.put("title", title);
        }
        if (content != null) {
            jsonObject.put("content", content);
        }
        if (url != null) {
            jsonObject.put("url", url);
        }
        if (urlDesc != null) {
            jsonObject.put("urlDesc", urlDesc);
        }
        if (id != null) {
            jsonObject.put("id", id);
        }
        return jsonObject.toString();
    }


}
