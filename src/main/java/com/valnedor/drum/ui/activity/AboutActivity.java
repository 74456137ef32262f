/*
 * Shows the about screen: after the layout is inflated and its views are bound, the version label
 * is filled from the package manager. One click handler serves two views: it closes the screen or
 * calls CommonUtil.copyQQ.
 */
package com.valnedor.drum.ui.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valnedor.drum.R;
import com.valnedor.drum.common.CommonUtil;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.img_btn_return_about)
    ImageView imgBtnReturnSetting;
    @BindView(R.id.text_btn_about_copy)
    TextView textBtnAboutCopy;
    @BindView(R.id.text_add_qq)
    TextView textAddQq;
    @BindView(R.id.tv_version)
    TextView textVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // Must follow setContentView, because binding looks views up in the inflated layout; until
        // it runs, every view field is null.
        ButterKnife.bind(this);
        textVersion.setText(versionName());
    }

    /**
     * 版本名，获取失败时为空字符串
     */
    private String versionName() {
        PackageManager manager = this.getPackageManager();
        String name = "";
        try {
            // Flag 0 asks for no extra package details, since only versionName is read.
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            name = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    @OnClick({R.id.img_btn_return_about, R.id.text_btn_about_copy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_btn_return_about:
                // Closing the activity returns to whatever screen launched it.
                finish();
                break;
            case R.id.text_btn_about_copy:
                CommonUtil.copyQQ();
                break;
            default:
                break;
        }
    }


}
