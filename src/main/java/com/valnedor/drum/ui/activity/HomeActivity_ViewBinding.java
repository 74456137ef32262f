/*
 * Connects HomeActivity's layout to its fields and click handler, and undoes that on unbind. The
 * constructor looks up each view by id, casts it to the field's type and assigns it. The eight
 * clickable views are also kept in private fields and get a debouncing listener that forwards the
 * clicked view to onViewClicked. unbind clears the activity's fields and those listeners, and only
 * the first call succeeds.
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
import com.valnedor.drum.ui.view.DrumComponentView;

public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; null marks bindings as already cleared.
   */
  private HomeActivity target;

  /**
   * These view fields exist only so unbind can remove the listeners it set.
   */
  private View viewPopularSongPractice;

  private View viewStartRecording;

  private View viewBPM;

  private View viewBeat;

  private View viewHelp;

  private View viewFull;

  private View viewSetting;

  private View viewStop;

  /**
   * Uses the window's decor view as the root, so ids are searched across the whole activity
   * layout.
   */
  public HomeActivity_ViewBinding(HomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description when the id is absent, and castView fails when
    // the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.text_popular_song_practice, "field 'textPopularSongPractice' and method 'onViewClicked'");
    target.textPopularSongPractice = Utils.castView(view, R.id.text_popular_song_practice, "field 'textPopularSongPractice'", TextView.class);
    viewPopularSongPractice = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks; doClick passes the view so
    // onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_start_recording, "field 'textStartRecording' and method 'onViewClicked'");
    target.textStartRecording = Utils.castView(view, R.id.text_start_recording, "field 'textStartRecording'", TextView.class);
    viewStartRecording = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_BPM, "field 'textBPM' and method 'onViewClicked'");
    target.textBPM = Utils.castView(view, R.id.text_BPM, "field 'textBPM'", TextView.class);
    viewBPM = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_beat, "field 'textBeat' and method 'onViewClicked'");
    target.textBeat = Utils.castView(view, R.id.text_beat, "field 'textBeat'", TextView.class);
    viewBeat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_btn_home_help, "field 'imgBtnHomeHelp' and method 'onViewClicked'");
    target.imgBtnHomeHelp = Utils.castView(view, R.id.img_btn_home_help, "field 'imgBtnHomeHelp'", ImageView.class);
    viewHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A view with no click method is looked up and cast in one step and is not stored here.
    target.layoutHomeTopFeatures = Utils.findRequiredViewAsType(source, R.id.layout_home_top_features, "field 'layoutHomeTopFeatures'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.img_btn_home_full, "field 'imgBtnHomeFull' and method 'onViewClicked'");
    target.imgBtnHomeFull = Utils.castView(view, R.id.img_btn_home_full, "field 'imgBtnHomeFull'", ImageView.class);
    viewFull = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The pads get no listener here; only their fields are set.
    target.imgBassDrum36 = Utils.findRequiredViewAsType(source, R.id.img_bass_drum_36, "field 'imgBassDrum36'", DrumComponentView.class);
    target.imgSnareDrum38 = Utils.findRequiredViewAsType(source, R.id.img_snare_drum_38, "field 'imgSnareDrum38'", DrumComponentView.class);
    target.imgFloorTom43 = Utils.findRequiredViewAsType(source, R.id.img_floor_tom_43, "field 'imgFloorTom43'", DrumComponentView.class);
    target.imgLeftMidTom47 = Utils.findRequiredViewAsType(source, R.id.img_left_mid_tom_47, "field 'imgLeftMidTom47'", DrumComponentView.class);
    target.imgRightMidTom45 = Utils.findRequiredViewAsType(source, R.id.img_right_mid_tom_45, "field 'imgRightMidTom45'", DrumComponentView.class);
    target.imgRideCymbal51 = Utils.findRequiredViewAsType(source, R.id.img_ride_cymbal_51, "field 'imgRideCymbal51'", DrumComponentView.class);
    target.imgCrashCymbal49 = Utils.findRequiredViewAsType(source, R.id.img_crash_cymbal_49, "field 'imgCrashCymbal49'", DrumComponentView.class);
    target.imgHiHat44 = Utils.findRequiredViewAsType(source, R.id.img_hi_hat_44, "field 'imgHiHat44'", DrumComponentView.class);
    view = Utils.findRequiredView(source, R.id.img_btn_home_setting, "field 'imgBtnHomeSetting' and method 'onViewClicked'");
    target.imgBtnHomeSetting = Utils.castView(view, R.id.img_btn_home_setting, "field 'imgBtnHomeSetting'", ImageView.class);
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_stop, "field 'textStop' and method 'onViewClicked'");
    target.textStop = Utils.castView(view, R.id.text_stop, "field 'textStop'", TextView.class);
    viewStop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // A second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding its views after unbind.
    target.textPopularSongPractice = null;
    target.textStartRecording = null;
    target.textBPM = null;
    target.textBeat = null;
    target.imgBtnHomeHelp = null;
    target.layoutHomeTopFeatures = null;
    target.imgBtnHomeFull = null;
    target.imgBassDrum36 = null;
    target.imgSnareDrum38 = null;
    target.imgFloorTom43 = null;
    target.imgLeftMidTom47 = null;
    target.imgRightMidTom45 = null;
    target.imgRideCymbal51 = null;
    target.imgCrashCymbal49 = null;
    target.imgHiHat44 = null;
    target.imgBtnHomeSetting = null;
    target.textStop = null;

    // Removing the listeners drops their references to target, since each anonymous listener
    // captures it.
    viewPopularSongPractice.setOnClickListener(null);
    viewPopularSongPractice = null;
    viewStartRecording.setOnClickListener(null);
    viewStartRecording = null;
    viewBPM.setOnClickListener(null);
    viewBPM = null;
    viewBeat.setOnClickListener(null);
    viewBeat = null;
    viewHelp.setOnClickListener(null);
    viewHelp = null;
    viewFull.setOnClickListener(null);
    viewFull = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
    viewStop.setOnClickListener(null);
    viewStop = null;
  }
}
