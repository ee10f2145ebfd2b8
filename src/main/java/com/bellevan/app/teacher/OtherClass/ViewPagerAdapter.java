/*
 * Adds nothing to ViewPagerCustomAdapter; its one constructor passes the FragmentManager on.
 */
package com.bellevan.app.teacher.OtherClass;

import androidx.fragment.app.FragmentManager;

import com.bellevan.app.OtherClass.ViewPagerCustomAdapter;

/**
 * The teacher screens' name for ViewPagerCustomAdapter.
 */
public class ViewPagerAdapter extends ViewPagerCustomAdapter {
    public ViewPagerAdapter(FragmentManager manager) {
        super(manager);
    }
}
