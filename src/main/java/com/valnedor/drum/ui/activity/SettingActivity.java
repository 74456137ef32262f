/*
 * Runs the settings screen. onCreate inflates the layout and binds the views, and onResume fills
 * the beat and BPM labels from shared preferences each time the screen comes to the front. One
 * click handler sends each tappable row to a dialog, the store-rating helper, AboutActivity or
 * HelpActivity. The labels are public, so code outside this class can also write to them.
 */
package com.valnedor.drum.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valnedor.drum.R;
import com.valnedor.drum.common.CommonUtil;
import com.valnedor.drum.common.Constant;
import com.valnedor.drum.common.ShowDialog;
import com.quarivik.dict.SharedPrefUtils;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.img_btn_return_about)
    ImageView imgBtnReturnSetting;
    @BindView(R.id.setting_bpm_img)
    ImageView settingBpmImg;
    @BindView(R.id.layout_btn_bpm_setting)
    RelativeLayout layoutBtnBpmSetting;
    @BindView(R.id.setting_beat_img)
    ImageView settingBeatImg;
    @BindView(R.id.layout_btn_beat_setting)
    RelativeLayout layoutBtnBeatSetting;
    @BindView(R.id.layout_btn_evaluation_setting)
    RelativeLayout layoutBtnEvaluationSetting;
    @BindView(R.id.layout_btn_about_setting)
    RelativeLayout layoutBtnAboutSetting;
    /**
     * Public so code outside this class can set the label; onResume overwrites it from preferences
     * whenever the screen resumes.
     */
    @BindView(R.id.text_bpm)
    public TextView textBpm;
    @BindView(R.id.text_beat)
    public TextView textBeat;
    @BindView(R.id.layout_btn_about_privacy)
    RelativeLayout layoutBtnAboutPrivacy;
    @BindView(R.id.layout_btn_about_service)
    RelativeLayout layoutBtnAboutService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Must come after setContentView, because binding looks the ids up in the layout just
        // inflated; until then every @BindView field is null.
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        // Read on every resume rather than once in onCreate, so values changed while the screen
        // was away appear when it returns; with nothing stored the label shows "4/4".
        textBeat.setText(SharedPrefUtils.get("beat", "4/4"));
        // The stored int is joined to a suffix, e.g. nothing stored gives 60 and the label "60
        // BPM".
        textBpm.setText(SharedPrefUtils.get("bpm", 60) + " BPM");
        super.onResume();
    }

    /**
     * All seven ids share this handler; the click listeners themselves are attached by the
     * generated binding class, which calls this method with the tapped view.
     */
    @OnClick({R.id.img_btn_return_about, R.id.layout_btn_bpm_setting, R.id.layout_btn_beat_setting, R.id.layout_btn_evaluation_setting, R.id.layout_btn_about_setting, R.id.layout_btn_about_privacy, R.id.layout_btn_about_service})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_btn_return_about:
                finish();
                break;
            case R.id.layout_btn_bpm_setting:
                ShowDialog.bpm(this);
                break;
            case R.id.layout_btn_beat_setting:
                ShowDialog.beat(this);
                break;
            case R.id.layout_btn_evaluation_setting:
                CommonUtil.launchAppDetail(this);
                break;
            case R.id.layout_btn_about_setting:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.layout_btn_about_privacy:
                // Both legal-page rows start HelpActivity with the same two extras, "title" and
                // "URL"; only the title text and the Constant URI differ.
                Intent intent = new Intent(this, HelpActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("URL", Constant.URI_PRIVACY);
                startActivity(intent);
                break;
            case R.id.layout_btn_about_service:
                Intent intent2 = new Intent(this, HelpActivity.class);
                intent2.putExtra("title", "用户协议");
                intent2.putExtra("URL", Constant.URI_SERVICE);
                startActivity(intent2);
                break;
            // Any other id falls through and does nothing.
            default:
        }
    }
}
