/*
 * Adds a category spinner to the title bar of CircleFragment's feed and switches the feed between
 * all, followed and favourite items. Choosing anything but "all" first checks the login state.
 * Item-change callbacks update a red dot on the circle tab of MainActivity.
 */
package com.hm.live.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.hm.live.R;
import com.hm.live.ui.activity.MainActivity;
import com.hm.live.ui.widgets.titlebar.TitleBar;

import app.config2.AppConfig;
import app.feed.model.MediaRecord;
import app.feed.model.MessageCategory;
import app.listener.ItemListener2;
import app.model3.MainTab;
import app.util2.LiveUtils;

public class CircleTitleFragment extends CircleFragment implements ItemListener2 {

	View spinnerBar;

	Spinner spinner;
	TitleBar titleBar;

	@Override
	public int getMenuId() {
		return R.layout.fragment_circle_title;
	}

	/**
	 * Runs at the end of onViewClicked, once titleBar is found.
	 */
	public void initContent() {
		// The floating action button is hidden when AppConfig says so.
		if (AppConfig.isFabHidden()) {
			fab.setVisibility(View.GONE);
		}
		// The spinner layout is inflated without a parent and placed on the right side of the
		// title bar. Its entries come from R.array.DiscoverSpinnerAb.
		spinnerBar = LayoutInflater.from(context).inflate(R.layout.widgets_titlebar_spinner_white, null);
		titleBar.addRightView(spinnerBar);

		spinner = (Spinner) spinnerBar.findViewById(R.id.spinner);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.item_spinner_white,
				getResources().getStringArray(R.array.DiscoverSpinnerAb));
		spinner.setAdapter(adapter);

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				MessageCategory category = null;
				final MessageCategory all = MessageCategory.All;
				// Position 0 and any unexpected position map to All, 1 to MyFollow and 2 to
				// MyFavorite.
				switch (position) {
					case 0:
					default:
						category = all;
						break;
					case 1:
						category = MessageCategory.MyFollow;
						break;
					case 2:
						category = MessageCategory.MyFavorite;
						break;
				}
				if (category != null) {
					// Categories other than "all" need a logged-in user
					if (category != all && !LiveUtils.requireLogin(context)) {
						// When login is refused, the spinner snaps back to the first entry and the
						// current feed is left alone.
						spinner.setSelection(0);
						return;
					}
					// Items are cleared before switching, so entries from the old category are not
					// mixed with the new ones.
					clearItems();
					switchCategory(category);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	@Override
	public void onViewClicked(View v) {
		super.onViewClicked(v);

		// titleBar has to be bound before initContent, which adds the spinner to it.
		titleBar = (TitleBar) v.findViewById(R.id.titlebar);
		initContent();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Each time the fragment becomes visible, it applies the current category again.
		if (!hidden) {
			switchCategory(getCategory());
		}
	}

	@Override
	public void onItemChanged(MediaRecord item) {
		if (getActivity() != null) {
			try {
				// The callback may arrive off the UI thread, so the red-dot update is posted to
				// it.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						selectCircleTab();
					}
				});
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Hides the circle tab's red dot when hosted by MainActivity.
	 */
	public void showCircleTab() {
		if (getActivity() != null && getActivity() instanceof MainActivity) {
			((MainActivity) getActivity()).hideRedDot(MainTab.TAB_TITLE_CIRCLE);
		}
	}

	/**
	 * Shows the circle tab's red dot when hosted by MainActivity.
	 */
	public void selectCircleTab() {
		if (getActivity() != null && getActivity() instanceof MainActivity) {
			((MainActivity) getActivity()).showRedDot(MainTab.TAB_TITLE_CIRCLE);
		}
	}

}
