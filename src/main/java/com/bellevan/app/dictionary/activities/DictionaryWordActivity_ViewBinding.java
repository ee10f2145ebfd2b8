/*
 * Wires six views of a DictionaryWordActivity's layout into the activity's fields and clears them
 * again. The one-argument constructor searches the window's decor view, and the two-argument one
 * searches any given root view. Each lookup fails with an exception if its id is missing or the
 * view has the wrong type. unbind may succeed only once, and it leaves the activity's bound fields
 * null.
 */
package com.bellevan.app.dictionary.activities;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellevan.app.R;

public class DictionaryWordActivity_ViewBinding implements Unbinder {
  private DictionaryWordActivity target;

  public DictionaryWordActivity_ViewBinding(DictionaryWordActivity target) {
    // Searching the decor view covers the activity's whole content, so the layout must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public DictionaryWordActivity_ViewBinding(DictionaryWordActivity target, View source) {
    this.target = target;

    target.mHeadWordTextView = Utils.findRequiredViewAsType(source, R.id.head_word_text_view, "field 'mHeadWordTextView'", TextView.class);
    target.mPronunciationTextView = Utils.findRequiredViewAsType(source, R.id.word_pronunciation, "field 'mPronunciationTextView'", TextView.class);
    target.pronounceWordIB = Utils.findRequiredViewAsType(source, R.id.speak_head_word_ib, "field 'pronounceWordIB'", ImageButton.class);
    target.headerRL = Utils.findRequiredViewAsType(source, R.id.word_activity_header_rl, "field 'headerRL'", RelativeLayout.class);
    target.oneLineDefinition = Utils.findRequiredViewAsType(source, R.id.word_one_definition, "field 'oneLineDefinition'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.word_list_view, "field 'mListView'", ListView.class);
  }

  @Override
  public void unbind() {
    DictionaryWordActivity target = this.target;
    // A second call finds target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeadWordTextView = null;
    target.mPronunciationTextView = null;
    target.pronounceWordIB = null;
    target.headerRL = null;
    target.oneLineDefinition = null;
    target.mListView = null;
  }
}
