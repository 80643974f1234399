/*
 * Android Handler that makes the owning kMainRun place its ad view on any message.
 */
package com.MelnoTra.game.TinyRobots;

import android.os.Handler;
import android.os.Message;

class AdPlaceHandler extends Handler
{
	final kMainRun host;

	AdPlaceHandler( kMainRun owner )
	{
		super();
		host = owner;
	}

	public void handleMessage( Message msg )
	{
		host.placeAdView();
	}
}
