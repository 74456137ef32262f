/*
 * Stand-in for the gdt ad SDK's express ad view (com.qq.e.ads.nativ.NativeExpressADView): a plain
 * TextView of the loader's size (FULL_WIDTH fills, AUTO_HEIGHT wraps, else dp) that render() fills
 * with the platform and ad unit on a coloured background, then reports rendered and exposed to the
 * loader's listener on the main thread.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class NativeExpressADView extends TextView {

    private final String label;
    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, ADSize size, String posId, int index,
                        NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.label = "gdt ad " + posId + " #" + index;
        this.listener = listener;
        float density = context.getResources().getDisplayMetrics().density;
        setGravity(Gravity.CENTER);
        setLayoutParams(new ViewGroup.LayoutParams(
                size.width > 0 ? Math.round(size.width * density) : ViewGroup.LayoutParams.MATCH_PARENT,
                size.height > 0 ? Math.round(size.height * density) : ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void render() {
        setText(label);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(0xD9, 0x4F, 0x1E));
        setMinHeight(Math.round(48 * getResources().getDisplayMetrics().density));
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onRenderSuccess(this);
            listener.onADExposure(this);
        });
    }
}
