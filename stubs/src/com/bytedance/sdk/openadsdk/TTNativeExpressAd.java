/*
 * Stand-in for the ttad ad SDK's express ad (com.bytedance.sdk.openadsdk.TTNativeExpressAd): its
 * express view is a plain TextView, sized as the slot asked (dp; width 0 fills, height 0 wraps),
 * that render() fills with the platform and ad unit on a coloured background and then reports
 * through onRenderSuccess on the main thread. It is a large-image ad that opens a landing page:
 * not a video (image mode 5) and not an app download (interaction type 4).
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class TTNativeExpressAd {

    private final TextView view;
    private final AdSlot slot;
    private final int index;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context, AdSlot slot, int index) {
        this.slot = slot;
        this.index = index;
        float density = context.getResources().getDisplayMetrics().density;
        view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                slot.expressWidth > 0 ? Math.round(slot.expressWidth * density) : ViewGroup.LayoutParams.MATCH_PARENT,
                slot.expressHeight > 0 ? Math.round(slot.expressHeight * density) : ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public View getExpressAdView() {
        return view;
    }

    public int getImageMode() {
        return 3;
    }

    public int getInteractionType() {
        return 3;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        view.setText("ttad ad " + slot.codeId + " #" + index);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x1E, 0x6F, 0xD9));
        view.setMinHeight(Math.round(48 * view.getResources().getDisplayMetrics().density));
        final ExpressAdInteractionListener l = listener;
        TTAdSdk.post(() -> {
            if (l != null) {
                l.onRenderSuccess(view, slot.expressWidth, slot.expressHeight);
            }
        });
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
