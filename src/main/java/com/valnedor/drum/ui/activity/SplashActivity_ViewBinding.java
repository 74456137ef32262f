/*
 * Binds SplashActivity's two FrameLayout fields to their views by id, and clears them again. The
 * one-argument constructor searches the window's decor view. unbind may run only once: afterwards
 * the fields are null, and a second call throws.
 */
package com.valnedor.drum.ui.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valnedor.drum.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    // The lookup fails with an error naming the quoted field if the id is absent or the view is
    // not a FrameLayout.
    target.rootViewSplash = Utils.findRequiredViewAsType(source, R.id.root_view_splash, "field 'rootViewSplash'", FrameLayout.class);
    target.adViewSplash = Utils.findRequiredViewAsType(source, R.id.ad_view_splash, "field 'adViewSplash'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeated unbind hit the check above.
    this.target = null;

    target.rootViewSplash = null;
    target.adViewSplash = null;
  }
}
