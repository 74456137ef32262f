/*
 * Shows a consent dialog that cannot be cancelled, and opens the privacy policy or user agreement
 * pages it links to. Both entry methods check the acceptance flag read by UserPrivacy, and build
 * the dialog only while that flag is false. Confirming writes true and notifies the stored
 * callback; cancelling writes false and ends the process. Both agreement pages use a configured
 * online address when the network is up, and otherwise fall back to locally stored content. One
 * shared instance keeps the last callback passed in, so a callback registered earlier stays in use
 * when the one-argument overload is called.
 */
package com.quarivik.commons.type.agreement;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.quarivik.commons.CommonSdkWebViewActivity;
import com.quarivik.commons.R;
import com.quarivik.commons.config.KvConfig;
import com.quarivik.commons.util.AppInfo;
import com.quarivik.dict.SharedPrefUtils;

public class AgreementManager implements AgreementInterface {

    private static AgreementManager instance;
    /**
     * Set only by the two-argument overload and read when the user confirms; when it is null,
     * confirming just saves the flag.
     */
    private AgreementCallback agreementCallback;

    private AgreementManager() {
    }

    /**
     * The instance is created on the first call, and every later call returns that same object.
     */
    public static AgreementManager getInstance() {
        if (instance == null) {
            instance = new AgreementManager();
        }
        return instance;
    }


    @Override
    public void showAgreementDialog(Context context) {
        //检测用户是否接受过隐私
        if(!UserPrivacy.hasAcceptPrivacy()){
            // Shown only while no true acceptance flag is stored, so an accepted user does not see
            // it again unless clearPrivacyVersion resets the flag.
            showPrivacy(context);
        }
    }

    @Override
    public void showAgreementDialog(Context context, AgreementCallback agreementCallback) {
        // Stored before the check, so the confirm handler of any dialog this instance shows
        // reports to the latest callback.
        this.agreementCallback = agreementCallback;
        //检测用户是否接受过隐私
        if(!UserPrivacy.hasAcceptPrivacy()){
            showPrivacy(context);
        }
    }


    //用户协议
    public void showUserAgreement(Context context){

        // The online address is used only when the network is connected and the configured value
        // is non-empty; otherwise control falls through to the local copy.
        if(AppInfo.isNetworkConnected(context)){
            String user_agreement = (String) SharedPrefUtils.get(KvConfig.config_user_greement);
            if(!TextUtils.isEmpty(user_agreement)){
                CommonSdkWebViewActivity.LoadWebUrl(context,user_agreement);
                return;
            }
        }
        //网络协议为空或者断网了，则加载本地
        String content = (String) SharedPrefUtils.get(KvConfig.config_local_user_greement);
        // If the local value is empty too, nothing opens.
        if(!TextUtils.isEmpty(content)){
            CommonSdkWebViewActivity.LoadWebUrl(context,content);
        }
    }


    //用户隐私协议
    public void showPrivacyAgreement(Context context){

        // Same order as showUserAgreement: the online privacy address first, then the local copy,
        // and nothing if both are empty.
        if(AppInfo.isNetworkConnected(context)){
            String privacy_agreement = (String) SharedPrefUtils.get(KvConfig.config_privacy_agreement);
            if(!TextUtils.isEmpty(privacy_agreement)){
                CommonSdkWebViewActivity.LoadWebUrl(context,privacy_agreement);
                return;
            }
        }
        //网络协议为空或者断网了，则加载本地
        String content = (String) SharedPrefUtils.get(KvConfig.config_local_privacy_agreement);
        if(!TextUtils.isEmpty(content)){
            CommonSdkWebViewActivity.LoadWebUrl(context,content);
        }
    }

    /**
     * 当用户不接受时，清除掉本地保存的接受状态，下次打开时会再次弹出隐私
     *
     */
    public void clearPrivacyVersion() {
       // Writing false makes hasAcceptPrivacy return false, so the next showAgreementDialog call
       // builds the dialog again.
       SharedPrefUtils.put(UserPrivacy.HasAcceptPrivacyName,false);
    }


