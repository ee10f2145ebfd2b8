/*
 * Binds FavouriteFragment's list view from the inflated layout and clears it on unbind; calling
 * unbind twice throws because target is nulled first.
 */
package com.bellevan.app.dictionary.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellevan.app.R;

public class FavouriteFragment_ViewBinding implements Unbinder {
  private FavouriteFragment target;

  public FavouriteFragment_ViewBinding(FavouriteFragment target, View source) {
    this.target = target;

    // The list is looked up under the history list id, and a missing id fails here.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.history_list_view, "field 'mListView'", ListView.class);
  }

  @Override
  public void unbind() {
    FavouriteFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
