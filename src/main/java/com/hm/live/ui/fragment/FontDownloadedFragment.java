/*
 * Shows fonts already stored on the device in a grid. The user can pick one to return to the
 * calling activity, or enter an edit mode to select and delete fonts. reloadFonts asks the service
 * to load local fonts; the resulting lists arrive through FontListListener and reach the adapter
 * through the handler. An item-select callback enters edit mode and shows the bottom bar, and
 * cancel and del leave it.
 */
package com.hm.live.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.greendao.FontInfo;
import com.hm.live.service.SnService;
import com.hm.live.ui.adapter.FontDownloadAdapter;
import com.hm.live.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.adapter.OnItemActionListener;
import app.adapter.OnItemSelectListener;
import app.base2.BaseActivity2;
import app.listener.FontListListener;
import app.listener.ListenerHub2;
import app.model3.IntentKey;

public class FontDownloadedFragment extends BaseFragment implements FontListListener {

	@BindView(R.id.bottom_view)
	View mBottomView;

	@BindView(R.id.gridView)
	GridView mGridView;
	FontDownloadAdapter downloadAdapter;
	/**
	 * Empty list first handed to the adapter; later lists replace it through setItems.
	 */
	List<FontInfo> fonts = new ArrayList<FontInfo>();;
	boolean twoColumns = false;
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Applies a loaded font list on the handler's thread; a null list leaves the grid
			// unchanged.
			case 255:
				if(msg.obj!=null) {
					List<FontInfo> data = (List<FontInfo>) msg.obj;
					downloadAdapter.setItems(data);
				}
				break;
			}

		};
	};

	@Override
	public void onFontsLoaded(List<FontInfo> fonts) {
		sendObjectMessage(handler,255,fonts);
	}

	@Override
	public void onRelease() {
		ListenerHub2.getInstance().unregister(this);
	}


	@Override
	public int getMenuId() {
		return R.layout.fragment_dowload;
	}

	@Override
	public void registerListeners() {
		ListenerHub2.getInstance().register(this);
	}


	@OnClick(R.id.btn_cancel)
	public void cancel(){
		downloadAdapter.setEditMode(false);
		mBottomView.setVisibility(View.GONE);
	}

	@Override
	public void loadData() {
		if(twoColumns){
			mGridView.setNumColumns(2);
		}
		reloadFonts();
	}

	/**
	 * An empty selection only shows a toast. Otherwise each id is deleted through the service and
	 * removed from the adapter. After 500 ms the list is reloaded and edit mode ends. If service
	 * is null, nothing is deleted, but the dialog and the delayed reload still run.
	 */
	@OnClick(R.id.btn_del)
	public void del(){
		Set<String> ids = downloadAdapter.getSelectedIds();

		if(ids.size() == 0){
			showToastRes(R.string.toast_del_font);
			return;
		}

		showLoadingDialogWithRes(R.string.deleting);
		mBottomView.setVisibility(View.GONE);
		for(String id:ids){
			if(service != null) {
				service.deleteFont(id);
				downloadAdapter.removeFont(id);
			}
		}


		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				reloadFonts();
				downloadAdapter.setEditMode(false);
				dismissLoadingDialog();
			}
		},500);

	}

	public void reloadFonts(){
		if(service!=null){
			service.loadLocalFonts();
		}
	}

	/**
	 * Landscape uses four columns and portrait two; loadData sets two columns when the twoColumns
	 * flag is true.
	 */
	@Override
	public void onViewClicked(View view) {
		downloadAdapter = new FontDownloadAdapter(context, fonts);
		if(((BaseActivity2)getActivity()).isLandscape()){
			mGridView.setNumColumns(4);
		}else{
			mGridView.setNumColumns(2);
		}
		mGridView.setAdapter(downloadAdapter);
		downloadAdapter
				.setActivityListener(new OnItemActionListener() {

					@Override
					public void onItemClick(View view, int pos, Object data) {
						FontInfo font = (FontInfo) data;
						switch (view.getId()) {
						// Returns the chosen font to the caller as a serializable extra with
						// RESULT_OK and closes the activity.
						case R.id.item_btn:
							//完成,返回字体
							Intent intent = new Intent();
							intent.putExtra(IntentKey.serializable.getKey(), font);
							getActivity().setResult(
									Activity.RESULT_OK, intent);
							getActivity().finish();
							break;
						// Tapping the image toggles selection only in edit mode, while the check
						// box toggles it in any mode.
						case R.id.item_image:

							if(downloadAdapter.isEditMode()){
								//编辑模式
								downloadAdapter.toggleSelection(font.getFontId());
							}
							break;
						case R.id.item_check:
							//编辑模式
							downloadAdapter.toggleSelection(font.getFontId());
							break;

						}
					}
				});

		downloadAdapter.setItemListener(new OnItemSelectListener() {

			@Override
			public void onItemSelected(View v, int pos, Object data) {

				FontInfo font = (FontInfo) data;
				downloadAdapter.selectFont(font.getFontId());
				//切换编辑模式
				if(!downloadAdapter.isEditMode()){
					downloadAdapter.setEditMode(true);
					//显示底部按钮
					mBottomView.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Reads the direction key from the given bundle into twoColumns, which loadData uses; a
	 * missing key leaves the flag unchanged.
	 */
	@Override
	public void onSaveState(Bundle outState) {
		if(outState.containsKey(IntentKey.direction.getKey())){
			twoColumns = outState.getBoolean(IntentKey.direction.getKey(), false);
		}
	}
}
