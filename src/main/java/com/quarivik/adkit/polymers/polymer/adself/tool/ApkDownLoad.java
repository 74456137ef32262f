/*
 * Handles a tap on a self-served app ad. DownLoadApk drops taps that come too quickly and offers
 * to launch the advertised app if its package is installed. If an APK of that name is already in
 * the app's external files folder, it installs that file. Otherwise it queues a Wi-Fi-only
 * download with the system DownloadManager, and a Timer polls it once a second and opens the
 * installer on success. The last-click time, task and timer are static, so each new download
 * overwrites the fields set by earlier ones.
 */
package com.quarivik.adkit.polymers.polymer.adself.tool;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.quarivik.adkit.polymers.polymer.adself.data.SelfAdData;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ApkDownLoad {
    static final int INSTALL_PACKAGES_REQUESTCODE = 2000;
    //上次点击时间
    private static long lastClickTime = 0;
    //最小点击间隔
    private static final int MIN_CLICK_DELAY_TIME = 1500;
    //下载监听
    private static TimerTask task;
    /**
     * Holds the most recent polling timer, and each new download overwrites it.
     */
    private static Timer timer;

    public static void DownLoadApk(final Context context, final SelfAdData adData) {
        // isFastClick returns false when less than 1500 ms have passed since its previous call, so
        // rapid repeat taps do nothing.
        if (!isFastClick()) {
            return;
        }
        if (adData == null) {
            return;
        }
        // An installed package takes priority over any download, and the user is asked whether to
        // open it.
        if (checkAppInstalled(context, adData.getPackage_name())) {
            //已安装APK
            singleClick(context, adData);
            return;
        }
        //未安装APK 下载安装
        final String DownLoadPath = context.getExternalFilesDir(null).getAbsolutePath();
        File file = new File(DownLoadPath);
        if (!file.exists()) {//如果文件夹不存在
            file.mkdir();//创建文件夹
        }
        if (!TextUtils.isEmpty(adData.getUrl())) {
            // The file name comes from the ad's name: a name of "Foo" gives "Foo.apk" in the
            // download folder.
            final String downAppName = adData.getName() + ".apk";
            File file1 = new File(DownLoadPath, downAppName);
            // The canonical-path check rejects names that resolve outside the folder, such as ones
            // containing "../", before any file is opened or downloaded.
            if (!isInsideDir(file, file1)) {
                return;
            }
            // An existing file of that name is treated as complete and goes to the installer
            // without a new download.
            if (file1.exists()) {
                //如果已经下载安装到本地 直接打开安装
                checkIsAndroidO(context, DownLoadPath + "/" + downAppName);
                return;
            }
            //apk文件不存在则，开始下载该apk文件
            Toast.makeText(context, adData.getName() + "正在下载中", Toast.LENGTH_SHORT).show();
            final DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Uri uri = Uri.parse(adData.getUrl().trim());
            if (uri == null) {
                return;
            }
            String scheme = uri.getScheme();
            // Only http and https URLs are queued; for any other scheme the call ends quietly
            // after the toast has already been shown.
            if (scheme != null && (scheme.equals("http") || scheme.equals("https"))) {
                DownloadManager.Request request = new DownloadManager.Request(uri);
                // The destination matches DownLoadPath/downAppName, which is where the
                // existing-file check and the poller look.
                request.setDestinationInExternalFilesDir(context, null, downAppName);
                // With Wi-Fi only and roaming disabled, a request made on mobile data waits in the
                // queue while the poller keeps running.
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);//设置什么网络情况下可供下载
                request.setAllowedOverRoaming(false);//设置是否允许漫游
                request.setTitle(adData.getName());//设置下载中通知栏提示的标题
                request.setDescription("安装");//设置下载中通知栏提示的介绍
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);//下载进行中和下载完成时都显示通知栏
                request.setMimeType("application/vnd.android.package-archive");//设置下载文件类型，此处表示apk文件
                final long downloadId = downloadManager.enqueue(request);//将请求加入请求队列，会返回一个下载ID，根据下载ID可以取消下载，或者查询下载信息
                DownloadManager.Query query = new DownloadManager.Query();
                // Each download gets its own Timer, and the task cancels this local reference
                // rather than the shared field, so a later download replacing the field does not
                // stop this one.
                final Timer downloadTimer = new Timer();
                timer = downloadTimer;
                task = new TimerTask() {
                    public void run() {
                        // Runs every second, starting at once, and reads the single row for this
                        // download id.
                        Cursor cursor = downloadManager.query(query.setFilterById(downloadId));
                        if (cursor != null && cursor.moveToFirst()) {
                            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                            // Success opens the installer and stops polling; failure only stops
                            // polling; pending or running statuses leave the timer going.
                            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                                checkIsAndroidO(context, DownLoadPath + "/" + downAppName);
                                downloadTimer.cancel();
                            } else if (status == DownloadManager.STATUS_FAILED) {
                                downloadTimer.cancel();
                            }
                            String title = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE));
                            String address = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                            // Integer percentage, e.g. 3,000,000 of 12,000,000 bytes gives
                            // 300,000,000 / 12,000,000 = 25.
                            int progress = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)) * 100 / cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                        } else {
                            // If there is no row for the id, such as after the download is
                            // removed, polling ends.
                            downloadTimer.cancel();
                        }
                        cursor.close();
                    }
                };
                timer.schedule(task, 0, 1000);//1秒走一次
            }
        }
    }

    /**
     * Passes straight through to install on every API level.
     */
    private static void checkIsAndroidO(final Context context, String path) {
        install(context, path);
    }

    private static boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // The appended separator stops a sibling such as "/files2/x.apk" from matching the
            // folder "/files", and the folder itself also fails; an IOException while resolving
            // either path counts as outside.
            return filePath.startsWith(dirPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }


    private static void install(final Context context, String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File apkFile = new File(filePath);
        apkFile.exists();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Failures to start the installer, such as no activity handling the intent, are printed
        // and swallowed.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static boolean checkAppInstalled(Context context, String pkgName) {
        if (pkgName == null || pkgName.isEmpty()) {
            return false;
        }
        final PackageManager packageManager = context.getPackageManager();
        // Scans the installed-package list for an exact name match; a null or empty name counts as
        // not installed.
        List<PackageInfo> info = packageManager.getInstalledPackages(0);
        if (info == null || info.isEmpty()) {
            return false;
        }
        for (int i = 0; i < info.size(); i++) {
            if (pkgName.equals(info.get(i).packageName)) {
                return true;
            }
        }
        return false;
    }


    //一键直达
    public static void singleClick(final Context context, final SelfAdData adData) {
        final PackageManager packageManager = context.getPackageManager();
        PackageInfo pInfo = null;
        try {
            // If the package has gone since the installed check, getPackageInfo throws
            // NameNotFoundException, so no dialog appears and only the stack trace is printed.
            pInfo = packageManager.getPackageInfo(adData.getPackage_name(), 0);
            String AppName = pInfo.applicationInfo.loadLabel(packageManager).toString();
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("是否打开跳转到" + AppName);
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent intent = new Intent();
                    // The launch intent is resolved on confirm, not when the dialog opens, and a
                    // package with no launchable activity gives null, so nothing starts.
                    Intent resolveIntent = packageManager.getLaunchIntentForPackage(adData.getPackage_name());
                    if (resolveIntent != null) {
                        context.startActivity(resolveIntent);
                    }
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean flag = false;

        // For example, a previous call at 10,000 ms and this one at 11,200 ms gives 1,200 < 1,500,
        // so it returns false; at 11,500 ms or later it returns true.
        if (time - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        // The time is stamped on both outcomes, so continuous tapping keeps returning false until
        // a 1.5-second pause.
        lastClickTime = time;
        return flag;
    }
}
