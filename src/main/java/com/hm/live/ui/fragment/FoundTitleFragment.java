/*
 * A FoundFragment that only swaps in the fragment_found_title layout.
 */
package com.hm.live.ui.fragment;

import com.hm.live.R;

public class FoundTitleFragment extends FoundFragment {
	@Override
	public int getMenuId() {
		return R.layout.fragment_found_title;
	}
}
