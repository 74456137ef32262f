/*
 * Wraps one SelfAdData and shows it in several formats. Native and banner views are placed in a
 * given container. A float view's reappearance depends on shared close state. Interstitial and
 * pop-up fragments receive the ad as JSON in their arguments. Whenever an ad is actually shown,
 * the code calls FeedBackTool.feedbackShow and records an AnalysisUtils show event. The event code
 * is 1 from render, 2 from renderBanner, 4 from renderInterstitialView and 5 from renderFloat;
 * renderPopWindow uses 7 or 8 depending on isHorizontal.
 */
package com.quarivik.adkit.polymers.polymer.adself.model;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quarivik.adkit.basics.data.ADMetaData;
import com.quarivik.adkit.basics.handler.Action;
import com.quarivik.adkit.basics.handler.Run;
import com.quarivik.adkit.basics.utils.AnalysisUtils;
import com.quarivik.adkit.polymers.polymer.ADTool;
import com.quarivik.adkit.polymers.polymer.adself.adview.SelfBannerAdView;
import com.quarivik.adkit.polymers.polymer.adself.adview.SelfFloatView;
import com.quarivik.adkit.polymers.polymer.adself.adview.SelfInterView;
import com.quarivik.adkit.polymers.polymer.adself.adview.SelfNativeADView;
import com.quarivik.adkit.polymers.polymer.adself.adview.SelfPopWindow;
import com.quarivik.adkit.polymers.polymer.adself.data.SelfAdData;
import com.quarivik.adkit.polymers.polymer.adself.tool.FeedBackTool;
import com.quarivik.adkit.polymers.polymer.adself.tool.KvTool;
import com.google.gson.Gson;

public class ADMetaDataOfSelf extends ADMetaData {
    /**
     * The ad rendered by every method below; it is fixed at construction.
     */
    private final SelfAdData mSelfAdData;

    public ADMetaDataOfSelf(SelfAdData data) {
        this.mSelfAdData = data;
    }

    @Override
    public String getPlatform() {
        return "novv";
    }

    @Override
    public boolean isApp() {
        // This wrapper always reports itself as not an app ad, whatever the wrapped data holds.
        return false;
    }

    @Override
    public View getAdView() {
        // No view is prepared in advance; each render method builds its own view when called.
        return null;
    }

    @Override
    public Object getData() {
        return mSelfAdData;
    }

    @Override
    public void render(final Activity activity, final ViewGroup viewGroup) {
        // The container is made visible and emptied first, so after the posted action it holds
        // only this ad's view.
        if (viewGroup.getVisibility() != View.VISIBLE) {
            viewGroup.setVisibility(View.VISIBLE);
        }
        if (viewGroup.getChildCount() > 0) {
            viewGroup.removeAllViews();
        }
        // View creation, feedback and the show record are handed to Run.onUiAsync, while the
        // visibility change and clearing above run directly on the calling thread.
        Run.onUiAsync(new Action() {
            @Override
            public void call() {
                SelfNativeADView adView = new SelfNativeADView(activity, mSelfAdData);
                viewGroup.addView(adView);

                FeedBackTool.feedbackShow(mSelfAdData);
                AnalysisUtils.record(activity, 1, "novv", AnalysisUtils.ShowComplete);
            }
        });
    }

    @Override
    public void renderBanner(final Activity activity, final ViewGroup viewGroup) {
        // Same steps as render, but the view is a SelfBannerAdView and the record code is 2.
        if (viewGroup.getVisibility() != View.VISIBLE) {
            viewGroup.setVisibility(View.VISIBLE);
        }
        if (viewGroup.getChildCount() > 0) {
            viewGroup.removeAllViews();
        }
        Run.onUiAsync(new Action() {
            @Override
            public void call() {
                SelfBannerAdView adView = new SelfBannerAdView(activity, mSelfAdData);
                viewGroup.addView(adView);

                FeedBackTool.feedbackShow(mSelfAdData);
                AnalysisUtils.record(activity, 2, "novv", AnalysisUtils.ShowComplete);
            }
        });
    }

