/*
 * Keeps a stored set of skipped update versions, and downloads and installs APKs. The skip set
 * lives under one preferences key; isInSkipList reads it and addSkipUpdate extends it. DownLoadApk
 * queues a Wi-Fi-only system download into the app's external files directory. A Timer then polls
 * its status every second and, on success, passes the file to checkIsAndroidO. That method asks
 * for install permission where needed and otherwise opens the package installer.
 */
package com.quarivik.commons.type.update;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.quarivik.dict.SharedPrefUtils;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class UpdateUtils {

    public static String skipList ="sdkSkipList";

    /**
     * A null version, unavailable preferences or an empty stored set all give false.
     */
    public static boolean isInSkipList(String version) {
        if (version == null) {
            return false;
        }
        if (SharedPrefUtils.getPrefs() != null) {
            Set<String> skipListObj = SharedPrefUtils.getPrefs().getStringSet(skipList, new HashSet<String>());
            if (skipListObj != null && !skipListObj.isEmpty()) {
                return skipListObj.contains(version);
            }
        }
        return false;
    }


    public static void addSkipUpdate(String version) {
        Set<String> versionArray = new HashSet<>();
        if (SharedPrefUtils.getPrefs() != null) {
            // Copies the stored set before adding, since SharedPreferences forbids modifying the
            // set getStringSet returns; a version already present leaves the set unchanged.
            Set<String> skipListObj = new HashSet<>(SharedPrefUtils.getPrefs().getStringSet(skipList, new HashSet<String>()));
            skipListObj.add(version);
            SharedPrefUtils.put(skipList, skipListObj);
        } else {
            versionArray.add(version);
            SharedPrefUtils.put(skipList, versionArray);
        }
    }

    /**
     * Hold the most recently scheduled poller; each download call replaces them.
     */
    private static Timer timer;
    private static TimerTask task;
    public static void  DownLoadApk (final Context context, String urlStr) {
         if (urlStr == null) {
             return;
         }
        String DownLoadPath = context.getExternalFilesDir(null).getAbsolutePath();
        File file = new File(DownLoadPath);
        if (!file.exists()) {
            file.mkdir();
        }
        // The file name is the last path segment: "dl/app.apk" gives "app.apk". Because split
        // drops trailing empty strings, "dl/app/" gives "app".
        String[] arr = urlStr.split("/");
        final String downAppName = arr[arr.length - 1];// 取出APK名称

        File existsFile = new File(DownLoadPath, downAppName);
        // A file already saved under that name goes straight to the install step with no new
        // download. This is also how a second tap installs after permission has been granted.
        if (existsFile.exists()) {
             checkIsAndroidO(context, DownLoadPath+"/"+downAppName);
        } else {
            Toast.makeText(context, "任务已在下载中", Toast.LENGTH_SHORT).show();
            final DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(urlStr));
            request.setDestinationInExternalFilesDir(context, null, downAppName);
            // Restricted to Wi-Fi without roaming, so on mobile data the download does not
            // proceed.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
            request.setAllowedOverRoaming(false);
            request.setTitle("下载中");
            request.setDescription("安装");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setMimeType("application/vnd.android.package-archive");
            final long id = downloadManager.enqueue(request);

            final DownloadManager.Query query = new DownloadManager.Query();
            final Timer downloadTimer = new Timer();
            timer = downloadTimer;
            // Runs on the Timer's background thread, starting immediately and repeating each
            // second. Success installs and then cancels the timer; failure or a missing download
            // row also cancels it; any other status keeps polling.
            task = new TimerTask() {
                @Override
                public void run() {

                    Cursor c = downloadManager.query(query.setFilterById(id));
                    if (c != null && c.moveToFirst()) {
                        int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        if (status == DownloadManager.STATUS_SUCCESSFUL) {
                            checkIsAndroidO(context, DownLoadPath + "/" + downAppName);
                            downloadTimer.cancel();
                        } else if (status == DownloadManager.STATUS_FAILED) {
                            downloadTimer.cancel();
                        }
                        String title = c.getString(c.getColumnIndex(DownloadManager.COLUMN_TITLE));
                        String address = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        //已经下载的字节数
                        int downloadedBytes = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        //总需下载的字节数
                        int totalBytes = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                        //当前的下载进度
                        int percent = (downloadedBytes * 100) / totalBytes;
                    } else {
                        downloadTimer.cancel();
                    }
                    // Closed on every tick so each poll releases its cursor.
                    if (c != null) {
                        c.close();
                    }
                }
            };
            timer.schedule(task, 0, 1000);
        }

    }


    /**
     * On Android 8.0 and later, if this app may not install packages, it opens the unknown-sources
     * settings page for this package and returns without installing. The user must then start the
     * install again.
     */
    private static void  checkIsAndroidO(Context context, String downloadPath) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean isCheck = context.getPackageManager().canRequestPackageInstalls();

            if (!isCheck) {
                Intent selfPermissionSettingIntent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                Uri packageURI = Uri.parse(String.format("package:%s", context.getPackageName()));
                selfPermissionSettingIntent.setData(packageURI);
                context.startActivity(selfPermissionSettingIntent);
            } else {
                install(context, downloadPath);
            }

        } else {
            install(context, downloadPath);
        }
    }
    //注意，更新包的位置，要在外部可访问的存储目录中
    private static void install(Context context, String fileSaveName) {
        // NEW_TASK lets this start from a non-activity context, such as the timer thread's call
        // after a download.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File uriFile = new File(fileSaveName);
        if (uriFile.exists()) {
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            Uri apkUri = FileProvider.getUriForFile( context, context.getApplicationContext().getPackageName()+".provider", new File( fileSaveName ) );//在AndroidManifest 中的android:authorities值
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.setDataAndType( apkUri, "application/vnd.android.package-archive" );
        } else {
            intent.setDataAndType(Uri.fromFile(new File(fileSaveName)), "application/vnd.android.package-archive");//设置MIME类型
        }
        intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        context.startActivity(intent);
    }




    /**
     * Scans installed packages for an exact name match; null or empty names give false. On Android
     * 11 and later the list only includes packages visible to this app.
     */
    private static boolean checkAppInstalled(Context context, String pkg){
        if (pkg==null||pkg.isEmpty()){
            return false;
        }
        List<PackageInfo> pInfo = context.getPackageManager().getInstalledPackages(0);

        if (pInfo==null||pInfo.isEmpty()){
            return false;
        }

        for (int i = 0; i < pInfo.size(); i++) {
            if (pkg.equals(pInfo.get(i).packageName)) {
                return true;
            }
        }
        return false;
    }


}
