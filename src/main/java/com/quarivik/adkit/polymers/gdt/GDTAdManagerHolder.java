/*
 * Runs GDT SDK initialization once per process behind a static flag. init calls initWith only
 * while the flag is unset, and get returns the manager only after initialization has succeeded,
 * otherwise null.
 */
package com.quarivik.adkit.polymers.gdt;

import android.content.Context;

import com.qq.e.comm.managers.GDTADManager;

public class GDTAdManagerHolder {

    /**
     * Set only after initWith returns without an exception.
     */
    private static boolean sInit;

    public static GDTADManager get() {
        if (!sInit) {
            return null;
        } else {
            return GDTADManager.getInstance();
        }
    }

    /**
     * 执行一次初始化即可在SDK其他地方调用
     *
     * @param context
     * @param appKey
     */
    public static void init(Context context, String appKey) {
        // get() is null exactly while sInit is false, so this is the not-yet-initialized check.
        if (get() == null)
            doInit(context, appKey);
    }

    private static void doInit(Context context, String appKey) {
        if (!sInit) {
            try {
                GDTADManager.getInstance().initWith(context, appKey);
                sInit = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
