/*
 * Forwards each checked-state change on an option box to the exam pager adapter's
 * onFirstOptionChecked. Along with the change, it passes the page position fixed when the listener
 * was built and all four option boxes, so the adapter sees the whole group and not only the box
 * that fired.
 */
package com.bellevan.app.Activity.online_exam;

import android.widget.CheckBox;
import android.widget.CompoundButton;

public final class InstantiateItemCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
   private final ExamActivity.SlidingImage_Adapter adapter;
   private final int position;
   private final CheckBox checkBox1;
   private final CheckBox checkBox2;
   private final CheckBox checkBox3;
   private final CheckBox checkBox4;

   /**
    * Build one listener per page, because position and the four boxes are captured here and never
    * change afterwards.
    */
   public InstantiateItemCheckedChangeListener(ExamActivity.SlidingImage_Adapter adapter, int position,CheckBox checkBox1
           ,CheckBox checkBox2,CheckBox checkBox3,CheckBox checkBox4) {
      this.adapter = adapter;
      this.position = position;
       this.checkBox1 = checkBox1;
       this.checkBox2 = checkBox2;
       this.checkBox3 = checkBox3;
       this.checkBox4 = checkBox4;
   }

   @Override
   public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

       // buttonView and isChecked are handed on untouched, so the adapter can tell which box
       // changed and in which direction.
       this.adapter.onFirstOptionChecked(this.position, this.checkBox1,this.checkBox2,this.checkBox3
       ,this.checkBox4, buttonView, isChecked);

   }
}
