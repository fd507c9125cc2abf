/*
 * Lists every InputType in declaration order; tapping one opens InputAddWifiActivity with that
 * type's name. When that screen reports RESULT_OK under request code 255, this screen passes
 * RESULT_OK on to its own caller and closes.
 */
package com.hm.live.ui.activity.daobo;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.ui.adapter.InputWifiTypeAdapter;

import java.util.Arrays;
import java.util.List;

import app.base2.TitleBarActivity;

import app.model3.InputType;
import app.model3.IntentKey;

import app.adapter.OnItemActionListener;

/**
 * 输入网络播放方式的列表，itemClick后，显示该输入源的setting UI
 *
 */

public class InputWifiTypeActivity extends TitleBarActivity {

    @BindView(R.id.listView)
    ListView mListView;

    /**
     * Held so the item listener can be attached after setAdapter.
     */
    InputWifiTypeAdapter adapter;

    @Override
    public void onCreate2() {
    }

    @Override
    public int getBitrate() {
        return R.layout.activity_listview;
    }

    @Override
    public void getId() {
    }

    @Override
    public void getIp() {
    }

    @Override
    protected void initViews() {
        getTitleBar().setTitleTag(R.string.source_type_title);
        List<InputType> inputTypes = Arrays.asList(InputType.values());
        this.adapter = new InputWifiTypeAdapter(this, inputTypes);
        mListView.setAdapter(this.adapter);
        adapter.setOnItemActionListener(new OnItemActionListener() {

            @Override
            public void onItemClick(View view, int position, Object data) {
                InputType type = (InputType) data;
                Intent intent = new Intent(InputWifiTypeActivity.this,
                        InputAddWifiActivity.class);
                // The type is passed as its toString value under IntentKey.type.
                intent.putExtra(IntentKey.type.getKey(), type.toString());
                startActivityForResult(intent, 255);
            }
        });
    }

    @Override
    public void onNewIntent2(Intent intent) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel or any other result leaves this list open so another type can be picked.
        if (requestCode == 255 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
