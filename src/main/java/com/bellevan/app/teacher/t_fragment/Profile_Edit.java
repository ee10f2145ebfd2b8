/*
 * Fragment that inflates the profile edit layout and caches the inflated view, so later
 * onCreateView calls on the same instance return it without inflating again or rerunning inView.
 */
package com.bellevan.app.teacher.t_fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bellevan.app.R;

public class Profile_Edit extends Fragment {

        private View view;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                if (view == null) {
                        view = inflater.inflate(R.layout.f_profiel_edit, container, false);

                        inView(view);
                }
                return view;
        }


        private void inView(View view) {
        }
}