    private void showPrivacy( Context mContext) {

        final Dialog floatPermissionDialog = new Dialog(mContext);
        floatPermissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_commons_privacy, null);
        floatPermissionDialog.setContentView(inflate);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window win = floatPermissionDialog.getWindow();
        // Without a window the method returns before show(), so no dialog appears and no buttons
        // are wired.
        if (win ==null){
            return;
        }
        win.setBackgroundDrawable(new ColorDrawable(0));
        // Starts from the window's current attributes and changes only width and height, so the
        // window wraps its content over the transparent background set above.
        layoutParams.copyFrom(win.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        floatPermissionDialog.show();
        // The wrapped size is applied after show(), to the window that is now on screen.
        win.setAttributes(layoutParams);
        // Back presses cannot close it, so the two buttons are the only way out.
        floatPermissionDialog.setCancelable(false);

        TextView text_privacy = inflate.findViewById(R.id.text_privacy);
        TextView tv_notice = inflate.findViewById(R.id.tv_notice);
        // The first view gets the consent sentence with links; the second gets a plain notice
        // line.
        getClickableSpan(mContext,text_privacy);
        getClickableSpan2(mContext,tv_notice);

        //必须设置，否则 span 无法点击
        text_privacy.setMovementMethod(LinkMovementMethod.getInstance());

        inflate.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decline path: the stored flag is set to false, the UI thread waits one second,
                // and then the whole process exits with status 0.
                floatPermissionDialog.dismiss();
                clearPrivacyVersion();
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                System.exit(0);
            }
        });

        inflate.findViewById(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acceptance is saved before the callback runs, so code that reacts to onConfirm
                // already sees hasAcceptPrivacy return true.
                SharedPrefUtils.put(UserPrivacy.HasAcceptPrivacyName,true);
                if (agreementCallback != null) {
                    agreementCallback.onConfirm(true);
                }
                floatPermissionDialog.dismiss();
            }
        });

    }


    /**
     * Builds a welcome sentence that names the app twice, followed by the privacy policy title, a
     * joining word, the user agreement title and a full stop. It then makes each title a blue link
     * with no underline.
     */
    private void getClickableSpan(Context context, final TextView textView) {
        String appName = AppInfo.getAppName(context);
        SpannableStringBuilder spannableString = new SpannableStringBuilder();

        String first = String.format("欢迎使用\"%s\"！我们非常重视您的个人信息和隐私保护。在您用\"%s\"服务之前，请仔细阅读并同意", appName,appName);
        String p1 = "《隐私政策》";
        String second = "和";
        String p2 = "《用户协议》";
        String five = "。";


        // Worked offsets: if first has length L, the six-character privacy title spans [L, L+6),
        // the one-character joining word sits at L+6, and the six-character agreement title spans
        // [L+7, L+13). These match the ranges set below.
        spannableString.append(first).append(p1).append(second).append(p2).append(five);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xff007aff);

        //隐私政策
        ClickableSpan span_2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showPrivacyAgreement(context);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(0xff007aff);
                ds.setUnderlineText(false);
            }
        };


        // The end index is exclusive, so the range covers exactly the privacy title; tapping it
        // calls showPrivacyAgreement.
        spannableString.setSpan(colorSpan, first.length(), first.length() + p1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(span_2, first.length(), first.length() + p1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showUserAgreement(context);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(0xff007aff);
                ds.setUnderlineText(false);
            }
        };

        // The start is the sum of the three earlier pieces, so the range covers only the user
        // agreement title; tapping it calls showUserAgreement.
        spannableString.setSpan(colorSpan, first.length() + p1.length() + second.length(), first.length() + p1.length() + second.length() + p2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(span, first.length() + p1.length() + second.length(), first.length() + p1.length() + second.length() + p2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(spannableString);
    }

    /**
     * Plain text with no spans: it names the app in a statement that input is not uploaded.
     */
    private void getClickableSpan2(Context context, final TextView textView) {
        String appName = AppInfo.getAppName(context);
        String first = String.format("声明:在使用\"%s\"时，我们不会向服务器上传并保存您的输入信息。", appName);
        textView.setText(first);
    }

}
