/*
 * Decides from remote configuration and stored counters whether to show a rating dialog, and
 * builds that dialog. showRateDialog runs the check in needShowRateDialog and only then calls
 * forceShowRate, which can also be called directly to skip the check. The dialog takes optional
 * title, subtitle and button text from the configured app rate entry. Its rate button opens the
 * app's detail page through AppInfo, and its close icon only dismisses it.
 */
package com.quarivik.commons.type.rate;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.quarivik.commons.R;
import com.quarivik.commons.config.KvConfig;
import com.quarivik.commons.util.AppInfo;
import com.quarivik.dict.ConfigBean;
import com.quarivik.dict.SharedPrefUtils;

public class RateManager {

    private static RateManager instance;

    private RateManager() {
    }

    public static RateManager getInstance() {
        if (instance == null) {
            instance = new RateManager();
        }
        return instance;
    }

    /**
     * Counts the showings allowed in this process under interval "2"; as a static field it starts
     * at 0 in each new process.
     */
    public static int rateShowTime = 0;

    public void showRateDialog(Context context){
        if(needShowRateDialog()){
            forceShowRate(context);
        }
    }

    public void forceShowRate(final Context mContext) {
        final Dialog floatPermissionDialog = new Dialog(mContext);
        floatPermissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_commons_reate, null);
        floatPermissionDialog.setContentView(inflate);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window win = floatPermissionDialog.getWindow();
        // Without a window, nothing is shown and no listeners are set.
        if (win ==null){
            return;
        }
        win.setBackgroundDrawable(new ColorDrawable(0));
        layoutParams.copyFrom(win.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        floatPermissionDialog.show();
        win.setAttributes(layoutParams);
        // Back presses cannot close it; only the rate button or the close icon dismisses it.
        floatPermissionDialog.setCancelable(false);

        ConfigBean configBean = KvConfig.getConfig();
        // Each text is replaced only when it is non-empty; otherwise the layout's default text
        // stays.
        if(configBean.getApp_rate()!=null){
            String main_title = configBean.getApp_rate().getMain_title();
            String sub_title = configBean.getApp_rate().getSub_title();
            String confirm_text = configBean.getApp_rate().getConfirm_text();
            if(!TextUtils.isEmpty(main_title)){
                TextView tv_main_title = inflate.findViewById(R.id.tv_main_title);
                tv_main_title.setText(main_title);
            }
            if(!TextUtils.isEmpty(sub_title)){
                TextView tv_subtitle = inflate.findViewById(R.id.tv_subtitle);
                tv_subtitle.setText(sub_title);
            }
            if(!TextUtils.isEmpty(confirm_text)){
                Button bt_rate = inflate.findViewById(R.id.bt_rate);
                bt_rate.setText(confirm_text);
            }
        }

        Button bt_rate = inflate.findViewById(R.id.bt_rate);
        bt_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppInfo.launchAppDetail(mContext,AppInfo.getPackageName(mContext));
                floatPermissionDialog.dismiss();
            }
        });

        View iv_close = inflate.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatPermissionDialog.dismiss();
            }
        });

    }

    /**
     * 根据配置，是否展示弹框。
     */
    private boolean needShowRateDialog() {
        ConfigBean configBean = KvConfig.getConfig();
        if(configBean.getApp_rate() ==null){
            return false;
        }

        if(!configBean.getApp_rate().isEnable_rate()){
            return false;
        }

        // The persisted total number of showings, read with 0 as the fallback; the static field
        // above counts only this process.
        Integer mRateShowTime = SharedPrefUtils.get("rateShowTime", 0);
        String rate_limit_time = configBean.getApp_rate().getRate_limit_time();
        if(rate_limit_time !=null){
            // The limit caps the persisted total; with "0" the check below never passes.
            int rateLimitTime = Integer.parseInt(rate_limit_time);
            if(mRateShowTime < rateLimitTime){
                String rate_interval = configBean.getApp_rate().getRate_interval();
                // Interval "2" shows once per process until the total reaches the limit. With
                // limit "3", the first process shows and stores 1, and a second call in that
                // process is refused because rateShowTime is 1. The next two processes store 2 and
                // 3, and after that 3 < 3 fails.
                if ("2".equals(rate_interval)){
                    if(rateShowTime ==0){
                        rateShowTime+=1;
                        SharedPrefUtils.put("rateShowTime",mRateShowTime+1);
                        return true;
                    }
                }else if("1".equals(rate_interval)){
                    // Interval "1" shows only while the stored total is 0, then stores 1, so the
                    // dialog appears at most once.
                    if(mRateShowTime ==0){
                        SharedPrefUtils.put("rateShowTime",1);
                        return true;
                    }
                }
            }
        }
        // Also reached for any other interval value, a missing limit, or a repeat call that the
        // checks above refused.
        return false;
    }


}
