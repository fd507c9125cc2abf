/*
 * Tracks the video sources shown in a grid of tiles. devices maps a tile index to its
 * SourceRecord, holders maps the same index to its V88ViewHolder, and selectedIndexes records
 * which tiles are selected. Lookups by path compare against each record's tag, so the tag links
 * incoming events, such as file progress, to a tile. Most view methods fetch the holder for an
 * index and change its widgets directly, so a holder must be registered for that index before
 * select, deselect, reset or bind calls use it.
 */
package mode;

import android.view.View;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.meeting.MeettingDirectorLiveActivity;
import com.hm.live.ui.activity.v88.V88ViewHolder;
import com.hm.live.ui.application.SnApplication;

import app.audio.type.InputType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.stream.SourceRecord;

import app.util3.AppUtils;

public class DeviceViewManager {
	public Map<Integer,SourceRecord> devices = new HashMap<Integer,SourceRecord>();
	public Map<Integer,V88ViewHolder> holders = new HashMap<Integer,V88ViewHolder>();
	public Set<Integer> selectedIndexes = new HashSet<Integer>();
	int index;
	MeettingDirectorLiveActivity activity;
	SnService service;

	public DeviceViewManager(MeettingDirectorLiveActivity activity,int index) {
		super();
		this.activity = activity;
		this.index = index;
		this.service = SnApplication.getInstance().getSnService();
	}

	public SourceRecord getDevice(int index){
		return devices.get(index);
	}

	/**
	 * Scans every entry and returns -1 when no record's tag equals path. The comparison is
	 * null-safe, so a null path matches a null tag. With duplicate tags, which index is returned
	 * depends on HashMap iteration order.
	 */
	public int findDeviceIndex(String path){
		for(int i : devices.keySet()){
			SourceRecord other = devices.get(i);
			if(AppUtils.equalsNullSafe(other.getTag(),path)){
				return i;
			}
		}
		return -1;
	}

	public String getDeviceName(int index){
		String name = null;
		SourceRecord device = devices.get(index);
		if(device != null){
			name = device.getTag();
		}
		return name;
	}

	public V88ViewHolder getViewHolder(int index){
		return holders.get(index);
	}

	/**
	 * Uses the same tag match as findDeviceIndex, but skips null records and returns the holder at
	 * the matching index. The result is null if nothing matches or no holder is registered at that
	 * index.
	 */
	public V88ViewHolder findViewHolder(String path){
		for(int i : devices.keySet()){
			SourceRecord device = devices.get(i);
			if(device != null && AppUtils.equalsNullSafe(path,device.getTag())){
				return getViewHolder(i);
			}
		}
		return null;
	}

	/**
	 * Compares each record's video source by identity and returns the first match in map order, or
	 * -1.
	 */
	public int findIndexByType(InputType source){
		for(int i : devices.keySet()){
			SourceRecord other = devices.get(i);
			if(other.getVideoSource() == source){
				return i;
			}
		}
		return -1;
	}

	public boolean hasDevice(int index){
		return getDevice(index) != null;
	}
	
	public boolean hasDeviceNamed(String path){
		for(int i : devices.keySet()){
			SourceRecord other = devices.get(i);
			if(AppUtils.equalsNullSafe(other.getTag(),path)){
				return true;
			}
		}
		return false;
	}
		
	/**
	 * Returns true for every value other than Camera and USB_Camera, null included.
	 */
	public boolean isNonCameraType(InputType snSource){
		boolean result = false;
		if(snSource != InputType.Camera && snSource != InputType.USB_Camera){
			result = true;
		}
		return result;
	}
	
	public boolean isSelected(int index){
		return selectedIndexes.contains(index);
	}
	
	public void putDevice(int index,SourceRecord device){
		devices.put(index, device);
	}
	
	/**
	 * Hides the volume meter and sets its level to -1. Throws if no holder is registered for
	 * index.
	 */
	public V88ViewHolder resetViewHolder(int index){
		V88ViewHolder holder = getViewHolder(index);
		holder.volumeView.setVisibility(View.INVISIBLE);
		
		holder.volumeView.setCurrent(-1);
		return holder;
	}
	
	/**
	 * Selection state lives in two places, the set and the holder's index view; this method and
	 * select keep them in step.
	 */
	public void deselect(int index){
		selectedIndexes.remove(index);
		getViewHolder(index).index.setSelected(false);
	}
	
	/**
	 * Does what resetViewHolder does, then also hides the op bar.
	 */
	public void releaseViewHolder(int index){
		V88ViewHolder holder = getViewHolder(index);
		resetViewHolder(index);
		holder.setOpVisible(false);
	}
	
	public void setCustomSource(int index){
		bindSourceName(index, SnApplication.getInstance().getString(R.string.custom_source));
	}
	
	/**
	 * Puts the tile into its empty "add source" look: the label shows name and the add button
	 * appears, while the preview, progress, volume and mute views are hidden. The container is
	 * emptied and its tag cleared so no earlier source view stays attached. Optional views are
	 * null-checked because not every holder layout has them.
	 */
	public void bindSourceName(int index,String name){
		V88ViewHolder holder = getViewHolder(index);
		holder.name.setText(name);
		holder.add.setVisibility(View.VISIBLE);
		holder.image.setVisibility(View.GONE);
		// Cleared like V88Vertical4LDirectedLiveActivity.resetHolder: op bar hidden, filter / corner /
		// add-progress / interact views gone, settings icon shown.
		holder.setOpVisible(false);
		if (holder.videoFilterLayout != null) holder.videoFilterLayout.setVisibility(View.GONE);
		holder.container.removeAllViews();
		holder.container.setTag(null);				
		holder.fileProgress.setVisibility(View.GONE);
		holder.volumeView.setVisibility(View.INVISIBLE);
		holder.volumeView.setCurrent(-1);				
		if (holder.conner != null) holder.conner.setVisibility(View.GONE);
		if (holder.addProgress != null) holder.addProgress.setVisibility(View.GONE);
		if (holder.settingsView != null) holder.settingsView.setVisibility(View.VISIBLE);
		if (holder.interactView != null) holder.interactView.setVisibility(View.GONE);
		holder.mute.setVisibility(View.GONE);
	}
	
	public void setNoVideoSource(int index){
		bindSourceName(index,SnApplication.getInstance().getString(R.string.novideo_custom_name));
	}
	
	/**
	 * Walks holders rather than the selected set, so every tile's index view is forced to
	 * unselected. deselect removes entries only from selectedIndexes, so the loop never changes
	 * the map it iterates.
	 */
	public void deselectAll(){
		for(int index : this.holders.keySet()){
			deselect(index);
		}
	}
	
	public void select(int index){
		selectedIndexes.add(index);
		getViewHolder(index).index.setSelected(true);
	}

	/**
	 * An unknown path gives index -1, for which getViewHolder normally returns null, so the update
	 * is skipped. The float progress is truncated, e.g. 42.9 shows as 42.
	 */
	public void updateFileProgress(String path,float progress,int all){
		int index = findDeviceIndex(path);
		V88ViewHolder viewHolder = getViewHolder(index);		
		if(viewHolder != null){
			viewHolder.fileProgress.setVisibility(View.VISIBLE);
			viewHolder.fileProgress.setProgress((int)progress);
		}
	}
	
				
}
