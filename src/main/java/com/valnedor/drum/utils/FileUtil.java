package com.valnedor.drum.utils;

import android.util.Log;

import com.valnedor.drum.application.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * File helpers over the app's storage folder.
 */
public class FileUtil {
    private static final String TAG = "FileUtil";

    /**
     * Deletes the file if it is there and creates it anew, with its parent folders.
     */
    public static boolean createFileByDeleteOldFile(File file) {
        if (file == null) return false;
        if (file.exists() && !file.delete()) return false;
        if (!createOrExistsDir(file.getParentFile())) return false;
        try {
            return file.createNewFile();
        } catch (IOException e) {
            Log.e(TAG, "cannot create " + file, e);
            return false;
        }
    }

    /**
     * The file name without its folder and extension: "/a/b/Rock1.mid" gives "Rock1".
     */
    public static String getFileNameNoExtension(String filePath) {
        if (filePath == null) return null;
        String name = new File(filePath).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * Copies the asset at assetPath to the same path under the storage folder.
     */
    public static boolean putAssetsToSd(String assetPath) {
        File out = new File(MyApplication.mStorageDir, assetPath);
        if (!createOrExistsDir(out.getParentFile())) return false;
        try (InputStream in = MyApplication.getContext().getAssets().open(assetPath);
             OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            Log.e(TAG, "cannot copy asset " + assetPath, e);
            return false;
        }
    }

    public static boolean createOrExistsDir(String dirPath) {
        return dirPath != null && createOrExistsDir(new File(dirPath));
    }

    private static boolean createOrExistsDir(File dir) {
        return dir != null && (dir.exists() ? dir.isDirectory() : dir.mkdirs());
    }

    /**
     * The files in the folder, sorted by name, so that the order stays the same between calls.
     */
    public static List<File> listFilesInDir(String dirPath) {
        File[] files = dirPath == null ? null : new File(dirPath).listFiles(File::isFile);
        if (files == null) return new ArrayList<>();
        Arrays.sort(files);
        return new ArrayList<>(Arrays.asList(files));
    }

    public static boolean deleteFile(File file) {
        return file != null && (!file.exists() || (file.isFile() && file.delete()));
    }
}
