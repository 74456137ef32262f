/*
 * Binds MineFragment's RecyclerView from the inflated layout and clears that field on unbind.
 * findRequiredViewAsType fails when the id is missing or the view is not a RecyclerView.
 */
package com.valnedor.drum.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valnedor.drum.R;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    target.recycleMineContent = Utils.findRequiredViewAsType(source, R.id.recycle_mine_content, "field 'recycleMineContent'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // target is nulled right after this check, so any later call to unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleMineContent = null;
  }
}
