package com.MelnoTra.game.TinyRobots;

import android.os.Handler;
import android.os.Message;

class AdVisibilityHandler extends Handler
{
	public void handleMessage( Message msg )
	{
		// 0 and 8 are View.VISIBLE and View.GONE. The change runs on this handler's looper thread.
		if ( kMainRun.showAds )
		{
			kMainRun.adView.setVisibility( 0 );
		}
		else
		{
			kMainRun.adView.setVisibility( 8 );
		}
	}
}
