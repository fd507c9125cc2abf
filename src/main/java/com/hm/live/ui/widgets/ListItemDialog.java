package com.hm.live.ui.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hm.live.R;

import java.util.ArrayList;
import java.util.List;

import app.adapter.OnItemActionListener;
import app.adapter.TextItem;
import app.adapter.TextProvider;
import app.util2.ScreenUtils;

/**
 * A list of choices in a dialog. A tapped row goes to the OnItemActionListener with its view,
 * position and item. The selected item is what the caller stored with setSelectedItem (the thing
 * the choice is for); selectPosition marks a row as the current choice.
 */
public class ListItemDialog extends Dialog {
	@BindView(R.id.listView)
	ListView mListView;

	private final List<Object> items = new ArrayList<>();
	private final ItemAdapter adapter = new ItemAdapter();
	private OnItemActionListener listener;
	private Object selectedItem;
	private int selectedPosition = -1;

	public ListItemDialog(Context context) {
		this(context, true);
	}

	public ListItemDialog(Context context, boolean wrapWidth) {
		super(context, R.style.DefaultDialogStyle);
		View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_listitem, null);
		ButterKnife.bind(this, view);
		setContentView(view);
		mListView.setAdapter(adapter);
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		ScreenUtils.setDialogWidthWrap(window, wrapWidth);
		if (!wrapWidth) {
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.height = ScreenUtils.getThreeQuartersHeight(context);
			window.setAttributes(lp);
		}
	}

	/** Copies the items; passing the dialog's own list is safe. */
	public void setItems(List<?> items) {
		List<Object> copy = new ArrayList<Object>(items);
		this.items.clear();
		this.items.addAll(copy);
		adapter.notifyDataSetChanged();
	}

	public void setOnItemActionListener(OnItemActionListener listener) {
		this.listener = listener;
	}

	public Object getSelectedItem() {
		return selectedItem;
	}

	public void setSelectedItem(Object selectedItem) {
		this.selectedItem = selectedItem;
	}

	public void selectPosition(int position) {
		selectedPosition = position;
		adapter.notifyDataSetChanged();
		if (position >= 0 && position < items.size()) {
			mListView.setSelection(position);
		}
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public ListAdapter getAdapter() {
		return mListView.getAdapter();
	}

	/**
	 * A row's text: a TextItem's text, a TextProvider's string resource, else toString; null for a
	 * position with no row (ListPicker selects row 0 of a list that may still be empty).
	 */
	public String getItemText(int position) {
		if (position < 0 || position >= items.size()) {
			return null;
		}
		Object item = items.get(position);
		if (item == null) {
			return null;
		}
		if (item instanceof TextItem) {
			return ((TextItem) item).getText();
		}
		if (item instanceof TextProvider) {
			return getContext().getString(((TextProvider) item).getText());
		}
		return item.toString();
	}

	private class ItemAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View row = convertView != null ? convertView
					: LayoutInflater.from(getContext()).inflate(R.layout.item_dialog_listitem, parent, false);
			TextView text = (TextView) row.findViewById(R.id.item_text);
			text.setText(getItemText(position));
			text.setSelected(position == selectedPosition);
			row.findViewById(R.id.item_divide).setVisibility(position == items.size() - 1 ? View.GONE : View.VISIBLE);
			final Object item = items.get(position);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onItemClick(v, position, item);
					}
				}
			});
			return row;
		}
	}
}
