/*
 * Declares a fragment that adds no members to BaseFragment and MallView.
 */
package com.hm.live.ui.fragment;

import com.hm.live.ui.base.BaseFragment;

import app.listener.MallView;

public class MallFragment extends BaseFragment implements MallView {
}
