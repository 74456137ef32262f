/*
 * Shows an interstitial ad as a full-screen dialog fragment, with the ad passed as JSON under the
 * "data" argument. onViewCreated parses that JSON into SelfAdData, reports a show, loads the image
 * with Glide when allowed and sends image taps to the data's handleClick. The close button calls
 * the optional SelfInterViewClose callback and then dismisses the dialog, which is shown through
 * the reflective show inherited from BaseDialogFragment.
 */
package com.quarivik.adkit.polymers.polymer.adself.adview;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.quarivik.adkit.polymers.R;
import com.quarivik.adkit.polymers.polymer.adself.data.SelfAdData;
import com.quarivik.adkit.polymers.polymer.adself.tool.FeedBackTool;
import com.quarivik.adkit.polymers.polymer.utils.GlideChecker;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

public class SelfInterView extends BaseDialogFragment {

    private SelfInterViewClose selfInterViewClose;

    public interface SelfInterViewClose {
        void Close();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Theme_AppCompat);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Stretches the dialog window to fill the screen on every start; a missing dialog
                // or window is skipped.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    public void setCloseInterface(SelfInterViewClose selfInterViewClose) {
        this.selfInterViewClose = selfInterViewClose;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.slef_layout_dialog, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView adImage = view.findViewById(R.id.ad_inter_image);
        // Arguments must be set before showing, since getArguments() is used without a null check;
        // a missing "data" entry leaves the image blank but the close button still works.
        String data = getArguments().getString("data");
        if (data != null) {
            final SelfAdData selfAdData = new Gson().fromJson(data, SelfAdData.class);
            if (selfAdData != null) {
                FeedBackTool.feedbackShow(selfAdData);
                if (GlideChecker.canLoad(getActivity())) {
                    Glide.with(getActivity())
                            .load(selfAdData.getImg())
                            .into(adImage);
                }
                adImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selfAdData.handleClick(getActivity(), selfAdData);
                    }
                });
            }
        }
        // The callback runs before dismiss so the owner hears of the close first.
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selfInterViewClose != null) {
                    selfInterViewClose.Close();
                }
                dismiss();
            }
        });
    }
}
