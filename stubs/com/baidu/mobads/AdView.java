// Stand-in for the Baidu mobile ad SDK, which no registry serves: a blank view that reports a shown
// ad once it is attached to a window, as a loaded ad would.
package com.baidu.mobads;

import android.app.Activity;
import android.view.View;

import org.json.JSONObject;

public class AdView extends View {
	private AdViewListener listener;

	public AdView(Activity activity, String adPlaceId) {
		super(activity);
	}

	public void setListener(AdViewListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// a banner's height, 50dp, rather than all the room it is offered
		int height = (int) (50 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (listener != null) {
			listener.onAdShow(new JSONObject());
		}
	}
}
