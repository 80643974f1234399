package com.MelnoTra.game.TinyRobots;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class AdVisibilityHandler extends Handler
{
	public void handleMessage( Message msg )
	{
		// The change runs on this handler's looper thread.
		if ( kMainRun.showAds )
		{
			kMainRun.adView.setVisibility( View.VISIBLE );
		}
		else
		{
			kMainRun.adView.setVisibility( View.GONE );
		}
	}
}
