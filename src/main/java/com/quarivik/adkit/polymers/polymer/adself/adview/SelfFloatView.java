/*
 * Builds a floating ad icon from one SelfAdData. initView inflates the float layout, loads the ad
 * icon with Glide when GlideChecker allows it, reports a show, and wires the icon and close
 * button. A tap on the icon logs an event, runs the data's handleClick and then notifies the
 * optional SelfFloatViewClick listener. The close button logs its own event and only notifies the
 * listener.
 */
package com.quarivik.adkit.polymers.polymer.adself.adview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quarivik.adkit.polymers.R;
import com.quarivik.adkit.polymers.polymer.ADTool;
import com.quarivik.adkit.polymers.polymer.adself.data.SelfAdData;
import com.quarivik.adkit.polymers.polymer.adself.tool.FeedBackTool;
import com.quarivik.adkit.polymers.polymer.utils.GlideChecker;
import com.quarivik.adkit.polymers.polymer.utils.UmengEvent;
import com.bumptech.glide.Glide;

public class SelfFloatView extends FrameLayout {
    private SelfAdData mSelfAdData;
    private SelfFloatViewClick mSelfFloatViewClick;

    public SelfFloatView(Context context, SelfAdData selfAdData) {
        super(context);
        mSelfAdData = selfAdData;
        initView(context);
    }

    public void setFloatViewClickListener(SelfFloatViewClick floatViewClick) {
        mSelfFloatViewClick = floatViewClick;
    }

    private void initView(final Context context) {
        // Inflated with a null parent and added to this FrameLayout at the end, so the layout
        // root's own layout attributes are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.slef_layout_float, null);
        ImageView floatImage = view.findViewById(R.id.sdk_self_float);
        if (GlideChecker.canLoad(context)) {
            Glide.with(context)
                    .load(mSelfAdData.getIcon())
                    .into(floatImage);
        }
        // The show is reported when the view is built, before it is attached or visible.
        FeedBackTool.feedbackShow(mSelfAdData);

        floatImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengEvent.onEvent(context, "ad_float_click");
                mSelfAdData.handleClick(context, mSelfAdData);
                if (mSelfFloatViewClick != null) {
                    mSelfFloatViewClick.imageClick();
                }
            }
        });
        ImageView closeView = view.findViewById(R.id.sdk_self_float_close);
        // The close button is visible only when the config's getFloatMustWatch flag is true, and
        // gone otherwise.
        if(ADTool.getADTool().getManager().getConfigWrapper().getFloatMustWatch()){
            closeView.setVisibility(VISIBLE);
        }else{
            closeView.setVisibility(GONE);
        }
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengEvent.onEvent(context, "ad_float_turnoff");
                if (mSelfFloatViewClick != null) {
                    mSelfFloatViewClick.close();
                }
            }
        });
        addView(view);
    }


    public interface SelfFloatViewClick {
        void imageClick();

        void close();
    }
}
