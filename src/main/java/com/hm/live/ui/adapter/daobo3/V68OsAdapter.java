/*
 * Extends the directed overlay adapter with a "pre" mark for text and picture records and an
 * ordered list of pending selections. Three structures are kept in step: preIds and preSelectedIds
 * both record pre-marked names, the list keeping order and the set answering lookups, while
 * pendingIds records selections in the order they were made. Selecting, deselecting and removing
 * items update these alongside the parent's state. Rows for text and picture records get a pre
 * button that reports its clicks through the parent's item listener.
 */
package com.hm.live.ui.adapter.daobo3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hm.live.R;
import com.hm.live.mode.PictureRecord;
import com.hm.live.mode.TextRecord;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.stream.OverlayItem;

import app.util3.AppUtils;

public class V68OsAdapter extends DirectedOsAdapter3 {
    /**
     * Pre-marked names in the order they were added; addPreId can append the same name twice.
     */
    private List<String> preIds;
    private List<String> pendingIds;
    private Set<String> preSelectedIds;
    public V68OsAdapter(Context context, List<OverlayItem> records) {
        super(context, records);
        preIds=new ArrayList<>();
        pendingIds=new ArrayList<>();
        preSelectedIds=new HashSet<>();
    }

    public static boolean isTextOrPicture(Object obj){
        return obj instanceof TextRecord || obj instanceof PictureRecord;
    }

    /**
     * Removes only the first match. The break ends the loop right after the removal, so the
     * iterator never continues over the changed list.
     */
    private void removeFromPending(String os){
        for(String next:pendingIds){
            if(AppUtils.equalsNullSafe(next,os)){
                pendingIds.remove(next);
                break;
            }
        }
    }

    private void removeFromPre(String os){
        for(String next:preIds){
            if(AppUtils.equalsNullSafe(next,os)){
                preIds.remove(next);
                break;
            }
        }
    }

    @Override
    protected void updateSelectionState(DirectedOsAdapter3.ViewHolder holder, OverlayItem record) {
        // The cast relies on onCreateViewHolder always creating this class's holder.
        V68OsAdapter.ViewHolder h= (V68OsAdapter.ViewHolder) holder;
        if(isTextOrPicture(record)){
            h.btnPre.setSelected(isPreSelected(record.getName()));
        }
        super.updateSelectionState(holder, record);
    }

    public void addPreId(String id){
        preSelectedIds.add(id);
        preIds.add(id);
        notifyDataSetChanged();
    }

    public List<String> getPendingIds() {
        return pendingIds;
    }

    public int getPreSelectedCount(){
        return preSelectedIds.size();
    }

    public List<String> getPreIds() {
        return preIds;
    }

    public boolean isPreSelected(String os){
        return preSelectedIds.contains(os);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root= LayoutInflater.from(context).inflate(R.layout.item_directed_live_overlays_v68,null);
        return new ViewHolder(root);
    }

    public void removePreSelected(String id){
        removeFromPre(id);
        preSelectedIds.remove(id);
        notifyDataSetChanged();
    }

    /**
     * Copies ids into the ordered pending list and gives the same names, as a set, to the parent
     * as the new selection. For example, [a, b, a] keeps three list entries but selects {a, b}.
     */
    public void setPendingIds(List<String> ids){
        pendingIds.clear();
        pendingIds.addAll(ids);
        Set<String> set=new HashSet<>();
        for(String id:ids){
            set.add(id);
        }
        replaceSelectedKeys(set);
    }

    public void setPreSelectedIds(Set<String> ids){
        preSelectedIds.clear();
        preSelectedIds.addAll(ids);
        notifyDataSetChanged();
    }

    /**
     * Works like setPendingIds for the pre state: the list keeps order and duplicates, and the set
     * gets the distinct names and triggers the redraw.
     */
    public void setPreIds(List<String> ids){
        preIds.clear();
        preIds.addAll(ids);
        Set<String> set=new HashSet<>();
        for(String id:ids){
            set.add(id);
        }
        setPreSelectedIds(set);
    }

    @Override
    public void selectItem(String os) {
        // Appended before the parent selects, so pending order follows selection order.
        pendingIds.add(os);
        super.selectItem(os);
    }

    @Override
    public boolean removeItem(String id) {
        if(id==null){
            return false;
        }
        for(OverlayItem next:sourceItems){
            if(next!=null && AppUtils.equalsNullSafe(next.getName(),id)){
                imageCache.removeCache(id);
                sourceItems.remove(next);
                selectedKeys.remove(id);
                preSelectedIds.remove(id);
                removeFromPending(id);
                removeFromPre(id);
                rebuildDisplayItems(true);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBindViewHolder(DirectedOsAdapter3.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        V68OsAdapter.ViewHolder h= (V68OsAdapter.ViewHolder) holder;
        final Object item=getItem(position);
        if(item instanceof OverlayItem){
            // Only text and picture records get the pre button. Its click reaches
            // itemClickListener with the same position and item as a normal click, so the listener
            // has only the clicked view to tell them apart.
            if(isTextOrPicture(item)){
                h.opLayout.setVisibility(View.VISIBLE);
                h.btnPre.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(itemClickListener!=null){
                            itemClickListener.onItemClick(v,position,item);
                        }
                    }
                });
            }else{
                h.opLayout.setVisibility(View.GONE);
            }
        }else{
            h.opLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void deselectItem(String os) {
        removeFromPending(os);
        super.deselectItem(os);
    }

    static class ViewHolder extends DirectedOsAdapter3.ViewHolder {

        @BindView(R.id.item_op_layout)
        View opLayout;
        @BindView(R.id.item_op_btn_pre)
        View btnPre;
        public ViewHolder( View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
