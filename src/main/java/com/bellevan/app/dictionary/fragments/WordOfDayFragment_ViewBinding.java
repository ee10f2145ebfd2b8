/*
 * Binds the WordOfDayFragment's headword, pronunciation and definition text views, speak button,
 * list and header layout from one source view, and unbinding nulls each of those six fields so the
 * fragment stops holding views.
 */
package com.bellevan.app.dictionary.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellevan.app.R;

public class WordOfDayFragment_ViewBinding implements Unbinder {
  private WordOfDayFragment target;

  public WordOfDayFragment_ViewBinding(WordOfDayFragment target, View source) {
    this.target = target;

    // Every lookup is required: if any of the six ids is missing or of a different view type,
    // construction fails at that field and later fields stay unset.
    target.mHeadWordTextView = Utils.findRequiredViewAsType(source, R.id.head_word_text_view, "field 'mHeadWordTextView'", TextView.class);
    target.mPronunciationTextView = Utils.findRequiredViewAsType(source, R.id.word_pronunciation, "field 'mPronunciationTextView'", TextView.class);
    target.pronounceWordIB = Utils.findRequiredViewAsType(source, R.id.speak_head_word_ib, "field 'pronounceWordIB'", ImageButton.class);
    target.oneLineDefinition = Utils.findRequiredViewAsType(source, R.id.word_one_definition, "field 'oneLineDefinition'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.word_list_view, "field 'listView'", ListView.class);
    target.headerRL = Utils.findRequiredViewAsType(source, R.id.word_activity_header_rl, "field 'headerRL'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    WordOfDayFragment target = this.target;
    // Target is read into a local and the field nulled before clearing, so a repeat call throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeadWordTextView = null;
    target.mPronunciationTextView = null;
    target.pronounceWordIB = null;
    target.oneLineDefinition = null;
    target.listView = null;
    target.headerRL = null;
  }
}
