/*
 * Lets the user write feedback, attach up to three images, pick a category and submit it.
 * imagePaths holds the attached paths: the picker result replaces it, a delete tap removes one
 * entry, and each change reaches the grid through refreshImagePaths. set() validates the text,
 * builds a FeedbackInfo from the two edit fields, a copy of the paths and the checked radio
 * button, and passes it to the service. The outcome comes back through the FeedbackListener
 * callbacks, which post their UI work to the handler.
 */
package com.hm.live.ui.activity.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.mode.FeedbackInfo;
import com.hm.live.ui.activity.BmpMoreImagePickActivity;
import com.hm.live.ui.adapter.circle.AddPicsAdapter;
import com.hm.live.ui.widgets.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.List;

import app.adapter.OnItemActionListener;
import app.base2.TitleBarActivity;
import app.listener.EventDispatcher2;
import app.listener.FeedbackListener;
import app.model3.IntentKey;

public class FeedbackActivity extends TitleBarActivity implements FeedbackListener {

    @BindView(R.id.gridView)
    GridView mGridView;
    @BindView(R.id.radiogroup)
    RadioGroup mRadioGroup;
    @BindView(R.id.edit)
    EditText mEditText;
    @BindView(R.id.edit2)
    EditText mEditText2;

    AddPicsAdapter picsAdapter;
    List<String> imagePaths = new ArrayList<>();

    /**
     * Created with the no-argument constructor on the thread that builds the activity, so
     * Runnables posted from the callbacks run on that thread's looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 255 is the request code used when opening the image picker
        if (requestCode == 255 && resultCode == Activity.RESULT_OK) {
            // The returned list is taken as the whole selection: the current paths are cleared and
            // replaced, not appended to.
            ArrayList<String> paths = data.getStringArrayListExtra(IntentKey.path.getKey());
            imagePaths.clear();
            imagePaths.addAll(paths);
            refreshImagePaths();
        }
    }

    /**
     * Rejects content that is longer than 500 characters or empty, showing a toast for each. The
     * length check runs first, so a 501-character text gets the length message and an empty text
     * gets the hint text.
     */
    private boolean validateContent(String content) {
        if (content.length() > 500) {
            showErrorToast(getString(R.string.circle_text_length_error, "500"));
            return false;
        }
        if (content.length() == 0) {
            showErrorToast(getString(R.string.feedback_edit_hint));
            return false;
        }
        return true;
    }

    private void refreshImagePaths() {
        List<String> images = new ArrayList<>();
        images.addAll(imagePaths);
        picsAdapter.setItems(images);
    }

    @OnClick(R.id.set_btn)
    public void set() {
        String content = mEditText.getText().toString();
        if (!validateContent(content)) {
            return;
        }
        String contact = mEditText2.getText().toString();
        FeedbackInfo feedbackInfo = new FeedbackInfo();
        feedbackInfo.setContact(contact);
        feedbackInfo.setContent(content);
        // The submitted FeedbackInfo gets its own copy of the paths, so later edits to imagePaths
        // don't alter it.
        List<String> paths = new ArrayList<>();
        paths.addAll(imagePaths);
        feedbackInfo.setImagePaths(paths);

        // If none of the four buttons is checked, getCheckedRadioButtonId returns -1, no case
        // matches and the type stays whatever FeedbackInfo starts with.
        switch (mRadioGroup.getCheckedRadioButtonId()) {
            case R.id.radio_suggestion:
                feedbackInfo.setType(FeedbackInfo.FeedbackType.Proposal);
                break;
            case R.id.radio_buy:
                feedbackInfo.setType(FeedbackInfo.FeedbackType.Consulting);
                break;
            case R.id.radio_bug:
                feedbackInfo.setType(FeedbackInfo.FeedbackType.Bug);
                break;
            case R.id.radio_other:
                feedbackInfo.setType(FeedbackInfo.FeedbackType.Other);
                break;
        }

        checkSubmitState(service.submitFeedback(feedbackInfo));
    }


    @Override
    public void onCreate2() {
        // Removes the listener that getId registers with the shared dispatcher.
        EventDispatcher2.getInstance().removeListener(this);
    }

    @Override
    public void getIp() {

    }

    @Override
    public int getBitrate() {
        return R.layout.activity_feedback;
    }

    @Override
    public void getId() {
        EventDispatcher2.getInstance().addListener(this);
    }

    @Override
    public void onNewIntent2(Intent intent) {

    }

    @Override
    protected void initViews() {
        TitleBar titleBar = getTitleBar();
        // The history button opens the feedback list and closes this screen, discarding any unsent
        // text and images.
        titleBar.addDefaultTextButton(R.string.feedback_history, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FeedbackActivity.this, FeedbackListActivity.class);
                startActivity(intent);
                finish();
            }
        });
        picsAdapter = new AddPicsAdapter(this, imagePaths);
        picsAdapter.setMaxCount(3);
        mGridView.setAdapter(picsAdapter);
        picsAdapter.setActivityListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int pos, Object item) {
                switch (view.getId()) {
                    case R.id.item_add:
                        Intent i = new Intent(FeedbackActivity.this, BmpMoreImagePickActivity.class);
                        i.putExtra(IntentKey.fullscreen.getKey(), false);
                        i.putExtra(IntentKey.direction.getKey(), true);
                        ArrayList<String> paths = new ArrayList<>();
                        paths.addAll(imagePaths);
                        i.putExtra(IntentKey.path.getKey(), paths);
                        i.putExtra(IntentKey.num.getKey(), 3);
                        // The picker is seeded with the attached paths and a limit of three,
                        // matching the adapter's max count; request code 255 is matched in
                        // onActivityResult.
                        startActivityForResult(i, 255);
                        break;
                    case R.id.item_del:
                        imagePaths.remove(pos);
                        refreshImagePaths();
                        break;
                }
            }
        });

        // Grid height is set once here from the adapter's item size; adding or removing images
        // does not resize it in this class.
        mGridView.getLayoutParams().height = picsAdapter.getItemSize();
    }

    @Override
    public void onFeedbackSubmitted(final FeedbackInfo info) {
        // Posted to the handler so the UI work runs on its looper thread whichever thread calls
        // back; on success the loading indicator is dismissed and the screen closes.
        handler.post(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                showToastRes(R.string.toast_successfull_submit);
                finish();
            }
        });
    }

    @Override
    public void onFeedbackReplied(final FeedbackInfo info, final String reason) {
        // On failure the screen stays open with its inputs, showing the returned reason as an
        // error toast.
        handler.post(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                showErrorToast(reason);
            }
        });
    }

}
