package com.hm.live.ui.activity.circle;

import android.widget.EditText;

import com.hm.live.R;

import app.feed.model.MediaRecord;
import app.feed.model.ShareType;
import app.publish.BasePictureActivity;

/**
 * Posts a text share to the circle. The title bar's save button (BasePictureActivity) submits
 * the record that getShareItem builds.
 */
public class AddTextActivity extends BasePictureActivity {

    EditText mEditText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_circle_add;
    }

    @Override
    protected void initViews() {
        super.initViews();
        shareType = ShareType.TextShare;
        mEditText = (EditText) findViewById(R.id.edit);
    }

    /**
     * Null (nothing is sent) when the text is empty or longer than 200 characters.
     */
    @Override
    protected MediaRecord getShareItem() {
        String text = mEditText.getText().toString().trim();
        if (text.length() == 0 || !validateTextLength(text)) {
            return null;
        }
        MediaRecord record = new MediaRecord();
        record.setType(shareType);
        record.setDesc(text);
        return record;
    }
}
