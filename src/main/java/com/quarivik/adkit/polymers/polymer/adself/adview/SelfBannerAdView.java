/*
 * Builds a banner ad from one SelfAdData by inflating the banner layout into this FrameLayout,
 * binding its logo, title, subtitle and action views, and filling them in handleView. Taps on the
 * action view go to the data's own handleClick. A touch listener on the whole view logs each
 * gesture and turns the up event into a click.
 */
package com.quarivik.adkit.polymers.polymer.adself.adview;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarivik.adkit.polymers.R;
import com.quarivik.adkit.polymers.polymer.adself.data.AdConstants;
import com.quarivik.adkit.polymers.polymer.adself.data.SelfAdData;
import com.quarivik.adkit.polymers.polymer.adself.tool.LogUtils;
import com.bumptech.glide.Glide;

public class SelfBannerAdView extends FrameLayout {
    private SelfAdData adData;
    private ImageView logoView;
    private TextView adTitleView;
    private TextView adSubTitleView;
    private TextView adAppDownload;
    private Context mContext;
    /**
     * Touch coordinates from the last down and up events; in this class they are only written to
     * the log.
     */
    private int mDownX;
    private int mDownY;
    private int mUpX;
    private int mUpY;

    public SelfBannerAdView(Context context, SelfAdData adData) {
        super(context);
        this.adData = adData;
        initView(context);
    }

    private void initView(final Context context) {
        mContext = context;
        inflate(context, R.layout.slef_layout_banner, this);
        logoView = findViewById(R.id.ad_app_logo);
        adTitleView = findViewById(R.id.ad_app_title);
        adAppDownload = findViewById(R.id.ad_app_download);
        adSubTitleView = findViewById(R.id.ad_app_desc);
        // Returns true for every event, consuming the gesture, and turns ACTION_UP into
        // performClick on the touched view.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        mDownX = (int) event.getX();
                        mDownY = (int) event.getY();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        mUpX = (int) event.getX();
                        mUpY = (int) event.getY();
                        v.performClick();
                        LogUtils.v("onTouch:mDownX=" + mDownX + ",mDownY=" + mDownY + ",mUpX=" + mUpX + ",mUpY=" + mUpY);
                    }
                }
                return true;
            }
        });

        adAppDownload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                adData.handleClick(context, adData);
            }
        });
        handleView();
    }

    public void handleView() {
        // With no data the views keep their layout defaults.
        if (adData == null) {
            return;
        }
        final String title = adData.getTitle();

        if (adData.getImg() != null) {
            // Glide failures here are caught and printed rather than passed to the caller.
            try {
                if (getContext() != null) {
                    Glide.with(getContext())
                            .load(adData.getImg())
                            .into(logoView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String subtitle = adData.getSubtitle();

        if (!TextUtils.isEmpty(title))
            adTitleView.setText(title);

        if (!TextUtils.isEmpty(subtitle))
            adSubTitleView.setText(subtitle);

        // The jump type is turned into a string to match the AdConstants cases; the Applet case
        // and any unmatched value leave the button text from the layout.
        switch (String.valueOf(adData.getJump_type())) {
            case AdConstants.Download:
                adAppDownload.setText("立即下载");
                break;
            case AdConstants.Applet:
                break;
            case AdConstants.Web:
                adAppDownload.setText("浏览");
                break;
        }

    }
}
