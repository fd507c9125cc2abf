/*
 * Configures BrowserFragment with the found_pt_dg string as its fixed title and the partner login
 * URL from LiveConfig as its page. The host of that URL then decides which pages may use the
 * JavaScript bridge.
 */
package com.hm.live.ui.fragment;

import com.hm.live.R;
import com.hm.live.ui.application.SnApplication;

import app.model3.LiveConfig;

public class FoundWebFragment extends BrowserFragment {

	@Override
	protected String getTitleText() {
		return SnApplication.getInstance().getApplicationContext().getString(R.string.found_pt_dg);
	}

	@Override
	protected String getPageUrl() {
		return LiveConfig.getPartnerLoginUrl(SnApplication.getInstance().getApplicationContext());
	}

}