    @Override
    public void renderFloat(final Activity activity, final ViewGroup viewGroup) {
        if (viewGroup.getVisibility() != View.VISIBLE) {
            viewGroup.setVisibility(View.VISIBLE);
        }
        if (viewGroup.getChildCount() > 0) {
            viewGroup.removeAllViews();
        }
        // Read once here, before the action is posted; the close listener below captures this
        // value.
        final boolean floatCloseReload = ADTool.getADTool().getManager().getConfigWrapper().getFloatCloseReload();

        Run.onUiAsync(new Action() {
            @Override
            public void call() {
                // KvTool.hasShowFloat is shared static state. Once a close clears it, later
                // renderFloat calls on any container show nothing until something sets it true
                // again.
                if (KvTool.hasShowFloat) {
                    SelfFloatView floatView = new SelfFloatView(activity, mSelfAdData);
                    floatView.setFloatViewClickListener(new SelfFloatView.SelfFloatViewClick() {
                        @Override
                        public void close() {
                            // On close, the container's id is stored with the reload flag. When
                            // the flag is false, floats are also switched off globally through
                            // hasShowFloat.
                            viewGroup.removeAllViews();
                            floatViewCloseItem.put(viewGroup.getId(), floatCloseReload);
                            if (!floatCloseReload) {
                                KvTool.hasShowFloat = false;
                            }
                        }

                        @Override
                        public void imageClick() {

                        }
                    });
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    floatView.setLayoutParams(params);
                    // A container closed before shows the float again only if its stored flag was
                    // true; a container never closed always shows it. Example: floatCloseReload is
                    // true, container A is closed, and A is stored with true, so the next
                    // renderFloat on A adds the view again. Entries are keyed by view id, so
                    // containers sharing an id share one entry.
                    if (floatViewCloseItem.containsKey(viewGroup.getId())) {
                        if (floatViewCloseItem.get(viewGroup.getId())) {
                            viewGroup.addView(floatView);
                            AnalysisUtils.record(activity, 5, "novv", AnalysisUtils.ShowComplete);
                        }
                    } else {
                        viewGroup.addView(floatView);
                        AnalysisUtils.record(activity, 5, "novv", AnalysisUtils.ShowComplete);
                    }

                    // The show feedback is sent only when the view was added above.
                    if (floatView.getParent() != null) FeedBackTool.feedbackShow(mSelfAdData);
                }
            }
        });
    }

    @Override
    public void renderInterstitialView(Activity context) {
        // The ad travels to the fragment serialized by Gson under the key "data", not as the live
        // object.
        SelfInterView interView = new SelfInterView();
        Bundle bundle = new Bundle();
        bundle.putString("data", new Gson().toJson(mSelfAdData));
        interView.setArguments(bundle);
        // The fragment goes through the activity's framework FragmentManager. Feedback and the
        // show record follow immediately in the same call.
        interView.show(context.getFragmentManager(), "renderInterstitialView");
        FeedBackTool.feedbackShow(mSelfAdData);
        AnalysisUtils.record(context, 4, "novv", AnalysisUtils.ShowComplete);
    }

    @Override
    public void renderPopWindow(Activity context, boolean isHorizontal) {
        SelfPopWindow popWindow = new SelfPopWindow();
        Bundle bundle = new Bundle();
        // isHorizontal goes into the arguments beside the JSON ad, and also selects the record
        // code below: false gives 7, true gives 8.
        bundle.putBoolean("isHorizontal", isHorizontal);
        bundle.putString("data", new Gson().toJson(mSelfAdData));
        popWindow.setArguments(bundle);
        popWindow.show(context.getFragmentManager(), "renderPopWindow");
        FeedBackTool.feedbackShow(mSelfAdData);
        if (!isHorizontal) {
            AnalysisUtils.record(context, 7, "novv", AnalysisUtils.ShowComplete);
        } else {
            AnalysisUtils.record(context, 8, "novv", AnalysisUtils.ShowComplete);
        }
    }

}
