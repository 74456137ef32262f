/*
 * Binds SettingActivity's annotated fields to views in its layout and wires their clicks. The
 * constructor looks up each id, checks its type, stores it in the matching field of the target,
 * and for the seven clickable views keeps its own reference and attaches a listener that forwards
 * to onViewClicked. unbind undoes this: it nulls the target's fields, detaches every listener and
 * allows only one call, since the target reference is cleared as it goes.
 */
package com.valnedor.drum.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valnedor.drum.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null means the bindings have already been cleared.
   */
  private SettingActivity target;

  /**
   * Each clickable view is kept here as well as in the target, so unbind can still reach it to
   * remove its listener after the target's fields are nulled.
   */
  private View imgBtnReturnAboutView;

  private View layoutBtnBpmSettingView;

  private View layoutBtnBeatSettingView;

  private View layoutBtnEvaluationSettingView;

  private View layoutBtnAboutSettingView;

  private View layoutBtnAboutPrivacyView;

  private View layoutBtnAboutServiceView;

  public SettingActivity_ViewBinding(SettingActivity target) {
    // Searches from the window's decor view, which covers the whole content hierarchy; this only
    // finds the views once setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout; the description string names the field and
    // method so the error message points at what is wrong.
    view = Utils.findRequiredView(source, R.id.img_btn_return_about, "field 'imgBtnReturnSetting' and method 'onViewClicked'");
    // Throws if the found view is not an ImageView, instead of failing later with a
    // ClassCastException.
    target.imgBtnReturnSetting = Utils.castView(view, R.id.img_btn_return_about, "field 'imgBtnReturnSetting'", ImageView.class);
    imgBtnReturnAboutView = view;
    // ButterKnife's debouncing listener filters rapid repeat clicks before doClick passes the view
    // on, so a double tap does not open two dialogs or activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler use findRequiredViewAsType, which looks up and casts in one
    // step, and no separate reference is kept for them.
    target.settingBpmImg = Utils.findRequiredViewAsType(source, R.id.setting_bpm_img, "field 'settingBpmImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_btn_bpm_setting, "field 'layoutBtnBpmSetting' and method 'onViewClicked'");
    target.layoutBtnBpmSetting = Utils.castView(view, R.id.layout_btn_bpm_setting, "field 'layoutBtnBpmSetting'", RelativeLayout.class);
    layoutBtnBpmSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.settingBeatImg = Utils.findRequiredViewAsType(source, R.id.setting_beat_img, "field 'settingBeatImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_btn_beat_setting, "field 'layoutBtnBeatSetting' and method 'onViewClicked'");
    target.layoutBtnBeatSetting = Utils.castView(view, R.id.layout_btn_beat_setting, "field 'layoutBtnBeatSetting'", RelativeLayout.class);
    layoutBtnBeatSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_btn_evaluation_setting, "field 'layoutBtnEvaluationSetting' and method 'onViewClicked'");
    target.layoutBtnEvaluationSetting = Utils.castView(view, R.id.layout_btn_evaluation_setting, "field 'layoutBtnEvaluationSetting'", RelativeLayout.class);
    layoutBtnEvaluationSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_btn_about_setting, "field 'layoutBtnAboutSetting' and method 'onViewClicked'");
    target.layoutBtnAboutSetting = Utils.castView(view, R.id.layout_btn_about_setting, "field 'layoutBtnAboutSetting'", RelativeLayout.class);
    layoutBtnAboutSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Both text labels are bound here, so onResume can write to them safely only after this
    // constructor has run.
    target.textBpm = Utils.findRequiredViewAsType(source, R.id.text_bpm, "field 'textBpm'", TextView.class);
    target.textBeat = Utils.findRequiredViewAsType(source, R.id.text_beat, "field 'textBeat'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_btn_about_privacy, "field 'layoutBtnAboutPrivacy' and method 'onViewClicked'");
    target.layoutBtnAboutPrivacy = Utils.castView(view, R.id.layout_btn_about_privacy, "field 'layoutBtnAboutPrivacy'", RelativeLayout.class);
    layoutBtnAboutPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_btn_about_service, "field 'layoutBtnAboutService' and method 'onViewClicked'");
    target.layoutBtnAboutService = Utils.castView(view, R.id.layout_btn_about_service, "field 'layoutBtnAboutService'", RelativeLayout.class);
    layoutBtnAboutServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so any later call fails the check above.
    this.target = null;

    // Nulling the fields stops the activity from holding views after the bindings are released.
    target.imgBtnReturnSetting = null;
    target.settingBpmImg = null;
    target.layoutBtnBpmSetting = null;
    target.settingBeatImg = null;
    target.layoutBtnBeatSetting = null;
    target.layoutBtnEvaluationSetting = null;
    target.layoutBtnAboutSetting = null;
    target.textBpm = null;
    target.textBeat = null;
    target.layoutBtnAboutPrivacy = null;
    target.layoutBtnAboutService = null;

    // Each listener is an anonymous class that captures the target, so removing it breaks the link
    // from the view back to the activity.
    imgBtnReturnAboutView.setOnClickListener(null);
    imgBtnReturnAboutView = null;
    layoutBtnBpmSettingView.setOnClickListener(null);
    layoutBtnBpmSettingView = null;
    layoutBtnBeatSettingView.setOnClickListener(null);
    layoutBtnBeatSettingView = null;
    layoutBtnEvaluationSettingView.setOnClickListener(null);
    layoutBtnEvaluationSettingView = null;
    layoutBtnAboutSettingView.setOnClickListener(null);
    layoutBtnAboutSettingView = null;
    layoutBtnAboutPrivacyView.setOnClickListener(null);
    layoutBtnAboutPrivacyView = null;
    layoutBtnAboutServiceView.setOnClickListener(null);
    layoutBtnAboutServiceView = null;
  }
}
