package com.hm.live.ui.activity.circle;

import android.view.View;
import android.widget.EditText;

import com.hm.live.R;

import app.feed.model.MediaRecord;
import app.feed.model.ShareType;
import app.publish.BasePictureActivity;

/**
 * Posts a live share (title, live URL, content and the start and end times as
 * yyyy-MM-dd HH:mm:ss) to the circle.
 */
public class AddLiveActivity extends BasePictureActivity {

    EditText mEditText;
    EditText mTitleEdit;
    EditText mUrlEdit;
    EditText mContentEdit;
    EditText mStartEdit;
    EditText mEndEdit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_circle_add;
    }

    @Override
    protected void initViews() {
        super.initViews();
        shareType = ShareType.LiveShare;
        mEditText = (EditText) findViewById(R.id.edit);
        mTitleEdit = showEdit(R.id.edit_title);
        mUrlEdit = showEdit(R.id.edit_url);
        mContentEdit = showEdit(R.id.edit_content);
        mStartEdit = showEdit(R.id.edit_start);
        mEndEdit = showEdit(R.id.edit_end);
    }

    private EditText showEdit(int id) {
        EditText edit = (EditText) findViewById(id);
        edit.setVisibility(View.VISIBLE);
        return edit;
    }

    /**
     * Null when the live URL or a time is empty, or the text is too long.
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
        MediaRecord.LiveShare live = new MediaRecord.LiveShare();
        live.setTitle(mTitleEdit.getText().toString().trim());
        live.setLiveUrl(url);
        live.setContent(mContentEdit.getText().toString().trim());
        live.setStartTimeStr(mStartEdit.getText().toString().trim());
        live.setEndTimeStr(mEndEdit.getText().toString().trim());
        // AddMediaTask sends both times as typed; a blank one would reach the server as "null".
        if (live.getStartTimeStr() == null || live.getEndTimeStr() == null) {
            showErrorToastRes(R.string.param_error);
            return null;
        }
        MediaRecord record = new MediaRecord();
        record.setType(shareType);
        record.setDesc(text);
        record.setLiveShareInfo(live);
        return record;
    }
}
