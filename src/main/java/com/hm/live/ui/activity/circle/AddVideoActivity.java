package com.hm.live.ui.activity.circle;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hm.live.R;
import com.hm.live.ui.activity.settings.PickFileActivity;

import app.feed.model.MediaRecord;
import app.feed.model.ShareType;
import app.model3.IntentKey;
import app.publish.BasePictureActivity;

/**
 * Posts a local .mp4 video with a text to the circle. The video is picked with PickFileActivity,
 * or comes as the path extra from CameraActivity; AddMediaTask checks its length and size and
 * uploads it.
 */
public class AddVideoActivity extends BasePictureActivity {

    EditText mEditText;
    TextView mVideoText;
    String videoPath;

    @Override
    public void onNewIntent2(Intent intent) {
        videoPath = intent.getStringExtra(IntentKey.path.getKey());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_circle_add;
    }

    @Override
    protected void initViews() {
        super.initViews();
        shareType = ShareType.VideoShare;
        mEditText = (EditText) findViewById(R.id.edit);
        mVideoText = (TextView) findViewById(R.id.video_path);
        mVideoText.setVisibility(View.VISIBLE);
        if (videoPath != null) {
            mVideoText.setText(videoPath);
        }
        mVideoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddVideoActivity.this, PickFileActivity.class);
                intent.putExtra(IntentKey.type.getKey(), ".mp4");
                intent.putExtra(IntentKey.fullscreen.getKey(), false);
                intent.putExtra(IntentKey.direction.getKey(), true);
                startActivityForResult(intent, 255);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 255 && resultCode == Activity.RESULT_OK && data != null) {
            videoPath = data.getStringExtra(IntentKey.path.getKey());
            if (videoPath != null) {
                mVideoText.setText(videoPath);
            }
        }
    }

    /**
     * Null when no video is picked or the text is too long.
     */
    @Override
    protected MediaRecord getShareItem() {
        String text = mEditText.getText().toString().trim();
        if (videoPath == null) {
            showErrorToastRes(R.string.param_error);
            return null;
        }
        if (!validateTextLength(text)) {
            return null;
        }
        MediaRecord.VideoShare video = new MediaRecord.VideoShare();
        video.setLocalFilePath(videoPath);
        MediaRecord record = new MediaRecord();
        record.setType(shareType);
        record.setDesc(text);
        record.setVideoShareInfo(video);
        return record;
    }
}
