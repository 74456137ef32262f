/*
 * Declares the privacy consent dialog API, and the callback through which an implementation
 * reports whether the user confirmed or cancelled.
 */
package com.quarivik.commons.type.agreement;

import android.content.Context;

public interface AgreementInterface {

    /**
     * 展示user协议&隐私弹框
     *
     * @param context
     */
     void showAgreementDialog(Context context);

    void showAgreementDialog(Context context,AgreementCallback agreementCallback);


    interface AgreementCallback {

        void onConfirm(boolean isConfirm);

        void onCancel(boolean isCancel);
    }
}
