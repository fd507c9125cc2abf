package com.hm.live.ui.activity.circle;

import android.view.View;
import android.widget.EditText;

import com.hm.live.R;

import app.feed.model.MediaRecord;
import app.feed.model.ShareType;
import app.publish.BasePictureActivity;

/**
 * Posts a link share (text, link title and URL) to the circle.
 */
public class AddLinkActivity extends BasePictureActivity {

    EditText mEditText;
    EditText mTitleEdit;
    EditText mUrlEdit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_circle_add;
    }

    @Override
    protected void initViews() {
        super.initViews();
        shareType = ShareType.LinkShare;
        mEditText = (EditText) findViewById(R.id.edit);
        mTitleEdit = (EditText) findViewById(R.id.edit_title);
        mUrlEdit = (EditText) findViewById(R.id.edit_url);
        mTitleEdit.setVisibility(View.VISIBLE);
        mUrlEdit.setVisibility(View.VISIBLE);
    }

    /**
     * Null when the URL is empty or the text is too long. AddMediaTask adds a missing http://.
     */
    @Override
    protected MediaRecord getShareItem() {
        String text = mEditText.getText().toString().trim();
        String url = mUrlEdit.getText().toString().trim();
        if (url.length() == 0) {
            showErrorToastRes(R.string.param_error);
            return null;
        }
        if (!validateTextLength(text)) {
            return null;
        }
        MediaRecord.LinkShare link = new MediaRecord.LinkShare();
        link.setTitle(mTitleEdit.getText().toString().trim());
        link.setUrl(url);
        MediaRecord record = new MediaRecord();
        record.setType(shareType);
        record.setDesc(text);
        record.setLinkShareInfo(link);
        return record;
    }
}
