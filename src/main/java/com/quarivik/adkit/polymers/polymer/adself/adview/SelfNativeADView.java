/*
 * Builds a native ad view from one SelfAdData. initView inflates the native layout and binds the
 * icon, main image, title, subtitle and action views, then handleView fills them and reports a
 * show. A touch listener on the whole view records the down and up points and turns each up event
 * into performClick. That click reaches the listener which passes the tap to the data's
 * handleClick. The static setWidthHeightWithRatio helper resizes any view to a width-to-height
 * ratio.
 */
package com.quarivik.adkit.polymers.polymer.adself.adview;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarivik.adkit.polymers.R;
import com.quarivik.adkit.polymers.polymer.adself.data.AdConstants;
import com.quarivik.adkit.polymers.polymer.adself.data.SelfAdData;
import com.quarivik.adkit.polymers.polymer.adself.tool.FeedBackTool;
import com.quarivik.adkit.polymers.polymer.adself.tool.LogUtils;
import com.quarivik.adkit.polymers.polymer.utils.GlideChecker;
import com.bumptech.glide.Glide;

public class SelfNativeADView extends FrameLayout {
    private SelfAdData adData;
    private ImageView logoView;
    private ImageView adImage;
    private TextView adTitleView;
    private TextView adSubTitleView;
    private TextView adAppDownload;
    /**
     * Coordinates of the last down and up events, used only in the log line.
     */
    private int mDownX;
    private int mDownY;
    private int mUpX;
    private int mUpY;

    public SelfNativeADView(Context context, SelfAdData adData) {
        super(context);
        this.adData = adData;
        initView(context);
    }

    private void initView(final Context context) {
        inflate(context, R.layout.slef_layout_native, this);
        logoView = findViewById(R.id.ad_app_logo);
        adImage = findViewById(R.id.ad_app_image);
        adTitleView = findViewById(R.id.ad_app_title);
        adAppDownload = findViewById(R.id.ad_app_download);
        adSubTitleView = findViewById(R.id.ad_app_desc);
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
                // Returning true consumes every event, so the normal click detection in
                // onTouchEvent is skipped and clicks come from the performClick call above.
                return true;
            }
        });
        handleView();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                adData.handleClick(context, adData);
            }
        });
    }

    public void handleView() {
        if (adData == null) {
            return;
        }
        // Each call reports a show, so calling handleView again reports it again.
        FeedBackTool.feedbackShow(adData);
        final String title = adData.getTitle();

        // Images load only when GlideChecker allows the context; otherwise the image views keep
        // their layout content.
        if (adData.getIcon() != null && GlideChecker.canLoad(getContext())) {
            Glide.with(getContext())
                    .load(adData.getIcon())
                    .into(logoView);
        }

        if (adData.getImg() != null && GlideChecker.canLoad(getContext())) {
            Glide.with(getContext())
                    .load(adData.getImg())
                    .into(adImage);
        }

        String subtitle = adData.getSubtitle();

        if (!TextUtils.isEmpty(title))
            adTitleView.setText(title);

        if (!TextUtils.isEmpty(subtitle))
            adSubTitleView.setText(subtitle);

        // Applet and unmatched jump types keep the layout's button text.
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

    /**
     * Sets the view's size from width and a ratioWidth:ratioHeight ratio using integer division;
     * for example, width 1080 with ratio 16:9 gives height 1080*9/16 = 607. A width of zero or
     * less falls back to the view's current width, which is zero before layout, and ratioWidth
     * must be nonzero.
     */
    public static void setWidthHeightWithRatio(final View view, int width, final int ratioWidth, final int ratioHeight) {
        if (width <= 0) {
            width = view.getWidth();
        }
        int height = (width * ratioHeight) / ratioWidth;

        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = height;
            layoutParams.width = width;
            // The params object is changed now but only applied by setLayoutParams after 300 ms; a
            // view with no layout params is left unchanged.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setLayoutParams(layoutParams);
                }
            }, 300);
        }
    }

}
