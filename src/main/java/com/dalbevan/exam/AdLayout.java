/*
 * Inflates the ad layout into this LinearLayout, creates an ad view from the mobile ads SDK and
 * pins it to the top of the container found in that layout. When an ad is shown, the text view is
 * hidden and the ad container is shown. All setup runs in the constructor, so the view is complete
 * as soon as it is inflated from XML.
 */
package com.dalbevan.exam;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobads.AdSettings;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;

import org.json.JSONObject;

/*
 * 添加广告的页面
 */

public class AdLayout extends LinearLayout {
	
	private RelativeLayout adRel;
	private TextView adtext;
	private AdView adView;
	private RelativeLayout.LayoutParams rllp;
	
	public AdLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 初始化
		LayoutInflater.from(context).inflate(R.layout.adlayout, this);
		adRel = (RelativeLayout) findViewById(R.id.adRel);
		adtext = (TextView) findViewById(R.id.adText);
		AdSettings.setKey(new String[] {"baidu","中国"});
		String adPlaceId = "YOUR_AD_PLACE_ID"; 
		// The cast needs the view's context to be an Activity; inflating this view with any other
		// context throws ClassCastException here.
		adView = new AdView((Activity)getContext(), adPlaceId);
		rllp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rllp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		adRel.addView(adView, rllp);
		adView.setListener(new AdViewListener() {
            @Override
            public void onAdSwitch() {
            }

            @Override
            public void onAdShow(JSONObject arg0) {
            	// Only this callback changes visibility, so before the first ad, or after a
            	// failure, the visibilities set in the layout file stay in place.
            	adtext.setVisibility(View.GONE);
            	adRel.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAdReady(AdView arg0) {
            }

            @Override
            public void onAdFailed(String arg0) {
            }

            @Override
            public void onAdClick(JSONObject arg0) {
            }

        });
	}
	
}
