/*
 * Runs the startup screen. onCreate configures ArkTool with the build channel, then starts its
 * agreement flow. Both answers set up the ad settings and load a splash ad into adViewSplash, but
 * only confirming also starts Umeng analytics. The ad callbacks move on to HomeActivity and finish
 * this screen. Implementing CancelAdapt opts this activity out of AutoSize's screen adaptation.
 */
package com.valnedor.drum.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarivik.adkit.basics.models.OnSplashImpl;
import com.quarivik.adkit.polymers.polymer.ADTool;
import com.quarivik.commons.ArkTool;
import com.quarivik.commons.type.agreement.AgreementInterface;
import com.leon.channel.helper.ChannelReaderUtil;
import com.valnedor.drum.R;
import com.umeng.commonsdk.UMConfigure;

import me.jessyan.autosize.internal.CancelAdapt;

public class SplashActivity extends BaseActivity implements CancelAdapt {

    @BindView(R.id.root_view_splash)
    FrameLayout rootViewSplash;
    @BindView(R.id.ad_view_splash)
    FrameLayout adViewSplash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        // The channel is read from the installed package by ChannelReaderUtil and passed on with
        // the default configuration.
        ArkTool.setDefaultConfig(this, ChannelReaderUtil.getChannel(this));
        ArkTool.getStartManager().startApp(this, new AgreementInterface.AgreementCallback() {
            @Override
            public void onConfirm(boolean b) {
                // Ad settings are initialized before the splash load in both branches, since
                // loadSplashAd uses the manager that initialize sets up.
                initUmeng();
                initAdConfig();
                loadSplashAd();
            }

            @Override
            public void onCancel(boolean b) {
                // Cancelling skips initUmeng, so analytics is not started; ads still load.
                initAdConfig();
                loadSplashAd();
            }
        });
    }

    private void loadSplashAd() {
        // Both the "should launch" callback and the "ad disabled" callback lead to launchHome;
        // closing the ad does not navigate by itself.
        ADTool.getADTool().getManager().getSplashWrapper().loadSplash(this, adViewSplash, new OnSplashImpl() {
            @Override
            public void onAdShouldLaunch() {
                launchHome();
            }

            @Override
            public void onAdClosed(String platform) {
                super.onAdClosed(platform);
            }

            @Override
            public void onAdDisable() {
                launchHome();
            }
        });
    }

    private void initAdConfig() {
        ADTool.initialize(new ADTool.Builder()
                .setDebugMode(false)
                .build());
    }

    private void initUmeng() {
        String channel = ChannelReaderUtil.getChannel(getApplicationContext());
        // isEmpty is true for null and for "", and either case falls back to a fixed channel name.
        if (TextUtils.isEmpty(channel)) {
            channel = "adesk";
        }
        UMConfigure.setLogEnabled(true);
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY",
                channel, UMConfigure.DEVICE_TYPE_PHONE,null);
        UMConfigure.setProcessEvent(true);
    }

    private void launchHome() {
        // Once the first callback has called finish(), isFinishing() is true, so a second callback
        // returns here and starts no second HomeActivity.
        if (isFinishing())
            return;
        startActivity(new Intent(this, HomeActivity.class));
        // Finishing removes the splash from the back stack, so pressing Back on the home screen
        // does not return to it.
        finish();
    }
}
