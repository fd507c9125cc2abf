package app.stream;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoSource extends OverlayItem {

    private int logoId = -1;
    private Bitmap logo = null;

    public LogoSource() {
        super(LogoType.logo);
        this.setArrangement(3);
    }

    @Override
    public String toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        fillJson(obj);
        return obj.toString();
    }

    public void setLogo(Bitmap logo) {
        this.logo = logo;
    }

    public void setLogoId(int logoId) {
        this.logoId = logoId;
    }

    /**
     * Returns null while no logo id is set, even if a bitmap was given. A given bitmap wins over
     * the bundled image with that resource id, which is decoded again on each call.
     */
    @Override
    public Bitmap createBitmap(Context context) {
        if (this.logoId == -1) return null;
        if (this.logo != null) return this.logo;
        return BitmapFactory.decodeResource(context.getResources(), this.logoId);
    }
}
