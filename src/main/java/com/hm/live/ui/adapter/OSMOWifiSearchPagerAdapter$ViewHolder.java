/*
 * View holder with no fields whose constructor hands AdapterViewHolder a null root view.
 */
package com.hm.live.ui.adapter;

import app.base2.AdapterViewHolder;

class OSMOWifiSearchPagerAdapter$ViewHolder extends AdapterViewHolder {
  protected OSMOWifiSearchPagerAdapter$ViewHolder() {
    super(null);
  }
}
