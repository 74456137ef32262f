/*
 * Binds ExerciseFragment's six genre tab TextViews and its RecyclerView from the inflated layout,
 * and routes each tab click to onViewClicked. For each tab, the constructor finds the required
 * view by id, casts it into the fragment field, keeps a private reference to it and sets a
 * debouncing click listener. unbind later nulls the fragment fields, removes those listeners and
 * drops the references. unbind may run once per binding; a second call throws
 * IllegalStateException.
 */
package com.valnedor.drum.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valnedor.drum.R;

public class ExerciseFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, and that null is how a repeated unbind is detected.
   */
  private ExerciseFragment target;

  /**
   * Kept apart from the fragment fields so that unbind can still remove the listeners after those
   * fields are nulled.
   */
  private View rockView;
  private View countryView;
  private View bluesView;
  private View jazzView;
  private View rbView;
  private View electronicView;

  public ExerciseFragment_ViewBinding(final ExerciseFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the given description, when the id is absent from source, so
    // the layout must contain every tab.
    view = Utils.findRequiredView(source, R.id.text_btn_rock, "field 'textBtnRock' and method 'onViewClicked'");
    target.textBtnRock = Utils.castView(view, R.id.text_btn_rock, "field 'textBtnRock'", TextView.class);
    rockView = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself on the main
    // thread, so a fast double tap yields one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six listeners forward the clicked view, and onViewClicked tells the tabs apart by
        // its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_btn_country, "field 'textBtnCountry' and method 'onViewClicked'");
    target.textBtnCountry = Utils.castView(view, R.id.text_btn_country, "field 'textBtnCountry'", TextView.class);
    countryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_btn_blues, "field 'textBtnBlues' and method 'onViewClicked'");
    target.textBtnBlues = Utils.castView(view, R.id.text_btn_blues, "field 'textBtnBlues'", TextView.class);
    bluesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_btn_jazz, "field 'textBtnJazz' and method 'onViewClicked'");
    target.textBtnJazz = Utils.castView(view, R.id.text_btn_jazz, "field 'textBtnJazz'", TextView.class);
    jazzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_btn_rb, "field 'textBtnRb' and method 'onViewClicked'");
    target.textBtnRb = Utils.castView(view, R.id.text_btn_rb, "field 'textBtnRb'", TextView.class);
    rbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_btn_electronic, "field 'textBtnElectronic' and method 'onViewClicked'");
    target.textBtnElectronic = Utils.castView(view, R.id.text_btn_electronic, "field 'textBtnElectronic'", TextView.class);
    electronicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The list view has no click handler, so no view reference is stored for it.
    target.recycleExerciseContent = Utils.findRequiredViewAsType(source, R.id.recycle_exercise_content, "field 'recycleExerciseContent'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ExerciseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fragment code that touches these fields after unbind sees null.
    target.textBtnRock = null;
    target.textBtnCountry = null;
    target.textBtnBlues = null;
    target.textBtnJazz = null;
    target.textBtnRb = null;
    target.textBtnElectronic = null;
    target.recycleExerciseContent = null;

    // Removing the listeners stops a click on a still-attached view from reaching the fragment
    // after unbind.
    rockView.setOnClickListener(null);
    rockView = null;
    countryView.setOnClickListener(null);
    countryView = null;
    bluesView.setOnClickListener(null);
    bluesView = null;
    jazzView.setOnClickListener(null);
    jazzView = null;
    rbView.setOnClickListener(null);
    rbView = null;
    electronicView.setOnClickListener(null);
    electronicView = null;
  }
}
