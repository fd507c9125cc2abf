/*
 * Keeps the display state of director scenes across two kinds of view holder. Scenes are keyed by
 * toKey(): modes and viewHolders hold each registered scene and its holder, while modeMap maps a
 * key to the scene actually shown for it. modeKey marks the live scene and readyKey the queued
 * one, and changing either redraws every holder's live and ready markers. Records are stored by id
 * string and served through adapterListener to ModeViewHolder when it draws a scene's layout.
 */
package mode;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.ui.activity.conference.ModeViewHolder;
import com.hm.live.ui.activity.v88.V88ViewHolder;
import com.hm.live.ui.adapter.daobo3.BaseModeViewHolder;

import java.util.HashMap;
import java.util.Map;

import app.config3.DirectorScene;

import app.util3.AppUtils;
import app.util3.HmLogger;

public class ModeViewManager {
	private static final String TAG = "b9.a";

	/**
	 * Holds the registered scenes by key; getReadyMode reads its result from here.
	 */
	private Map<String,DirectorScene> modes = new HashMap<String,DirectorScene>();
	private Map<String,Object> viewHolders = new HashMap<String,Object>();
	/**
	 * Maps a key to the scene to display; refreshModeView falls back to the registered scene when
	 * a key has no entry here.
	 */
	private Map<String,DirectorScene> modeMap = new HashMap<String,DirectorScene>();
	private Map<String,CustomPlayModeRecord> records = new HashMap<String,CustomPlayModeRecord>();
	private Map<String,CustomPlayModeRecord> readyRecords = new HashMap<String,CustomPlayModeRecord>();

	private BaseModeViewHolder.ModeDataSource adapterListener;
	
	private Context context;
	private int columnCount,rowCount;
	private String readyKey,modeKey;

	public ModeViewManager(Context context, int columnCount, int rowCount) {
		super();
		this.context = context;
		this.columnCount = columnCount;
		this.rowCount = rowCount;
		// This callback is passed to ModeViewHolder.showMode so the holder can fetch records by id
		// and label its cells.
		this.adapterListener = new BaseModeViewHolder.ModeDataSource() {
			
			@Override
			public CustomPlayModeRecord getRecord(long index) {
				return ModeViewManager.this.getRecord(index);
			}
			
			@Override
			public void bindText(TextView tag, DirectorScene mode, int length, int position) {
				tag.setText(DirectorScene.formatLabel(position,mode.isTemplate(),false));
			}
		};
	}	
		
	/**
	 * Registers, or replaces, the scene and holder under the scene's key. Only a ModeViewHolder
	 * gets its layout drawn right away; a V88ViewHolder receives only marker updates from
	 * refreshViews.
	 */
	public void addViewHolder(DirectorScene mode,Object holder){
		HmLogger.logDebug(TAG, "addLiveViewHolder:"+mode.toKey());
		this.modes.put(mode.toKey(),mode);
		this.viewHolders.put(mode.toKey(),holder);
		if(holder instanceof ModeViewHolder){
			this.refreshModeView(mode,(ModeViewHolder) holder);
		}
	}

	/**
	 * Records are stored under their getId() string, so the number is turned into decimal text,
	 * e.g. 7 becomes "7"; an id stored as "07" would not be found.
	 */
	public CustomPlayModeRecord getRecord(long index){
		return records.get(""+index);
	}

	public DirectorScene getMode(String key){
		return modeMap.get(key);
	}

	public String getModeKey(){
		return modeKey;
	}
	
	/**
	 * The key must exist in modeMap, but the scene returned comes from modes, so it is the
	 * registered scene rather than its display target. Returns null when no modeMap key equals
	 * readyKey.
	 */
	public DirectorScene getReadyMode(){
		DirectorScene ready = null;
		for(String key : modeMap.keySet()){
			if(AppUtils.equalsNullSafe(key,readyKey)){
				ready = modes.get(key);
				break;
			}
		}
		return ready;
	}

	public CustomPlayModeRecord getReadyRecord(long index){
		return readyRecords.get(""+index);
	}

	/**
	 * Unlike getReadyMode, this returns the modeMap target for modeKey, or null when no key
	 * matches.
	 */
	public DirectorScene getCurrentMode(){
		DirectorScene current = null;
		for(String key : modeMap.keySet()){
			if(AppUtils.equalsNullSafe(key,modeKey)){
				current = modeMap.get(key);
				break;
			}
		}
		return current;
	}
	
	public boolean containsMode(String key){
		return modeMap.containsKey(key);
	}
		
