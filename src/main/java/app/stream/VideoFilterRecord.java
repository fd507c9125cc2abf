/*
 * Holds one video filter's settings and converts them to and from JSON: the inherited source and
 * destination regions, a color with similarity, blend and spill values, contrast, brightness,
 * gamma and transparency, several flags and an optional Bitmap. toJson and fromJson use the same
 * keys, so text from toJsonString can be read back by fromJsonString. videoWidth, videoHeight,
 * change and the bitmap stay out of the JSON form. copyFrom copies everything the JSON form
 * carries plus change and the bitmap. copyAdjustmentsFrom copies only the look settings and keeps
 * this record's id, filterId, regions, videoTag and its enabled, start and change flags.
 */
package app.stream;

import android.graphics.Bitmap;
import android.graphics.Color;

import app.base.LiveManager;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoFilterRecord extends FilterRegion {
    /**
     * Shared by all instances; each new record increments it once while its id is built.
     */
    private static int idCounter = 0;

    /**
     * Both defaults are fixed once, when the class loads, from
     * LiveManager.isSupportedXiangXinSdk(): 0.46 and 0.30 when it returns true, otherwise 0.4 and
     * 0.08.
     */
    public static final float DEFAULT_SIMILARITY = LiveManager.isSupportedXiangXinSdk() ? 0.46f : 0.4f, DEFAULT_BLEND = LiveManager.isSupportedXiangXinSdk() ? 0.30f : 0.08f;

    /**
     * Concatenates the clock and the counter with no separator: a time of 1700 and a counter of 12
     * give "170012".
     */
    private String id = "" + (System.currentTimeMillis()) + (++idCounter);

    /**
     * Stays -1 until setFilterId, fromJson or copyFrom sets it.
     */
    private int filterId = -1;
    private boolean enabled = true;

    private int color = Color.GREEN;
    private float similarity = DEFAULT_SIMILARITY, blend = DEFAULT_BLEND, spill = 0.1f;
    private float contrast = 0, brightness = 0, gamma = 0,transparency = 0.67f;
    private boolean aiFilter = false;
    private Bitmap bitmap = null;
    private String videoTag;

    /**
     * change starts true, and only setChange and copyFrom alter it; it is not part of the JSON
     * form.
     */
    private boolean start = false, change = true,topLayer = true;

    /**
     * -1 means not yet known. These are set only through their setters and are not copied or
     * serialized.
     */
    private int  videoWidth=-1,videoHeight=-1;
    public VideoFilterRecord()
    {
    }
    public String toJsonString() throws JSONException
    {
    	return toJson().toString();
    } 
    public Bitmap getBitmap() {
        return bitmap;
    }
    public float getSimilarity() {
		return similarity;
	}
    public float getSpill() {
		return spill;
	}
    public float getTransparency() {
		return transparency;
	}
    public int getVideoHeight() {
		return videoHeight;
	}
    public String getVideoTag() {
		return videoTag;
	}
    public int getVideoWidth() {
		return videoWidth;
	}
    public boolean isAiFilter() {
		return aiFilter;
	}
    public boolean isChange() {
		return change;
	}
    public boolean isEnabled() {
		return enabled;
	}
    public boolean isStart() {
		return start;
	}
    public boolean isTopLayer() {
		return topLayer;
	}
    /**
     * A null object returns null rather than this. Every key is optional: a missing key keeps the
     * field's current value because each opt call uses that field as its fallback. Doubles are
     * narrowed to float, and videoWidth, videoHeight, change and the bitmap are never touched.
     */
    public VideoFilterRecord fromJson(JSONObject json) throws JSONException
    {
    	if (json == null) return null;
        id = json.optString("id", id);
        filterId = json.optInt("filterId", filterId);
        srcLeftPer = (float) json.optDouble("srcLeftPer", srcLeftPer);
        srcTopPer = (float) json.optDouble("srcTopPer", srcTopPer);
        srcWidthPer = (float) json.optDouble("srcWidthPer", srcWidthPer);
        srcHeightPer = (float) json.optDouble("srcHeightPer", srcHeightPer);
        dstLeftPer = (float) json.optDouble("dstLeftPer", dstLeftPer);
        dstTopPer = (float) json.optDouble("dstTopPer", dstTopPer);
        dstWidthPer = (float) json.optDouble("dstWidthPer", dstWidthPer);
        dstHeightPer = (float) json.optDouble("dstHeightPer", dstHeightPer);
        // The key is "isEnable", not "enabled"; it must stay in step with toJson.
        enabled = json.optBoolean("isEnable", enabled);
        color = json.optInt("color", color);
        similarity = (float) json.optDouble("similarity", similarity);
        blend = (float) json.optDouble("blend", blend);
        transparency = (float) json.optDouble("transparency", transparency);
        spill = (float) json.optDouble("spill", spill);
        contrast = (float) json.optDouble("contrast", contrast);
        brightness = (float) json.optDouble("brightness", brightness);
        gamma = (float) json.optDouble("gamma", gamma);
        videoTag = json.optString("videoTag",videoTag);
        start = json.optBoolean("isStart", start);
        aiFilter = json.optBoolean("isAiFilter",aiFilter);
        topLayer = json.optBoolean("isTopLayer",topLayer);
    	return this;
    }
    
    /**
     * A null or empty string leaves the record as it is and still returns this. Text that is not a
     * JSON object makes the JSONObject constructor throw JSONException before any field changes.
     */
    public VideoFilterRecord fromJsonString(String jsonString) throws JSONException
    {
    	if (jsonString != null && !"".equals(jsonString))
    	fromJson(new JSONObject(jsonString));
    	return this;
    } 
    public void setAiFilter(boolean aiFilter) {
		this.aiFilter = aiFilter;
	}
    public void setBlend(float blend) {
        this.blend = blend;
    }
    public void setBrightness(float brightness) {
		this.brightness = brightness;
	}
    public void setChange(boolean change) {
		this.change = change;
	}
    public void setColor(int color) {
			this.color = color;
	}
    public void setContrast(float contrast) {
		this.contrast = contrast;
	}
    public void setFilterId(int id) {
		this.filterId = id;
	}
    public void setGamma(float gamma) {
		this.gamma = gamma;
	}
    public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
    public void setSimilarity(float similarity) {
		this.similarity = similarity;
	}
    public void setSpill(float spill) {
		this.spill = spill;
	}
    public void setStart(boolean start) {
		this.start = start;
	}
    public void setTransparency(float transparency) {
		this.transparency = transparency;
	}
    public void setVideoHeight(int videoHeight) {
		this.videoHeight = videoHeight;
	}
    public void setVideoTag(String videoTag) {
		this.videoTag = videoTag;
	}
    public void setVideoWidth(int videoWidth) {
		this.videoWidth = videoWidth;
	}
    /**
     * A null source leaves this record unchanged. The id is copied too, so both records then share
     * one id, and the bitmap field refers to the same Bitmap object. videoWidth and videoHeight
     * are not copied.
     */
    public VideoFilterRecord copyFrom(VideoFilterRecord video)
    {
    	if (video == null) return this;
        this.id = video.getId();
        this.filterId  = video.getFilterId();
        this.srcLeftPer = video.getSrcLeftPer();
        this.srcTopPer  = video.getSrcTopPer();
        this.srcWidthPer = video.getSrcWidthPer();
        this.srcHeightPer = video.getSrcHeightPer();
        this.dstLeftPer = video.getDstLeftPer();
        this.dstTopPer  = video.getDstTopPer();
        this.dstWidthPer= video.getDstWidthPer();
        this.dstHeightPer= video.getDstHeightPer();
        this.enabled = video.isEnabled();
        this.color      = video.getColor();
        this.similarity = video.getSimilarity();
        this.blend      = video.getBlend();
        this.spill      = video.getSpill();
        this.brightness = video.getBrightness();
        this.contrast   = video.getContrast();
        this.gamma      = video.getGamma();
        this.videoTag   = video.getVideoTag();
        this.start  = video.isStart();
        this.change = video.isChange();
        this.transparency = video.getTransparency();
        this.aiFilter = video.isAiFilter();
        this.topLayer = video.isTopLayer();
        this.bitmap = video.bitmap;
        return this;
    }
    
    /**
     * Copies the look settings and the aiFilter and topLayer flags. Identity, regions, videoTag,
     * bitmap and the enabled, start and change flags stay as they were, which lets one record take
     * another's settings without taking its place.
     */
    public VideoFilterRecord copyAdjustmentsFrom(VideoFilterRecord video)
    {
        if (video == null) return this;
        this.color      = video.getColor();
        this.similarity = video.getSimilarity();
        this.blend      = video.getBlend();
        this.spill      = video.getSpill();
        this.brightness = video.getBrightness();
        this.contrast   = video.getContrast();
        this.gamma      = video.getGamma();
        this.transparency = video.getTransparency();
        this.aiFilter = video.aiFilter;
        this.topLayer = video.topLayer;
        return this;
    }
    public float getBlend() {
        return blend;
    }
    public float getBrightness() {
		return brightness;
	}
    public int getColor() {
            return color;
    }
    public float getContrast() {
		return contrast;
	}
    public int getFilterId() {
		return filterId;
	}
    public float getGamma() {
		return gamma;
	}
    public String getId() {
			return id;
	}
    /**
     * A null videoTag leaves the "videoTag" key out, following org.json's put rules, and fromJson
     * then keeps whatever tag the reading record already has.
     */
    public JSONObject toJson() throws JSONException
    {
    	JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("filterId", filterId);
        json.put("srcLeftPer", srcLeftPer);
        json.put("srcTopPer", srcTopPer);
        json.put("srcWidthPer", srcWidthPer);
        json.put("srcHeightPer", srcHeightPer);
        json.put("dstLeftPer", dstLeftPer);
        json.put("dstTopPer", dstTopPer);
        json.put("dstWidthPer", dstWidthPer);
        json.put("dstHeightPer", dstHeightPer);
        json.put("isEnable", enabled);
        json.put("color", color);
        json.put("similarity", similarity);
        json.put("blend", blend);
        json.put("transparency", transparency);
        json.put("spill", spill);
        json.put("brightness", brightness);
        json.put("contrast", contrast);
        json.put("gamma", gamma);
        json.put("videoTag",videoTag);
        json.put("isStart", start);
        json.put("isAiFilter",aiFilter);
        json.put("isTopLayer",topLayer);
    	return json;
    }
    /**
     * The color prints as BLUE or GREEN when it equals those constants and as a raw int otherwise.
     * Unlike the JSON form, this text includes videoWidth, videoHeight and change.
     */
    @Override
    public String toString()
    {
        return "VideoFilterRecrod{" +
                "id='" + id + '\'' +
                ", filterId=" + filterId +
                ", srcTopPer=" + srcTopPer +
                ", srcLeftPer=" + srcLeftPer +
                ", srcWidthPer=" + srcWidthPer +
                ", srcHeightPer=" + srcHeightPer +
                ", dstTopPer=" + dstTopPer +
                ", dstLeftPer=" + dstLeftPer +
                ", dstWidthPer=" + dstWidthPer +
                ", dstHeightPer=" + dstHeightPer +
                ", videoTag='" + videoTag + '\'' +
                ", isEnable=" + enabled +
                ", color=" + (color == Color.BLUE ? "BLUE" : (color == Color.GREEN ? "GREEN" : color)) +
                ", similarity=" + similarity +
                ", blend=" + blend +
                ", transparency=" + transparency +
                ", spill=" + spill +
                ", contrast=" + contrast +
                ", brightness=" + brightness +
                ", gamma=" + gamma +
                ", isStart=" + start +
                ", videoWidth=" + videoWidth +
                ", videoHeight=" + videoHeight +
                ", isChange=" + change +
                ", isAiFilter=" + aiFilter +
                ", isTopLayer=" + topLayer +
                '}';
    }

    /** Turns the filter on or off (the "isEnable" state of the JSON form). */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
