/*
 * A TimerTask whose run method does nothing when scheduled.
 */
package com.hm.live.ui.activity.liveplayer;

import java.util.TimerTask;

class LiveTimerTask extends TimerTask
{
	@Override
	public void run()
	{
	}
}
