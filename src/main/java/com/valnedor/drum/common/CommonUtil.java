package com.valnedor.drum.common;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.quarivik.commons.util.AppInfo;
import com.valnedor.drum.R;
import com.valnedor.drum.application.MyApplication;

public class CommonUtil {

    /**
     * Puts the support QQ number on the clipboard and tells the user so.
     */
    public static void copyQQ() {
        Context context = MyApplication.getContext();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("QQ", context.getString(R.string.drum_qq)));
        Toast.makeText(context, R.string.drum_qq_copied, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens this app's page in the app store.
     */
    public static void launchAppDetail(Activity activity) {
        AppInfo.launchAppDetail(activity, activity.getPackageName());
    }
}
