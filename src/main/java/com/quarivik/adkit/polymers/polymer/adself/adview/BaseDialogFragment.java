/*
 * Replaces DialogFragment.show with a version that sets the framework's private mDismissed and
 * mShownByMe fields by reflection, then adds this fragment with commitAllowingStateLoss so showing
 * after the host's state is saved does not throw; any exception is caught and ignored, leaving the
 * dialog unshown.
 */
package com.quarivik.adkit.polymers.polymer.adself.adview;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

import java.lang.reflect.Field;

public class BaseDialogFragment extends DialogFragment {
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            Field mDismissed = DialogFragment.class.getDeclaredField("mDismissed");
            mDismissed.setAccessible(true);
            mDismissed.set(this, false);
            Field mShownByMe = DialogFragment.class.getDeclaredField("mShownByMe");
            mShownByMe.setAccessible(true);
            mShownByMe.set(this, true);
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
        }
    }


}
