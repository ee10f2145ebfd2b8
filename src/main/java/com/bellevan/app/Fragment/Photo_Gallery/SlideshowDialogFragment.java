/*
 * Reads the image list and the start position from its arguments in onCreateView. It then pages
 * through them with an adapter that inflates one slide per position and loads that slide's large
 * path with Glide.
 */
package com.bellevan.app.Fragment.Photo_Gallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bellevan.app.Model.Image;
import com.bellevan.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager over the "images" argument (a List of Image), opened at "position".
 */
public class SlideshowDialogFragment extends DialogFragment {
    /**
     * Starts empty and is replaced by the argument list in onCreateView.
     */
    private List<Image> images = new ArrayList<>();
    private ViewPager viewPager;

    public static SlideshowDialogFragment newInstance() {
        return new SlideshowDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so that the full-screen theme applies when the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.f_slideshow, container, false);
        viewPager = (ViewPager) v.findViewById(R.id.viewpager);

        // Arguments are required: without them getArguments returns null and this line throws. A
        // missing "position" reads as 0.
        images = (List<Image>) getArguments().getSerializable("images");
        int selectedPosition = getArguments().getInt("position");

        viewPager.setAdapter(new MyViewPagerAdapter());
        // false jumps straight to the page without a scroll animation.
        viewPager.setCurrentItem(selectedPosition, false);
        return v;
    }

    public class MyViewPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without attaching; addView below attaches it. The view itself is returned
            // as the page key, which isViewFromObject and destroyItem rely on.
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.c_slide, container, false);
            ImageView imageViewPreview = (ImageView) view.findViewById(R.id.image_preview);
            // Loading through the fragment ties the Glide request to the fragment's lifecycle.
            Glide.with(SlideshowDialogFragment.this).load(images.get(position).getLarge()).into(imageViewPreview);
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
