/*
 * A top-anchored dialog that lists director scenes in a horizontal RecyclerView and lets the user
 * choose which sources fill the current scene's slots. The constructor loads every mode with its
 * custom records, then keeps only the scenes whose slot count fits within max. Selections are held
 * in selectedMap, from slot index to source value, and mirrored by marking V88ViewHolders from the
 * DeviceViewManager. Button taps and scene changes go out through MeetingVideoModeListener, while
 * the caller sets the push and record labels.
 */
package com.hm.live.ui.activity.meeting;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import mode.DeviceViewManager;
import mode.ModeAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hm.live.R;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.ui.activity.v88.V88ViewHolder;

import app.config3.DirectorScene;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.model3.ListUtils;

import app.adapter.OnItemActionListener;

import app.util2.ScreenUtils;
import app.util2.KeyboardUtils;

import app.util3.AppUtils;

/**
 * 云会议推流中的videomode切换的弹窗
 * 
 */
public class MeetingVideoModeDialog extends Dialog
{
	public interface MeetingVideoModeListener
	{
		void onItemClick(DirectorScene item);
		
		void onAddPushClick();
		
		void onRecordClick();
	}
	
	@BindView(R.id.recycleview)
	RecyclerView recyclerView;
	
	@BindView(R.id.add_push_btn)
	TextView addPush;
	
	@BindView(R.id.add_record_btn)
	TextView recordBtn;
	
	MeetingVideoModeListener listener;
	
	List<DirectorScene> items = new ArrayList<>();
	/**
	 * Slot index to source value; a value occupies at most one slot because addSelection toggles a
	 * value off if it is already present.
	 */
	Map<Integer, String> selectedMap = new HashMap<>();
	/**
	 * Must be set through setController before clearSelection, addSelection or removeSelection,
	 * since all three dereference it.
	 */
	DeviceViewManager controller;
	ModeAdapter adapter;
	
	public MeetingVideoModeDialog(Context context, int max)
	{
		this(context, false, max);
	}
	
	/**
	 * Leaves only the selected mark visible on the holder; a null holder, meaning a value with no
	 * view, is ignored.
	 */
	private void showMarked(V88ViewHolder holder)
	{
		if (holder != null)
		{
			holder.readySelector.setVisibility(View.GONE);
			holder.ready.setVisibility(View.GONE);
			holder.markSelector.setVisibility(View.VISIBLE);
			holder.markSelector.setSelected(true);
			holder.living.setVisibility(View.GONE);
		}
	}
	
	private void resetAllHolders()
	{
		for (int index : controller.holders.keySet())
		{
			V88ViewHolder holder = controller.holders.get(index);
			resetHolder(holder);
		}
	}
	
	private void resetHolder(V88ViewHolder holder)
	{
		if (holder != null)
		{
			holder.readySelector.setVisibility(View.GONE);
			holder.ready.setVisibility(View.GONE);
			holder.markSelector.setVisibility(View.GONE);
			holder.living.setVisibility(View.GONE);
		}
	}
	
	public void clearSelection()
	{
		selectedMap.clear();
		resetAllHolders();
	}
	
	public void fireRecordClick()
	{
		if (listener != null)
		{
			listener.onRecordClick();
		}
	}
	
	/**
	 * Returns null for an empty slot.
	 */
	public String getSelectedValue(Integer key)
	{
		return selectedMap.get(key);
	}
	
	public DirectorScene getCurrentItem()
	{
		return adapter.getSettings();
	}
	
	public DirectorScene getItemAt(int i)
	{
		return adapter.getItem(i);
	}
	
	public CustomPlayModeRecord getRecord(long index)
	{
		return adapter.findRecord(index);
	}
	
	/**
	 * Assumes the adapter has at least one item.
	 */
	public void selectFirst()
	{
		adapter.setAddress(adapter.getItem(0).toKey());
	}
	
	/**
	 * Toggles a value: if it is already chosen, it is unselected and nothing else happens.
	 * Otherwise the slot count comes from the current scene, either the box count of a custom
	 * scene's record (0 if there is none) or the size of its list. With max 1, slot 0 is
	 * overwritten. With max 4 and slots 0 and 2 taken, the value goes into slot 1. A full map, or
	 * max 0, adds nothing.
	 */
	public void addSelection(String value)
	{
		if (removeSelection(value))
		{
			return;
		}
		
		DirectorScene item = adapter.getSettings();
		int max = 0;
		
		if (ListUtils.isCustomMode(item.getMode()))
		{
			CustomPlayModeRecord record = getRecord(item.getIndex());
			
			if (record != null && record.getBoxes() != null)
			{
				max = record.getBoxes().size();
			}
		}
		else
		{
			max = item.getList().size();
		}
		
		if (max == 1)
		{
			resetAllHolders();
			selectedMap.put(0, value);
			showMarked(controller.findViewHolder(value));
		}
		else if (selectedMap.size() < max)
		{
			for (int index = 0; index < max; index++)
			{
				if (!selectedMap.containsKey(index))
				{
					selectedMap.put(index, value);
					showMarked(controller.findViewHolder(value));
					break;
				}
			}
		}
	}
	
