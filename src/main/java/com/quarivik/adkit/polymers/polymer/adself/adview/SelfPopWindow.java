/*
 * Shows a self-served interstitial dialog, with the ad passed as JSON under "data". The
 * "isHorizontal" argument chooses between a portrait and a horizontal layout. onViewCreated parses
 * the ad, reports a show and loads its image with Glide, and the close button is made visible only
 * when that image finishes loading. Taps on the image log an event and run the data's handleClick,
 * and the close button logs an event and dismisses the dialog without any callback.
 */
package com.quarivik.adkit.polymers.polymer.adself.adview;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.quarivik.adkit.polymers.polymer.adself.data.SelfAdData;
import com.quarivik.adkit.polymers.polymer.adself.tool.FeedBackTool;
import com.quarivik.adkit.polymers.polymer.utils.GlideChecker;
import com.quarivik.adkit.polymers.polymer.utils.UmengEvent;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;

/**
 * 自研插屏广告
 */
public class SelfPopWindow extends BaseDialogFragment {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, com.quarivik.adkit.polymers.R.style.Theme_AppCompat);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Fills the screen and sets the same background color as onCreateView, once the
                // dialog has started.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.setBackgroundDrawable(new ColorDrawable(0x20000000));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog() and getArguments() are used without null checks, so the fragment must be
        // shown as a dialog with arguments set.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x20000000));
        // A missing flag defaults to false, which selects the portrait layout.
        boolean isHorizontal = getArguments().getBoolean("isHorizontal", false);
        View view;
        if (!isHorizontal) {
            view = inflater.inflate(com.quarivik.adkit.polymers.R.layout.slef_layout_popwindow, null);
        } else {
            view = inflater.inflate(com.quarivik.adkit.polymers.R.layout.slef_layout_hor_popwindow, null);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView adImage = view.findViewById(com.quarivik.adkit.polymers.R.id.ad_inter_image);
        String data = getArguments().getString("data");
        // Looked up before parsing so the close listener is attached even when "data" is missing
        // or parses to null.
        final View ivClose = view.findViewById(com.quarivik.adkit.polymers.R.id.iv_close);
        if (data != null) {
            final SelfAdData selfAdData = new Gson().fromJson(data, SelfAdData.class);
            if (selfAdData != null) {
                FeedBackTool.feedbackShow(selfAdData);
                if (GlideChecker.canLoad(getActivity())) {
                    Glide.with(getActivity())
                            .load(selfAdData.getImg())
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // Returning false lets Glide handle the failure as usual; the
                                    // close button's visibility is left unchanged.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    // Returning false lets Glide still put the drawable into
                                    // adImage after the close button appears.
                                    ivClose.setVisibility(View.VISIBLE);
                                    return false;
                                }
                            })
                            .into(adImage);
                }

                adImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UmengEvent.onEvent(getActivity(), "ad_cpm_click");
                        selfAdData.handleClick(getActivity(), selfAdData);
                    }
                });
            }
        }
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike SelfInterView, no close callback is offered here; the event is logged and
                // the dialog dismissed.
                UmengEvent.onEvent(getActivity(), "ad_cpm_turnoff");
                dismiss();
            }
        });
    }
}
