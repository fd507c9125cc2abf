/*
 * Abstract holder that passes a null view to AdapterViewHolder and also serves as
 * InteractRoomController's PositionView.
 */
package com.hm.live.ui.activity.meeting;

import app.base2.AdapterViewHolder;

import com.hm.live.ui.activity.interact.InteractRoomController;

public abstract class MeetingLiveViewHolder extends AdapterViewHolder implements InteractRoomController.PositionView
{
	protected MeetingLiveViewHolder()
	{
		super(null);
	}
}
