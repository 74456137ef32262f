/*
 * Decides from remote config whether to prompt for an app update, and shows the prompt dialog.
 * update() requires updates to be enabled and the configured version to be newer than the
 * installed one. It also requires that version not be skipped, unless the update is forced. The
 * skip button adds the version to the skip list in UpdateUtils, and the update button opens the
 * store page or starts an APK download through UpdateUtils. An optional callback kept in the
 * singleton hears each button press before its action runs.
 */
package com.quarivik.commons.type.update;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarivik.commons.R;
import com.quarivik.commons.config.KvConfig;
import com.quarivik.commons.util.AppInfo;

public class UpdateManager {

    private static UpdateManager instance;


    public static UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    public interface UpdateCallback {
        void update();

        void skip();

        void cancel();
    }

    /**
     * Only the two-argument checkUpdate sets this, so a later checkUpdate(context) keeps notifying
     * the previously registered callback.
     */
    private UpdateCallback mUpdateCallback = null;

    public void checkUpdate( Context context) {
        update(context);
    }

    public void checkUpdate(Context context, UpdateCallback updateCallback) {
        this.mUpdateCallback = updateCallback;
        update(context);
    }


    /**
     * Example: with updates enabled, a newer config version, that version in the skip list and no
     * forced update, no dialog appears. The same case with a forced update shows the dialog
     * anyway. Missing app_update config shows nothing.
     */
    public void update(Context context) {

        if (KvConfig.getConfig().getApp_update() != null&&KvConfig.getConfig().getApp_update().isEnable_up()) {
            if (KvConfig.isNeedUpdate(KvConfig.getUpdateVersionName(), AppInfo.getAppVersionName(context))) {
                if (!UpdateUtils.isInSkipList(KvConfig.getUpdateVersionName()) || KvConfig.isForceUpdate(context)) {
                    showUpdateDialog(context);
                }
            }
        }
    }

    private void showUpdateDialog(Context mContext) {
        final Dialog floatPermissionDialog = new Dialog(mContext);
        floatPermissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_commons_update, null);
        floatPermissionDialog.setContentView(view);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = floatPermissionDialog.getWindow();
        // Without a window nothing is shown and no callback fires.
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        params.copyFrom(window.getAttributes());
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        floatPermissionDialog.show();
        window.setAttributes(params);
        // Starts non-cancelable; the force-update check below sets the final mode.
        floatPermissionDialog.setCancelable(false);

        TextView tvUpdateTitle = view.findViewById(R.id.tv_update_title);
        TextView tvUpdatecontent = view.findViewById(R.id.tv_updatecontent);
        TextView tvUpdateLog = view.findViewById(R.id.tv_update_log);
        TextView tvSkip = view.findViewById(R.id.tv_skip);
        Button tvUpdate = view.findViewById(R.id.bt_update);
        ImageView ivClose = view.findViewById(R.id.iv_close);
        View forceUpdateView = view.findViewById(R.id.tv_force_update);

        if (KvConfig.getConfig().getApp_update()!=null&&
                KvConfig.getConfig().getApp_update().getTitle_normal() != null) {
            tvUpdateTitle.setText(KvConfig.getConfig().getApp_update().getTitle_normal());
        } else {
            tvUpdateTitle.setText("发现新版本");
        }

        StringBuilder tvContent = new StringBuilder();
        // The version line is always shown; the size is appended after three spaces only when
        // config provides it.
        tvContent.append("最新版本：V").append(KvConfig.getUpdateVersionName());
        if (KvConfig.getConfig().getApp_update()!=null&&
                KvConfig.getConfig().getApp_update().getFile_size() != null) {
            tvContent.append("   ");
            tvContent.append("新版本大小：").append(KvConfig.getConfig().getApp_update().getFile_size());
        }
        tvUpdatecontent.setText(tvContent.toString());

        // Forced mode hides skip and close and blocks back dismissal, so only the update button
        // remains.
        if (KvConfig.isForceUpdate(mContext)) {
            forceUpdateView.setVisibility(View.VISIBLE);
            tvSkip.setVisibility(View.GONE);
            floatPermissionDialog.setCancelable(false);
            ivClose.setVisibility(View.GONE);
        } else {
            forceUpdateView.setVisibility(View.GONE);
            tvSkip.setVisibility(View.VISIBLE);
            floatPermissionDialog.setCancelable(true);
            ivClose.setVisibility(View.VISIBLE);
        }

        if (KvConfig.getConfig().getApp_update()!=null&&
                KvConfig.getConfig().getApp_update().getVersion_log() != null) {
            // Config text carries literal backslash-n pairs, which become real line breaks after
            // trimming; two entries joined by such a pair show on two lines.
            tvUpdateLog.setText(KvConfig.getConfig().getApp_update().getVersion_log().trim().replace("\\n", "\n"));
        }

        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUpdateCallback != null) {
                    mUpdateCallback.skip();
                }
                floatPermissionDialog.dismiss();
                // Recording the version makes update() stay silent for this version on later
                // checks, unless it becomes forced.
                UpdateUtils.addSkipUpdate(KvConfig.getUpdateVersionName());
            }
        });

        tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUpdateCallback != null) {
                    mUpdateCallback.update();
                }
                // Market mode opens this app's store listing. Otherwise, a missing file URL means
                // the tap does nothing beyond the callback.
                if (KvConfig.isUpdateByMarket()) {
                    AppInfo.launchAppDetail(mContext, AppInfo.getPackageName(mContext));
                }else {
                    if (KvConfig.getConfig().getApp_update()!=null&&KvConfig.getConfig().getApp_update().getFile_url()!=null) {
                        UpdateUtils.DownLoadApk(mContext, KvConfig.getConfig().getApp_update().getFile_url());
                    }
                }
                // In forced mode the dialog stays open after the tap, so the user cannot continue,
                // and another tap reruns the download or store launch.
                if (!KvConfig.isForceUpdate(mContext)) {
                    floatPermissionDialog.dismiss();
                }
            }
        });
        // Close is only visible in non-forced mode.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUpdateCallback != null) {
                    mUpdateCallback.cancel();
                }
                floatPermissionDialog.dismiss();
            }
        });
    }


}
