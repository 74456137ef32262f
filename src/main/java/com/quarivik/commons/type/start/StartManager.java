/*
 * Runs the privacy-consent step at app launch, then fetches remote configuration. startApp reads
 * two stored flags through UserPrivacy. On a first start without consent it shows a non-cancelable
 * dialog; in every other case it goes straight to a ConfigMapLoader request. The request result
 * reaches the callback saved by the latest startApp call: onConfirm when consent is stored,
 * onCancel when it is not. The dialog buttons store both flags through SharedPrefUtils before
 * making the same request.
 */
package com.quarivik.commons.type.start;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quarivik.commons.CommonSdkWebViewActivity;
import com.quarivik.commons.R;
import com.quarivik.commons.config.KvConfig;
import com.quarivik.commons.type.agreement.AgreementInterface;
import com.quarivik.commons.type.agreement.UserPrivacy;
import com.quarivik.commons.util.AppInfo;
import com.quarivik.dict.ConfigMapLoader;
import com.quarivik.dict.SharedPrefUtils;

public class StartManager {
    private static StartManager instance;
    private StartManager() {
    }
    public static StartManager getInstance() {
        if (instance == null) {
            instance = new StartManager();
        }
        return instance;
    }

    /**
     * Set by each startApp call and read only when a config request finishes. A newer startApp
     * call therefore sends the result of a request still in flight to the new callback, and a null
     * callback drops the result.
     */
    private  AgreementInterface.AgreementCallback agreementCallback = null;

    /**
     * Four cases. A first start without consent shows the dialog and reports nothing until a
     * button is tapped. Stored consent reports onConfirm, on a first start or not. A later start
     * without consent reports onCancel with no dialog. Returns the shared instance for chaining.
     */
    public StartManager startApp(Context mContext, AgreementInterface.AgreementCallback agreementCallback) {
        this.agreementCallback = agreementCallback;
        if (UserPrivacy.isFirstStart()) {
            if (!UserPrivacy.hasAcceptPrivacy()) {
                APPStart(mContext);
            } else {
                requestConfig();
            }
        } else {
            if (!UserPrivacy.hasAcceptPrivacy()) {
                requestConfigOnCancel();
            } else {
                requestConfig();
            }
        }
        return instance;
    }


    private void requestConfig() {
        ConfigMapLoader.getInstance().request(new ConfigMapLoader.RequestListener() {
            @Override
            public void hasConfig(boolean hasConfig) {
                if (agreementCallback != null) {
                    agreementCallback.onConfirm(hasConfig);
                }
            }
        });
    }

    /**
     * Still fetches configuration after consent was refused, so the caller learns through onCancel
     * whether config is available.
     */
    private void requestConfigOnCancel() {
        ConfigMapLoader.getInstance().request(new ConfigMapLoader.RequestListener() {
            @Override
            public void hasConfig(boolean hasConfig) {
                if (agreementCallback != null) {
                    agreementCallback.onCancel(hasConfig);
                }
            }
        });
    }


    /**
     * If the dialog has no window the method returns before show, so neither flag is written and
     * no callback fires for this launch.
     */
    private void APPStart(Context mContext) {
        final Dialog floatPermissionDialog = new Dialog(mContext);
        floatPermissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_commons_app_start, null);
        floatPermissionDialog.setContentView(view);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = floatPermissionDialog.getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Starts from the window's current attributes and only overrides the size to wrap the
        // content; the attributes are applied after show().
        params.copyFrom(window.getAttributes());
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        floatPermissionDialog.show();
        window.setAttributes(params);
        // Non-cancelable, so back presses and outside taps cannot close it; only the two buttons
        // dismiss it, and each writes the flags and triggers a callback.
        floatPermissionDialog.setCancelable(false);
        TextView privacyView = view.findViewById(R.id.text_privacy);
        TextView noticeView = view.findViewById(R.id.tv_notice);
        TextView mDisagree =  view.findViewById(R.id.bt_cancel);
        TextView mAgree =  view.findViewById(R.id.bt_confirm);

        getClickableSpan(mContext,privacyView);
        getClickableSpan2(mContext,noticeView);

        // Clickable spans only respond to taps with LinkMovementMethod; the notice view holds
        // plain text and needs none.
        privacyView.setMovementMethod(LinkMovementMethod.getInstance());

        mDisagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores first-start as false and consent as false under UserPrivacy's keys, then
                // still requests config so the caller receives onCancel.
                SharedPrefUtils.put(UserPrivacy.IsFirstStart,false);
                SharedPrefUtils.put(UserPrivacy.HasAcceptPrivacyName,false);
                requestConfigOnCancel();
                floatPermissionDialog.dismiss();

            }
        });

        mAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // Stores consent as true before requesting, so the result is reported through
                 // onConfirm.
                 SharedPrefUtils.put(UserPrivacy.IsFirstStart, false);
                 SharedPrefUtils.put(UserPrivacy.HasAcceptPrivacyName, true);
                 requestConfig();
                 floatPermissionDialog.dismiss();
            }
        });
    }

    /**
     * Builds the intro sentence with two tappable titles and places the spans by character
     * offsets. Each bracketed title is six characters and the connector between them is one. With
     * text1 of length L, the privacy span covers [L, L+6) and the user span covers [L+7, L+13).
     * Changing any literal here means updating those offsets.
     */
    private void getClickableSpan(final Context context,TextView view) {
      String  appName = AppInfo.getAppName(context);
        SpannableStringBuilder spanStr = new SpannableStringBuilder();
        String text1 = String.format("欢迎使用\"%s\"！我们非常重视您的个人信息和隐私保护。在您用\"%s\"服务之前，请认真阅读",appName, appName);
        String text2 = ",您同意并接受全部条款后方可开始使用\"" + appName + "\"。";
        spanStr.append(text1).append("《隐私政策》").append("及").append("《用户协议》").append(text2);
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(0xFF007AFF);
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Prefers the configured online URL when the network is up. When offline, or when
                // that value is empty, it falls back to the local URL; if both are empty the tap
                // does nothing.
                if (AppInfo.isNetworkConnected(context)) {
                    String configUrl = (String) SharedPrefUtils.get(KvConfig.config_privacy_agreement);
                    if (!TextUtils.isEmpty(configUrl)) {
                        CommonSdkWebViewActivity.LoadWebUrl(context, configUrl);
                        return;
                    }
                }
                String url = (String) SharedPrefUtils.get(KvConfig.config_local_privacy_agreement);
                if (!TextUtils.isEmpty(url)) {
                    CommonSdkWebViewActivity.LoadWebUrl(context, url);

                }
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Overrides the default link look: the same blue as the foreground span, and no
                // underline.
                ds.setColor(0xFF007AFF);
                ds.setUnderlineText(false);
            }
        };
        spanStr.setSpan(blueSpan, text1.length(), text1.length() + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(privacySpan, text1.length(), text1.length() + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan userSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {

                if (AppInfo.isNetworkConnected(context)) {
                    String configUrl  = (String) SharedPrefUtils.get(KvConfig.config_user_greement);
                    if (!TextUtils.isEmpty(configUrl)) {
                        CommonSdkWebViewActivity.LoadWebUrl(context, configUrl);
                        return;
                    }
                }
                String url = (String) SharedPrefUtils.get(KvConfig.config_local_user_greement);
                if (!TextUtils.isEmpty(url)) {
                    CommonSdkWebViewActivity.LoadWebUrl(context, url);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(0xFF007AFF);
                ds.setUnderlineText(false);
            }
        };
        // Skips the six-character privacy title and the one-character connector; for example, L =
        // 40 gives start 47 and the span [47, 53).
        int start = text1.length() + 6 + 1;
        spanStr.setSpan(blueSpan, start, start + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(userSpan, start, start + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(spanStr);
    }

    private void getClickableSpan2(final Context context, TextView textView) {
        String appName = AppInfo.getAppName(context);
        String notice = String.format("您可以在系统设置中找到\"%s\"查看或者修改授权,但可能会影响部分功能的使用。", appName);
        textView.setText(notice);
    }


    /**
     * Resets consent to false and stores null under the first-start key, not the false the dialog
     * buttons write. It does not touch the saved callback or any open dialog.
     */
    public void clearPrivacyVersion() {
        SharedPrefUtils.put(UserPrivacy.HasAcceptPrivacyName, false);
        SharedPrefUtils.put(UserPrivacy.IsFirstStart, null);
    }
}
