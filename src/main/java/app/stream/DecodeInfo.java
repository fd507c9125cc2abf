/*
 * Carries decoder parameters (model, info size, decode type, width and height, and the fictitious
 * width and height) and converts them to and from org.json objects. fromJson fills this instance
 * in place and returns it, so new DecodeInfo().fromJson(json) builds one in a single expression.
 * toJson writes all seven keys back under the same names fromJson reads, so toJson followed by
 * fromJson restores the same values. Setters and getters give direct access to each field for code
 * that does not go through JSON.
 */
package app.stream;

import org.json.JSONException;
import org.json.JSONObject;

public class DecodeInfo {

            private String model;
            /**
             * The size fields start at -1 and decodeType at 0; each keeps that value when fromJson
             * finds no matching key.
             */
            private int infoSize = -1;
            private int decodeType = 0;
            private int width = -1;
            private int height = -1;
            private int fictitiousWidth = -1;
            private int fictitiousHeight = -1;

    public DecodeInfo() {
    }

    public String getModel() {
        return model;
    }

    public int getDecodeType() {
        return decodeType;
    }

    public int getFictitiousHeight() {
        return fictitiousHeight;
    }

    public DecodeInfo fromJson(JSONObject json) {
                // A null object leaves every field as it was and still returns this.
                if (json == null) return this;
                // Keys are read one after another inside a single try, so a value of the wrong
                // type throws at that key: fields read before it keep their new values, later keys
                // are not read, and this is still returned.
                try {
                    if (json.has("model")) {
                        model = json.getString("model");
                    }
                    if (json.has("infoSize")) {
                        infoSize = json.getInt("infoSize");
                    }
                    if (json.has("decodeType")) {
                        decodeType = json.getInt("decodeType");
                    }
                    if (json.has("width")) {
                        width = json.getInt("width");
                    }
                    if (json.has("height")) {
                        height = json.getInt("height");
                    }
                    if (json.has("fictitiousWidth")) {
                        fictitiousWidth = json.getInt("fictitiousWidth");
                    }
                    if (json.has("fictitiousHeight")) {
                        fictitiousHeight = json.getInt("fictitiousHeight");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return this;
            }

            public int getFictitiousWidth() {
                return fictitiousWidth;
            }

            public int getHeight() {
                return height;
            }

            public int getInfoSize() {
                return infoSize;
            }

            public int getWidth() {
                return width;
            }

            public void setDecodeType(int decodeType) {
                this.decodeType = decodeType;
            }

            public void setFictitiousHeight(int fictitiousHeight) {
                this.fictitiousHeight = fictitiousHeight;
            }

            public void setFictitiousWidth(int fictitiousWidth) {
                this.fictitiousWidth = fictitiousWidth;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public void setInfoSize(int infoSize) {
                this.infoSize = infoSize;
            }

            public void setModel(String model) {
                this.model = model;
            }

            public void setWidth(int width) {
                this.width = width;
            }
            /**
             * Every field is written, defaults included, so a fresh instance yields infoSize,
             * width, height, fictitiousWidth and fictitiousHeight as -1 and decodeType as 0.
             */
            public JSONObject toJson() {
                JSONObject object = new JSONObject();
                try {
                    // org.json removes a key whose put value is null, so a record with no model
                    // produces JSON without "model", and reading it back leaves model null.
                    object.put("model", model);
                    object.put("infoSize", infoSize);
                    object.put("decodeType", decodeType);
                    object.put("width", width);
                    object.put("height", height);
                    object.put("fictitiousWidth", fictitiousWidth);
                    object.put("fictitiousHeight", fictitiousHeight);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return object;
            }
        }
