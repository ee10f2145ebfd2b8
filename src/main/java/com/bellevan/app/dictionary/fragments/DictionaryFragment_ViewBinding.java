/*
 * Binds the DictionaryFragment's recycler view and its content, failure, empty and loading
 * containers from an inflated layout, then clears them on unbind.
 */
package com.bellevan.app.dictionary.fragments;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellevan.app.R;

public class DictionaryFragment_ViewBinding implements Unbinder {
  private DictionaryFragment target;

  public DictionaryFragment_ViewBinding(DictionaryFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent from source or has
    // another view type, so the layout must hold all five ids.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.history_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'contentView'", ViewGroup.class);
    target.failedLL = Utils.findRequiredViewAsType(source, R.id.loading_fail_ll, "field 'failedLL'", ViewGroup.class);
    target.emptyLL = Utils.findRequiredViewAsType(source, R.id.loading_empty_ll, "field 'emptyLL'", ViewGroup.class);
    target.loadingLL = Utils.findRequiredViewAsType(source, R.id.loading_ll, "field 'loadingLL'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    DictionaryFragment target = this.target;
    // Clearing target first makes a second unbind call throw here instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.contentView = null;
    target.failedLL = null;
    target.emptyLL = null;
    target.loadingLL = null;
  }
}