	/**
	 * Redraws every registered holder from modeKey and readyKey. A holder whose key equals both is
	 * shown as live, because the modeKey test comes first. A live holder hides its ready markers
	 * and shows mark selected plus living; a ready holder shows its ready markers selected and
	 * hides mark; any other holder shows mark unselected.
	 */
	public void refreshViews(String... keys){
		HmLogger.logDebug(TAG, "notifyItemChanged: modeKey"+modeKey+",readyKey:"+readyKey);
		for(String key : viewHolders.keySet()){
			Object holder = viewHolders.get(key); 
			if(holder instanceof V88ViewHolder){
				V88ViewHolder viewHolder = (V88ViewHolder)holder;
				if(AppUtils.equalsNullSafe(key,modeKey)){
					viewHolder.readySelector.setVisibility(View.GONE);
					viewHolder.ready.setVisibility(View.GONE);
					viewHolder.markSelector.setVisibility(View.VISIBLE);
					viewHolder.markSelector.setSelected(true);
					viewHolder.living.setVisibility(View.VISIBLE);
				}else if(AppUtils.equalsNullSafe(key,readyKey)){
					viewHolder.ready.setVisibility(View.VISIBLE);
					viewHolder.readySelector.setVisibility(View.VISIBLE);
					viewHolder.readySelector.setSelected(true);
					viewHolder.markSelector.setVisibility(View.GONE);
					viewHolder.living.setVisibility(View.GONE);
				}else{
					viewHolder.readySelector.setVisibility(View.GONE);
					viewHolder.ready.setVisibility(View.GONE);
					viewHolder.markSelector.setVisibility(View.VISIBLE);
					viewHolder.markSelector.setSelected(false);
					viewHolder.living.setVisibility(View.GONE);
				}
			}else if(holder instanceof ModeViewHolder){
				ModeViewHolder viewHolder = (ModeViewHolder)holder;
				if(AppUtils.equalsNullSafe(key,modeKey)){
					viewHolder.readying.setVisibility(View.GONE);
					viewHolder.ready.setVisibility(View.GONE);
					viewHolder.mark.setVisibility(View.VISIBLE);
					viewHolder.mark.setSelected(true);
					viewHolder.living.setVisibility(View.VISIBLE);
				}else if(AppUtils.equalsNullSafe(key,readyKey)){
					viewHolder.readying.setVisibility(View.VISIBLE);
					viewHolder.ready.setVisibility(View.VISIBLE);
					viewHolder.ready.setSelected(true);
					viewHolder.mark.setVisibility(View.GONE);
					viewHolder.living.setVisibility(View.GONE);
				}else{
					viewHolder.readying.setVisibility(View.GONE);
					viewHolder.ready.setVisibility(View.GONE);
					viewHolder.mark.setVisibility(View.VISIBLE);
					viewHolder.mark.setSelected(false);
					viewHolder.living.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * Points the scene's key at target, then redraws that holder if it is a ModeViewHolder so the
	 * new target appears at once.
	 */
	public void putMode(DirectorScene mode,DirectorScene target){
		HmLogger.logDebug(TAG, "putMode:[ "+mode.toKey() + " , "+target.toKey()+" ]");
		modeMap.put(mode.toKey(),target);
		Object viewHolder = viewHolders.get(mode.toKey());
		if(viewHolder instanceof ModeViewHolder){
			this.refreshModeView(mode,(ModeViewHolder) viewHolder);
		}
	}

	public void putRecord(CustomPlayModeRecord record){
		records.put(record.getId(), record);		
	}

	public void putReadyRecord(CustomPlayModeRecord record){
		readyRecords.put(record.getId(), record);		
	}
	
	/**
	 * Lays out the target scene using this manager's row and column counts; a scene with no
	 * modeMap entry is shown as itself.
	 */
	public void refreshModeView(DirectorScene mode,ModeViewHolder holder){
		HmLogger.logDebug(TAG, "refreshModeView: "+mode.toKey());
		DirectorScene target = modeMap.get(mode.toKey());
		if(target == null){
			target = mode;
		}
		
		holder.showMode(holder ,target,rowCount,columnCount,adapterListener);
	}
	
	/**
	 * The null-safe comparison skips the full redraw when the key is unchanged; passing null
	 * leaves no holder marked live.
	 */
	public void setModeKey(String modeKey){
		if(!AppUtils.equalsNullSafe(modeKey,this.modeKey)){
			HmLogger.logDebug(TAG, "setKey: "+modeKey);
			String cached = this.modeKey;
			this.modeKey = modeKey;
			this.refreshViews(modeKey,cached);
		}
		
	}

	public void setReadyKey(String readyKey){
		if(!AppUtils.equalsNullSafe(readyKey,this.readyKey)){
			HmLogger.logDebug(TAG, "setReadyKey: "+readyKey);
			String cached = this.readyKey;
			this.readyKey = readyKey;
			this.refreshViews(readyKey,cached);
		}
		
	}	
	

}
