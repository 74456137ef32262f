/*
 * Connects AboutActivity's fields and click handler to views in its layout, and later disconnects
 * them. The constructor finds each view by id, casts it and stores it in the activity. The two
 * clickable views get a listener that forwards to onViewClicked. They are also kept in this
 * object's own fields so unbind can detach those listeners. unbind clears the activity's fields
 * and listeners, and it may run only once.
 */
package com.valnedor.drum.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valnedor.drum.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View view2131296353;

  private View view2131296413;

  public AboutActivity_ViewBinding(AboutActivity target) {
    // With only the activity given, the window's decor view is the root for every lookup, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // A missing id fails with an error that names the field and method in this text, instead of
    // yielding null.
    view = Utils.findRequiredView(source, R.id.img_btn_return_about, "field 'imgBtnReturnSetting' and method 'onViewClicked'");
    target.imgBtnReturnSetting = Utils.castView(view, R.id.img_btn_return_about, "field 'imgBtnReturnSetting'", ImageView.class);
    view2131296413 = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_btn_about_copy, "field 'textBtnAboutCopy' and method 'onViewClicked'");
    target.textBtnAboutCopy = Utils.castView(view, R.id.text_btn_about_copy, "field 'textBtnAboutCopy'", TextView.class);
    view2131296353 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views have no click handling, so lookup and cast happen in one call.
    target.textAddQq = Utils.findRequiredViewAsType(source, R.id.text_add_qq, "field 'textAddQq'", TextView.class);
    target.textVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'textVersion'", TextView.class);
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind ends here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBtnReturnSetting = null;
    target.textBtnAboutCopy = null;
    target.textAddQq = null;
    target.textVersion = null;

    view2131296413.setOnClickListener(null);
    view2131296413 = null;
    view2131296353.setOnClickListener(null);
    view2131296353 = null;
  }
}
