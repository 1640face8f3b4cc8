// Stand-in for AdMob's AdView banner: no ad is served here, so a load asks nothing from anywhere and is answered with no fill.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View implements Ad {
	private AdListener adListener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The answer comes later on the main thread, as a real load's would, so a listener set just after this call gets it. */
	public void loadAd(AdRequest request) {
		post(new Runnable() {
			@Override
			public void run() {
				if (adListener != null)
					adListener.onFailedToReceiveAd(AdView.this, AdRequest.ErrorCode.NO_FILL);
			}
		});
	}

	public void setAdListener(AdListener listener) {
		adListener = listener;
	}

	public void destroy() {
		adListener = null;
	}
}
