/*
 * Shows the video input sources as rows grouped under category headers, with edit and delete
 * controls. bindViewHolder maps each SourceRecord to a category id through SourceHelper and
 * compares it with the rows before and after it. That comparison decides whether the row shows the
 * header label and the divider. The static checks isSystemInput and isEditLocked hide the delete
 * and edit buttons. Every click on a row, its edit button or its delete button goes to the same
 * activityListener callback.
 */
package com.hm.live.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;

import app.audio.type.InputType;
import app.audio.type.SourceType;

import java.util.List;

import app.stream.SourceRecord;

import app.base2.AdapterViewHolder;
import app.base2.BaseListAdapter;

import app.util2.ScreenUtils;
import app.util2.SourceHelper;

import app.util3.AppUtils;

public class InputListAdapter extends BaseListAdapter<SourceRecord, InputListAdapter.ViewHolder> {
    private int screenWidth;

    public InputListAdapter(Context context, List<SourceRecord> items) {
        super(context, items);
        screenWidth = ScreenUtils.getScreenWidth(context);

    }

    /**
     * True for the built-in device types (camera, USB, codec, screen, AirPlay, DLNA, Drift). Also
     * true for records that SourceHelper marks as the RTMP add item or as a projection client tag.
     * Rows for these records get no delete button.
     */
    public static boolean isSystemInput(SourceRecord record) {
        SourceType type = record.getDevType();
        return (type == SourceType.Camera)
                || (type == SourceType.UsbDev)
                || (type == SourceType.UsbCamera)
                || (type == SourceType.CodecBex)
                || (type == SourceType.Screen)
                || (type == SourceType.AirPlay)
                || (type == SourceType.DLNA)
                || (type == SourceType.Drift)
                || SourceHelper.isRtmpAddItem(record)
                || SourceHelper.isProjectionClientTag(record.getTag());
    }

    /**
     * True for a DV_Camera video source, the Drift type, the RTMP add item or a projection client
     * tag. Rows for these records get an invisible edit button.
     */
    public static boolean isEditLocked(SourceRecord record) {
        return record.getVideoSource() == InputType.DV_Camera ||
                record.getDevType() == SourceType.Drift ||
                SourceHelper.isRtmpAddItem(record) ||
                SourceHelper.isProjectionClientTag(record.getTag());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_input_list;
    }

    /**
     * Removes only the first record whose tag equals keyName, then refreshes the list. Returning
     * right after the removal keeps the for-each loop from stepping on over the changed list,
     * which would fail. If nothing matches, the list is unchanged and no notification is sent.
     */
    public void removeItemByKey(String keyName) {
        for (SourceRecord sourceRecord:items) {
            if(AppUtils.equalsNullSafe(sourceRecord.getTag(), keyName)){
                items.remove(sourceRecord);
                notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    protected ViewHolder createViewHolder(View root) {
        return new ViewHolder(root);
    }

    @Override
    protected void bindViewHolder(ViewHolder holder, final int position, final SourceRecord item) {
        holder.name.setText(item.getName2());
        int tagId = SourceHelper.findVideoTypeId(item.getDevType());
        holder.tag.setText(SourceHelper.getVideoTypeLabel(tagId));
        // The header shows only when the category differs from the row above. For categories A, A,
        // B, rows 0 and 2 show it and row 1 hides it. Row 0 always shows it.
        if (position - 1 >= 0) {
            SourceRecord prevItem = getItem(position - 1);
            int prevTagId = SourceHelper.findVideoTypeId(prevItem.getDevType());
            holder.tag.setVisibility(prevTagId == tagId ? View.GONE : View.VISIBLE);
        } else {
            holder.tag.setVisibility(View.VISIBLE);
        }
        // A null next item is treated as the end of the list. The divider appears only between two
        // rows of the same category: for A, A, B it is visible under row 0 and invisible under
        // rows 1 and 2. INVISIBLE keeps the divider's space in the layout.
        SourceRecord nextItem = getItem(position + 1);
        if (nextItem != null) {
            int nextTagId = SourceHelper.findVideoTypeId(nextItem.getDevType());
            holder.divide.setVisibility(nextTagId == tagId ? View.VISIBLE : View.INVISIBLE);
        } else {
            holder.divide.setVisibility(View.INVISIBLE);
        }

        SourceHelper.setSourceTypeIcon(context, holder.image, item.getDevType(), item.getName2());
        SourceHelper.updateRtmpLabel(holder.imageTag, holder.imageKdTag, item.getTag(), item.getDevType(), item.getUrl());
        // 系统input不可删除
        if (isSystemInput(item)) {
            holder.delBtn.setVisibility(View.GONE);
        } else {
            holder.delBtn.setVisibility(View.VISIBLE);
        }

        // Only the last row shows the bottom view.
        if (position == getCount() - 1) {
            holder.bottom.setVisibility(View.VISIBLE);
        } else {
            holder.bottom.setVisibility(View.GONE);
        }

        //对于某些profile，不可编辑
        if (isEditLocked(item)) {
            holder.editBtn.setVisibility(View.INVISIBLE);
        } else {
            holder.editBtn.setVisibility(View.VISIBLE);
        }

        // All three listeners send the same callback along with the clicked view. The listener
        // tells edit, row and delete clicks apart by v.
        holder.editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activityListener != null) {
                    activityListener.onItemClick(v, position, item);
                }
            }
        });
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activityListener != null) {
                    activityListener.onItemClick(v, position, item);
                }
            }
        });
        holder.delBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activityListener != null) {
                    activityListener.onItemClick(v, position, item);
                }
            }
        });
    }

    static class ViewHolder extends AdapterViewHolder {
        @BindView(R.id.item_layout)
        View layout;
        @BindView(R.id.item_image)
        ImageView image;
        @BindView(R.id.item_name)
        TextView name;
        @BindView(R.id.item_edit_btn)
        View editBtn;
        @BindView(R.id.item_delete_btn)
        View delBtn;
        @BindView(R.id.item_tag)
        TextView tag;
        @BindView(R.id.item_bottom)
        View bottom;
        @BindView(R.id.item_divide)
        View divide;
        @BindView(R.id.item_image_tag)
        TextView imageTag;
        @BindView(R.id.item_image_icon_kd)
        View imageKdTag;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
