/*
 * Renders the VIP privilege comparison table: a header row for a null item and one row per
 * FeatureType marking which columns include it. A copy of PrivilegeManager's function map, keyed
 * by FeatureType code, is taken at construction. Each bind looks up the row's info there and turns
 * its level into check or cross marks. The last column is decided by VipHelper.isDlnaOrUsbType.
 * Rows without info are collapsed.
 */
package com.hm.live.ui.activity.settings;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.mode.privilege.PrivilegeFuncInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.base2.BaseRecyclerAdapter;
import app.base2.BaseViewHolder;
import app.live.model.FeatureType;
import app.manager.PrivilegeManager;
import app.util2.VipHelper;

public class VipPrivilegeInfoAdapter extends BaseRecyclerAdapter<FeatureType, VipPrivilegeInfoAdapter.ViewHolder> {
    /**
     * Filled once in the constructor by putAll into this new HashMap, so later changes inside
     * PrivilegeManager are not seen here.
     */
    Map<String, PrivilegeFuncInfo> privilegeInfos = new HashMap<>();
    /**
     * These initial values are overwritten in the constructor by the two parsed hex colors.
     */
    int evenRowColor = Color.WHITE;
    int oddRowColor = Color.LTGRAY;

    public VipPrivilegeInfoAdapter(Context context, List<FeatureType> list) {
        super(context, list);
        privilegeInfos.putAll(PrivilegeManager.getInstance().getFuncsMap());
        evenRowColor = Color.parseColor("#eeeeee");
        oddRowColor = Color.parseColor("#dddddd");
    }

    private static String crossSymbol() {
        return "×";
    }

    private static String checkSymbol() {
        return "√";
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_adapter_privilege_info_list;
    }

    /**
     * Returns null both when the code is absent and when the code maps to null.
     */
    public PrivilegeFuncInfo getPrivilegeInfo(FeatureType type) {
        if (privilegeInfos.containsKey(type.getCode())) {
            return privilegeInfos.get(type.getCode());
        }
        return null;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position, FeatureType item) {
        // Visibility is reset first because a recycled holder may have been collapsed by the
        // no-info branch below.
        holder.layout.setVisibility(View.VISIBLE);
        // text2 and text4 are set GONE here and not made visible again in this method, so the text
        // written to them below is not displayed.
        holder.text2.setVisibility(View.GONE);
        holder.text4.setVisibility(View.GONE);
        if (null == item) {
            holder.layout.setBackgroundColor(Color.BLUE);
            holder.text0.setTextColor(Color.WHITE);
            holder.text1.setTextColor(Color.WHITE);
            holder.text2.setTextColor(Color.WHITE);
            holder.text3.setTextColor(Color.WHITE);
            holder.text4.setTextColor(Color.WHITE);
            holder.text0.setText(R.string.vip_tag_func);
            holder.text1.setText(R.string.vip_tag_free);
            holder.text2.setText(R.string.vip_tag_vip);
            holder.text3.setText(R.string.vip_tag_svip);
            holder.text4.setText(R.string.vip_tag_permanent);
        } else {
            // The header occupies position 0, so the first feature row is position 1 and gets
            // oddRowColor, after which the two colors alternate.
            if( (position % 2) == 0 ) {
                holder.layout.setBackgroundColor(evenRowColor);
            } else {
                holder.layout.setBackgroundColor(oddRowColor);
            }
            PrivilegeFuncInfo info = getPrivilegeInfo(item);
            // A feature with no entry keeps its slot in the list but is collapsed to GONE, so it
            // takes no space; its background color was already set.
            if (null == info) {
                holder.layout.setVisibility(View.GONE);
                return;
            }
            holder.text0.setTextColor(Color.BLACK);
            holder.text0.setText(item.getLabelRes());
            // Level 0 or below marks all three columns with a check. Level 1 crosses only text1.
            // Above 1, text1 and text2 are crossed, so level 2 shows ×, ×, √. Colors are set in
            // every branch because a recycled header holder leaves them white.
            if (info.getLevel() <= 0) {
                holder.text1.setTextColor(Color.BLUE);
                holder.text2.setTextColor(Color.BLUE);
                holder.text3.setTextColor(Color.BLUE);
                holder.text1.setText(checkSymbol());
                holder.text2.setText(checkSymbol());
                holder.text3.setText(checkSymbol());
            } else if (info.getLevel() == 1) {
                holder.text1.setTextColor(Color.BLACK);
                holder.text2.setTextColor(Color.BLUE);
                holder.text3.setTextColor(Color.BLUE);
                holder.text1.setText(crossSymbol());
                holder.text2.setText(checkSymbol());
                holder.text3.setText(checkSymbol());
            } else if (info.getLevel() > 1) {
                holder.text1.setTextColor(Color.BLACK);
                holder.text2.setTextColor(Color.BLACK);
                holder.text3.setTextColor(Color.BLUE);
                holder.text1.setText(crossSymbol());
                holder.text2.setText(crossSymbol());
                holder.text3.setText(checkSymbol());
            }
            // This column depends only on the feature type, not on the level.
            if( VipHelper.isDlnaOrUsbType(item) ) {
                holder.text4.setTextColor(Color.BLUE);
                holder.text4.setText(checkSymbol());
            } else {
                holder.text4.setTextColor(Color.BLACK);
                holder.text4.setText(crossSymbol());
            }
        }
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.item_layout)
        LinearLayout layout;
        @BindView(R.id.item_text0)
        TextView text0;
        @BindView(R.id.item_text1)
        TextView text1;
        @BindView(R.id.item_text2)
        TextView text2;
        @BindView(R.id.item_text3)
        TextView text3;
        @BindView(R.id.item_text4)
        TextView text4;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
