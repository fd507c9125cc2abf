package com.hm.live.ui.activity.circle;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.hm.live.R;
import com.hm.live.ui.activity.BmpMoreImagePickActivity;
import com.hm.live.ui.adapter.circle.AddPicsAdapter;

import java.util.ArrayList;
import java.util.List;

import app.adapter.OnItemActionListener;
import app.feed.model.MediaRecord;
import app.feed.model.ShareType;
import app.model3.IntentKey;
import app.publish.BasePictureActivity;
import app.publish.ShareTypeUtils;

/**
 * Posts up to nine pictures with a text, to the circle or, when started with index 1 and a trade
 * share type, to the trade list (with address and contact). A path extra (from CameraActivity)
 * is the first picture.
 */
public class AddPicsActivity extends BasePictureActivity {

    EditText mEditText;
    EditText mAddressEdit;
    EditText mContactEdit;
    GridView mGridView;
    AddPicsAdapter picsAdapter;
    List<String> imagePaths = new ArrayList<>();

    @Override
    public void onNewIntent2(Intent intent) {
        tradeMode = intent.getIntExtra(IntentKey.index.getKey(), 0);
        String type = intent.getStringExtra(IntentKey.type.getKey());
        shareType = type != null ? ShareType.valueOf(type) : ShareType.PictureShare;
        String path = intent.getStringExtra(IntentKey.path.getKey());
        if (path != null) {
            imagePaths.add(path);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_circle_add;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mEditText = (EditText) findViewById(R.id.edit);
        mAddressEdit = (EditText) findViewById(R.id.edit_address);
        mContactEdit = (EditText) findViewById(R.id.edit_contact);
        if (ShareTypeUtils.isTradeType(tradeMode)) {
            mAddressEdit.setVisibility(View.VISIBLE);
            mContactEdit.setVisibility(View.VISIBLE);
        }
        mGridView = (GridView) findViewById(R.id.gridView);
        mGridView.setVisibility(View.VISIBLE);
        picsAdapter = new AddPicsAdapter(this, new ArrayList<String>());
        mGridView.setAdapter(picsAdapter);
        refreshImagePaths();
        picsAdapter.setActivityListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int pos, Object item) {
                switch (view.getId()) {
                    case R.id.item_add:
                        Intent i = new Intent(AddPicsActivity.this, BmpMoreImagePickActivity.class);
                        i.putExtra(IntentKey.fullscreen.getKey(), false);
                        i.putExtra(IntentKey.direction.getKey(), true);
                        ArrayList<String> paths = new ArrayList<>(imagePaths);
                        i.putExtra(IntentKey.path.getKey(), paths);
                        i.putExtra(IntentKey.num.getKey(), picsAdapter.getMaxCount());
                        startActivityForResult(i, 255);
                        break;
                    case R.id.item_del:
                        imagePaths.remove(pos);
                        refreshImagePaths();
                        break;
                }
            }
        });
    }

    private void refreshImagePaths() {
        picsAdapter.setItems(new ArrayList<String>(imagePaths));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 255 && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra(IntentKey.path.getKey());
            if (paths != null) {
                imagePaths.clear();
                imagePaths.addAll(paths);
                refreshImagePaths();
            }
        }
    }

    /**
     * Null when no picture is picked or the text is too long.
     */
    @Override
    protected MediaRecord getShareItem() {
        String text = mEditText.getText().toString().trim();
        if (imagePaths.isEmpty()) {
            showErrorToastRes(R.string.toast_cannot_retrieve_selected_image);
            return null;
        }
        if (!validateTextLength(text)) {
            return null;
        }
        MediaRecord.PicShare pics = new MediaRecord.PicShare();
        pics.setPicImg(new ArrayList<String>(imagePaths));
        MediaRecord record = new MediaRecord();
        record.setType(shareType);
        record.setDesc(text);
        record.setPicShareInfo(pics);
        if (ShareTypeUtils.isTradeType(tradeMode)) {
            record.setLocation(mAddressEdit.getText().toString().trim());
            record.setTopicName(mContactEdit.getText().toString().trim());
        }
        return record;
    }
}
