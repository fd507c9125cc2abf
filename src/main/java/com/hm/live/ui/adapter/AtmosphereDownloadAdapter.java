/*
 * Adapter for downloaded sound effects with an edit mode for picking several items. selectedIds
 * holds the audio ids picked in edit mode. select, deselect and toggleSelection redraw only when
 * the set actually changes, and leaving edit mode empties it. In edit mode each row shows a check
 * mark for its selection state, otherwise the button; both send taps to activityListener. A long
 * press on the image goes to itemListener in either mode.
 */
package com.hm.live.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;
import com.hm.live.greendao.SoundEffectInfo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.base2.AdapterViewHolder;
import app.base2.BaseListAdapter;

import app.util3.AppUtils;

public class AtmosphereDownloadAdapter extends BaseListAdapter<SoundEffectInfo, AtmosphereDownloadAdapter.ViewHolder> {

    /**
     * Keyed by audio id rather than position, so selection still points at the right items after
     * removeItem shifts the rows.
     */
    private Set<String> selectedIds = new HashSet<>();
    private boolean editMode;
    public AtmosphereDownloadAdapter(Context context, List<SoundEffectInfo> list) {
        super(context, list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_font_download_list;
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        return new AtmosphereDownloadAdapter.ViewHolder(view);
    }
    public void select(String audioId){
        if (selectedIds.add(audioId)) {  // add 返回 true 表示之前不存在
            notifyDataSetChanged();
        }
    }
    public void deselect(String audioId){
        if (selectedIds.remove(audioId)) {  // remove 返回 true 表示之前存在
            notifyDataSetChanged();
        }
    }
    /**
     * Routing through select and deselect keeps the rule that the list redraws only on a real
     * change.
     */
    public void toggleSelection(String audioId){
        if (selectedIds.contains(audioId)) {
            deselect(audioId);
        } else {
            select(audioId);
        }
    }
    public void removeItem(String audioId){
        // Only the first item with a matching id is removed. The break stops the for-each right
        // after changing the list it is iterating.
        for (SoundEffectInfo info : items) {
            if (AppUtils.equalsNullSafe(info.getAudioId(), audioId)) {
                items.remove(info);
                notifyDataSetChanged();;
                break;
            }
        }
    }
    /**
     * Returns the live set itself, so whatever the caller does to it changes what the rows draw.
     */
    public Set<String> getSelectedIds() {
        return selectedIds;
    }
    // ----- 编辑模式 -----
    public void setEditMode(boolean editMode) {
        // Entering edit mode keeps any earlier picks, since the set is only cleared on exit.
        this.editMode = editMode;
        if (!editMode) {
            selectedIds.clear();  // 退出编辑时清空选中
        }
        notifyDataSetChanged();
    }
    public boolean isEditMode() {
        return editMode;
    }


    @Override
    protected void bindViewHolder(ViewHolder viewHolder, final int position, final SoundEffectInfo soundEffectInfo) {
        viewHolder.image.setImageResource(R.drawable.file_type_music);
        viewHolder.name.setText(soundEffectInfo.getName());
        if (editMode) {
            // 编辑模式：显示勾选图标（根据选中状态设置）
            viewHolder.btn.setVisibility(View.INVISIBLE);
            viewHolder.check.setVisibility(View.VISIBLE);
            // The check's selected state mirrors membership in selectedIds, and the list is
            // redrawn each time that set changes.
            viewHolder.check.setSelected(selectedIds.contains(soundEffectInfo.getAudioId()));
            // 点击事件：勾选框点击交给列表监听器处理
            viewHolder.check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (activityListener != null) {
                        activityListener.onItemClick(view, position, soundEffectInfo);
                    }
                }
            });
        } else {
            viewHolder.btn.setVisibility(View.VISIBLE);
            viewHolder.check.setVisibility(View.INVISIBLE);
            viewHolder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (activityListener != null) {
                        activityListener.onItemClick(view, position, soundEffectInfo);
                    }
                }
            });
        }
        // Set in both modes. Returning true consumes the long press, so no click fires after it.
        viewHolder.image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemSelected(v, position, soundEffectInfo);
                }
                return true;
            }

        });

    }

    static class ViewHolder extends AdapterViewHolder {
        @BindView(R.id.item_image)
        SimpleDraweeView image;
        @BindView(R.id.item_name)
        TextView name;
        @BindView(R.id.item_btn)
        Button btn;
        @BindView(R.id.item_check)
        ImageView check;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