	/**
	 * Removes the first slot holding the value, comparing nulls as equal. It returns right after
	 * the removal, so the keySet is never iterated again after being modified.
	 */
	public boolean removeSelection(String value)
	{
		for (Integer key : selectedMap.keySet())
		{
			String item = selectedMap.get(key);
			
			if (AppUtils.equalsNullSafe(item, value))
			{
				selectedMap.remove(key);
				resetHolder(controller.findViewHolder(value));
				return true;
			}
		}
		
		return false;
	}
	
	public void setListener(MeetingVideoModeListener listener)
	{
		this.listener = listener;
	}
	
	public void selectItem(DirectorScene item)
	{
		adapter.setAddress(item.toKey());
	}
	
	public void setRecording(boolean on)
	{
		// The selected state and the label both reflect whether recording is on.
		recordBtn.setSelected(on);
		
		if (on)
		{
			recordBtn.setText(R.string.push_state_stop_record);
		}
		else
		{
			recordBtn.setText(R.string.push_state_record);
		}
	}
	
	public void setController(DeviceViewManager controller)
	{
		this.controller = controller;
	}
	
	/**
	 * The push button is shown as selected while pushing is stopped, and unselected once it has
	 * started.
	 */
	public void showPushStopped()
	{
		addPush.setText(R.string.show_play_off);
		addPush.setSelected(true);
	}
	
	public void showPushStarted()
	{
		addPush.setText(R.string.show_play_on);
		addPush.setSelected(false);
	}
	
	/**
	 * ButterKnife.bind must run before the click listeners are set, because addPush, recordBtn and
	 * recyclerView stay null until it does.
	 */
	public MeetingVideoModeDialog(Context context, boolean wrapWidth, int max)
	{
		super(context, R.style.DefaultDialogStyle);
		
		View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_meeting_videomode, null);
		ButterKnife.bind(this, view);
		setContentView(view);
		Window dialogWindow = getWindow();
		dialogWindow.setGravity(Gravity.CENTER | Gravity.TOP);
		ScreenUtils.setDialogWidthWrap(dialogWindow, wrapWidth);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		
		addPush.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (listener != null)
				{
					listener.onAddPushClick();
				}
			}
		});
		
		recordBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (listener != null)
				{
					listener.onRecordClick();
				}
			}
		});
		
		// records starts empty and is passed to loadModes, then handed to the adapter through
		// addRecords.
		List<CustomPlayModeRecord> records = new ArrayList<>();
		List<DirectorScene> templates = ListUtils.loadModes(records);
		items.addAll(templates);
		KeyboardUtils.setHorizontalLayout(context, recyclerView);
		adapter = new ModeAdapter(context, items);
		adapter.addRecords(records);
		recyclerView.setAdapter(adapter);
		adapter.setOnItemClickListener(new OnItemActionListener()
		{
			@Override
			public void onItemClick(View v, int index, Object data)
			{
				DirectorScene item = (DirectorScene) data;
				
				// Forwarded only if the tapped scene's key differs from the adapter's current key,
				// so tapping the active scene again does nothing.
				if (!AppUtils.equalsNullSafe(adapter.getKey(), item.toKey()) && listener != null)
				{
					listener.onItemClick(item);
				}
			}
		});
		
		// Filters by slot count. A plain scene is kept if its list size is at most max; a custom
		// scene is kept only if its record exists and has at most max boxes. Example with max 4: a
		// six-source scene is dropped, and so is a custom scene with no record.
		List<DirectorScene> templates2 = new ArrayList<>();
		
		for (DirectorScene item : templates)
		{
			if (!ListUtils.isCustomMode(item.getMode()))
			{
				if (item.getList().size() > max)
				{
					continue;
				}
				
				templates2.add(item);
				continue;
			}
			
			CustomPlayModeRecord record = adapter.findRecord(item.getIndex());
			
			if (record == null)
			{
				continue;
			}
			
			if (record.getBoxes().size() > max)
			{
				continue;
			}
			
			templates2.add(item);
			continue;
		}
		
		// Replaces the full list with the filtered scenes and tells the adapter to redraw.
		items.clear();
		items.addAll(templates2);
		adapter.notifyDataSetChanged();
	}
}
