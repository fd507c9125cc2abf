/*
 * Contract for scene list adapters used without their concrete type: selection by key, record
 * lookup by id, item access and listener setup, with getAdapter returning the RecyclerView.Adapter
 * that a list attaches.
 */
package app.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.hm.live.mode.CustomPlayModeRecord;

import app.adapter.OnItemActionListener;
import app.adapter.OnItemSelectListener;
import app.audio.type.MosaicType;
import app.scene.SceneConfig;

import java.util.List;

public interface ModeListAdapterApi {
    CustomPlayModeRecord findRecord(long id);

    SceneConfig getSelectedItem();

    void setSelectedKey(String sceneKey);

    void setCallback(MosaicType type);

    RecyclerView.Adapter getAdapter();

    void setClickListener(OnItemActionListener listener);

    void addRecords(List<CustomPlayModeRecord> records);

    SceneConfig getItem(int position);

    String getKey();

    void setLongClickListener(OnItemSelectListener itemSelectListener);
}
