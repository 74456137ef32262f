/*
 * Non-cancellable dialog shown before a rewarded video, using the configured text when non-empty
 * and leaving the text view as inflated otherwise; each button dismisses the dialog and then
 * notifies the listener.
 */
package com.quarivik.adkit.polymers.polymer.utils;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarivik.adkit.polymers.R;
import com.quarivik.adkit.polymers.polymer.ADTool;
import com.quarivik.adkit.polymers.polymer.adself.adview.BaseDialogFragment;

/**
 * 激励视频前的提示弹窗: 文案取自配置的 text_dialogs, 观看 -> unClick, 关闭 -> close
 */
public class VwpResDialog extends BaseDialogFragment {

    /**
     * May stay null; the buttons then only dismiss.
     */
    private VwpUnlockListener mListener;

    public interface VwpUnlockListener {
        void unClick();

        void close();
    }

    public void setVwpUnlockListener(VwpUnlockListener listener) {
        mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        // Back presses and outside touches cannot close it, so one of the two buttons must be
        // pressed.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sdk_dialog_vwp_res, container, false);
        String text = ADTool.getADTool().getManager().getConfigWrapper().getRewardVideoText();
        if (!TextUtils.isEmpty(text)) {
            ((TextView) view.findViewById(R.id.tv_vwp_text)).setText(text);
        }
        view.findViewById(R.id.btn_vwp_watch).setOnClickListener(v -> {
            // Dismissed first so the listener's work, such as starting the video, runs with the
            // dialog already going away.
            dismiss();
            if (mListener != null) mListener.unClick();
        });
        view.findViewById(R.id.btn_vwp_close).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) mListener.close();
        });
        return view;
    }
}
