/*
 * Shows a full-screen, non-cancelable dialog whose container view is handed, with the caller's
 * listener, to the manager's splash wrapper to load the splash ad. launch creates and shows the
 * fragment. onCreate sets the style, and onCreateView inflates the layout and finds the container.
 * onViewCreated then starts loading or, when no listener is set, dismisses the fragment.
 */
package com.quarivik.adkit.polymers.polymer.wrapper;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarivik.adkit.basics.models.OnSplashImpl;
import com.quarivik.adkit.polymers.R;
import com.quarivik.adkit.polymers.polymer.ADTool;
import com.quarivik.adkit.polymers.polymer.adself.adview.BaseDialogFragment;

public class SplashFragment extends BaseDialogFragment {

    private final static String TAG = "SplashFragment";

    private View rootViewGroup;

    private ViewGroup flAdContainer;

    private OnSplashImpl mSplashFinishListener;

    public static SplashFragment launch(Activity activity, OnSplashImpl splashImpl) {
        SplashFragment splashFragment = new SplashFragment();
        // Set directly rather than through the arguments Bundle, so a fragment recreated by the
        // system has no listener and closes itself.
        splashFragment.mSplashFinishListener = splashImpl;
        Bundle args = new Bundle();
        splashFragment.setArguments(args);
        splashFragment.show(activity.getFragmentManager(), TAG);
        return splashFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it is in onCreate;
        // setCancelable(false) stops the back key from closing the splash.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters from XML are not applied.
        rootViewGroup = inflater.inflate(R.layout.sdk_splash_default_view, null);
        flAdContainer = (ViewGroup) rootViewGroup.findViewById(R.id.fl_ad_container);
        return rootViewGroup;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mSplashFinishListener == null) {
            // Posted so the dismissal runs after this callback returns; the state-loss variant
            // avoids an exception if the state was already saved.
            view.post(this::dismissAllowingStateLoss);
            return;
        }
        loadData();
    }

    public void loadData() {
        ADTool.getADTool().getManager().getSplashWrapper()
                .loadSplash(getActivity(), flAdContainer, mSplashFinishListener);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
