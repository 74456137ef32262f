/*
 * Connects ExerciseActivity's fields and click handler to views in its layout, and later
 * disconnects them. The constructor finds five clickable views, casts them into the activity's
 * fields, and gives each one a listener that forwards to onViewClicked. It keeps them in its own
 * fields so unbind can detach the listeners. The fragment container is only looked up. unbind
 * clears everything and may run only once.
 */
package com.valnedor.drum.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valnedor.drum.R;

public class ExerciseActivity_ViewBinding implements Unbinder {
  private ExerciseActivity target;

  private View view2131296363;

  private View view2131296376;

  private View view2131296405;

  private View view2131296417;

  private View view2131296421;

  public ExerciseActivity_ViewBinding(ExerciseActivity target) {
    // The window's decor view is the root for every lookup, so this must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public ExerciseActivity_ViewBinding(final ExerciseActivity target, View source) {
    this.target = target;

    View view;
    // If this id is absent from the layout, the call fails with an error naming the field and
    // method in this text.
    view = Utils.findRequiredView(source, R.id.img_btn_close_exercise, "field 'imgBtnCloseExercise' and method 'onViewClicked'");
    target.imgBtnCloseExercise = Utils.castView(view, R.id.img_btn_close_exercise, "field 'imgBtnCloseExercise'", ImageView.class);
    view2131296363 = view;
    // Each clickable view gets its own debouncing listener, and every one of them calls the same
    // onViewClicked, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_btn_beat_exercise, "field 'textBtnBeatExercise' and method 'onViewClicked'");
    target.textBtnBeatExercise = Utils.castView(view, R.id.text_btn_beat_exercise, "field 'textBtnBeatExercise'", TextView.class);
    view2131296405 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_btn_mine, "field 'textBtnMine' and method 'onViewClicked'");
    target.textBtnMine = Utils.castView(view, R.id.text_btn_mine, "field 'textBtnMine'", TextView.class);
    view2131296417 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_btn_metronome, "field 'textBtnMetronome' and method 'onViewClicked'");
    target.textBtnMetronome = Utils.castView(view, R.id.text_btn_metronome, "field 'textBtnMetronome'", TextView.class);
    view2131296421 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_btn_piano, "field 'textBtnPiano' and method 'onViewClicked'");
    target.textBtnPiano = Utils.castView(view, R.id.text_btn_piano, "field 'textBtnPiano'", TextView.class);
    view2131296376 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The container only holds fragments and takes no clicks, so lookup and cast happen in one
    // call.
    target.fragmentExercise = Utils.findRequiredViewAsType(source, R.id.layout_exercise, "field 'fragmentExercise'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ExerciseActivity target = this.target;
    // A repeated unbind stops here, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBtnCloseExercise = null;
    target.textBtnBeatExercise = null;
    target.textBtnMine = null;
    target.textBtnMetronome = null;
    target.textBtnPiano = null;
    target.fragmentExercise = null;

    // Listeners are detached so the views no longer call into an activity whose fields have been
    // cleared.
    view2131296363.setOnClickListener(null);
    view2131296363 = null;
    view2131296405.setOnClickListener(null);
    view2131296405 = null;
    view2131296417.setOnClickListener(null);
    view2131296417 = null;
    view2131296421.setOnClickListener(null);
    view2131296421 = null;
    view2131296376.setOnClickListener(null);
    view2131296376 = null;
  }
}
