/*
 * Builds a four-slot mode picker from an inflated layout, choosing a vertical or horizontal
 * variant once, in the constructor. The constructor loads records from BoxRecordStore (vertical)
 * or GrandRecordStore (horizontal) and binds the first four to slot holders. It wires each slot's
 * click to selectItem, which stores selectedIndex and toggles the slot marks. show makes the root
 * visible and preselects the slot whose record id matches BoxRecordStore.getCurrentId. Confirm
 * writes the chosen record's id back with BoxRecordStore.setCurrentId, notifies the listener and
 * hides the root. The class never adds rootView to a parent, so callers place getRootView()
 * themselves, and show and dismiss only toggle its visibility.
 */
package com.hm.live.ui.activity.grand;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.camera.util.BoxRecordStore;
import playmode.GrandRecordStore;
import app.config3.DirectorScene;
import app.scene.SceneFactory;
import app.util2.DensityUtils;
import app.util3.AppUtils;

import com.hm.live.R;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.ui.activity.daobovertical.VerticalVvsModeViewHolder;
import com.hm.live.ui.adapter.daobo3.BaseModeViewHolder;
import com.hm.live.ui.adapter.daobo3.VerticalBaseModeViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GrandModePopDialog {
    /**
     * Confirm-button callbacks: onConfirmed runs after a valid choice has been stored, and onError
     * receives a localized message when no valid slot is selected.
     */
    public interface ModeActionListener {
        void onConfirmed();
        void onError(String message);
    }

    /**
     * Only one of the two holder arrays is filled, depending on vertical; the other stays all
     * null, so code must branch on vertical before touching either.
     */
    VerticalVvsModeViewHolder[] vvsHolders = new VerticalVvsModeViewHolder[4];
    GrandModeViewHolder[] grandHolders = new GrandModeViewHolder[4];
    View rootView;
    ModeActionListener listener;
    boolean vertical;
    /**
     * Replaced in the constructor by the store's list, and slot i always refers to records.get(i)
     * in confirm and show.
     */
    List<CustomPlayModeRecord> records = new ArrayList<>();
     /**
      * -1 means nothing chosen; confirm rejects any value outside 0..records.size()-1.
      */
     private int selectedIndex = -1;

    public GrandModePopDialog(Context context, boolean vertical) {
        this.vertical = vertical;
        // Inflated with no parent, so the XML root's layout params are not applied until a caller
        // adds the view somewhere.
        rootView = LayoutInflater.from(context).inflate(vertical ? R.layout.grand_dialog_pop_surface_pip1_check_vertical : R.layout.grand_dialog_pop_surface_pip1_check, null);

        rootView.findViewById(R.id.pop_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        rootView.findViewById(R.id.pop_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reached when confirm is pressed before any slot was tapped and show found no
                // matching record.
                if (selectedIndex < 0 || selectedIndex >= records.size()) {
                    if (listener != null) {
                        listener.onError(context.getString(R.string.param_error));
                    }
                    return;
                }
                // The id goes to BoxRecordStore in both orientations, including the horizontal one
                // whose records came from GrandRecordStore.
                BoxRecordStore.setCurrentId(records.get(selectedIndex).getIdLong());
                if (listener != null) {
                    listener.onConfirmed();
                }
                GrandModePopDialog.this.dismiss();
            }
        });

        View item0 = rootView.findViewById(R.id.item0);
        View item1 = rootView.findViewById(R.id.item1);
        View item2 = rootView.findViewById(R.id.item2);
        View item3 = rootView.findViewById(R.id.item3);
        if (vertical) {
            vvsHolders[0] = new VerticalVvsModeViewHolder(item0);
            vvsHolders[1] = new VerticalVvsModeViewHolder(item1);
            vvsHolders[2] = new VerticalVvsModeViewHolder(item2);
            vvsHolders[3] = new VerticalVvsModeViewHolder(item3);
            // Vertical thumbnails are 128x72 dp; the horizontal branch uses the swapped 72x128.
            int w = DensityUtils.dpToPx(context, 128f);
            int h = DensityUtils.dpToPx(context, 72f);

            // Lets the binder callbacks, which receive a numeric mode id, find the record by its
            // string id via modeId + "".
            final Map<String, CustomPlayModeRecord> idToRecord = new HashMap<>();
            records = BoxRecordStore.getRecords();
            // Iterates over the four holders, so it reads records 0..3 of the store list.
            for (int i = 0; i < vvsHolders.length; i++) {
                idToRecord.put(records.get(i).getId(), records.get(i));

                DirectorScene scene = BoxRecordStore.toDirectorScene(records.get(i));
                vvsHolders[i].bindMode(vvsHolders[i], scene, w, h, new VerticalBaseModeViewHolder.ModeBinder() {
                    @Override
                    public CustomPlayModeRecord findCustomRecord(long modeId) {
                        return idToRecord.get(modeId + "");
                    }

                    @Override
                    public void bindText(TextView holderTextView, DirectorScene scene, int index) {
                        // Labels each slot with its one-based position, e.g. index 2 shows "3".
                        holderTextView.setText((index + 1) + "");
                    }
                });

                // Fixed copy of i for the listener, which runs later, after the loop has moved on.
                int p = i;
                vvsHolders[i].layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                        public void onClick(View v) {
                        selectItem(p);
                    }
                });
            }
        } else {
            grandHolders[0] = new GrandModeViewHolder(item0);
            grandHolders[1] = new GrandModeViewHolder(item1);
            grandHolders[2] = new GrandModeViewHolder(item2);
            grandHolders[3] = new GrandModeViewHolder(item3);
            int w = DensityUtils.dpToPx(context, 72f);
            int h = DensityUtils.dpToPx(context, 128f);

            final Map<String, CustomPlayModeRecord> idToRecord = new HashMap<>();
            records = GrandRecordStore.getRecords();
            for (int i = 0; i < grandHolders.length; i++) {

                idToRecord.put(records.get(i).getId(), records.get(i));

                DirectorScene scene = GrandRecordStore.toDirectorScene(records.get(i));
                // Unlike the vertical branch, the converted scene is passed through
                // SceneFactory.createDefaultScene before binding.
                grandHolders[i].bindScene(grandHolders[i], SceneFactory.createDefaultScene(scene), w, h, new BaseModeViewHolder.ModeDataSource() {
                    @Override
                    public CustomPlayModeRecord getRecord(long modeId) {
                        return idToRecord.get(modeId + "");
                    }

                    @Override
                    public void bindText(TextView holderTextView, DirectorScene scene, int index, int threadIndex) {
                        // The label uses threadIndex rather than index, again one-based.
                        holderTextView.setText((threadIndex + 1) + "");
                    }
                });

                int p = i;
                grandHolders[i].layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectItem(p);
                    }
                });
            }
        }
    }

    /**
     * Single selection: marks exactly the chosen slot, clears the other three, and keeps the index
     * for confirm.
     */
    private void selectItem(int selected) {
        selectedIndex = selected;
        if (vertical) {
            for (int i = 0; i < vvsHolders.length; i++) {
                vvsHolders[i].mark.setSelected(i == selected);
            }
        } else {
            for (int i = 0; i < grandHolders.length; i++) {
                grandHolders[i].mark.setSelected(i == selected);
            }
        }
    }

    public View getRootView() {
        return rootView;
    }

    public void dismiss() {
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
    }

    public void setListener(ModeActionListener listener) {
        this.listener = listener;
    }

    /**
     * Ids are compared as strings. If current id 42 becomes "42" and the record at position 1 has
     * id "42", selectItem(1) runs. With no match, selectedIndex keeps its earlier value, initially
     * -1.
     */
    public void show() {
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
            String id = BoxRecordStore.getCurrentId() + "";
            for (int i = 0; i < records.size(); i++) {
                if (AppUtils.equalsNullSafe(id, records.get(i).getId())) {
                    selectItem(i);
                    break;
                }
            }
        }
    }
}
