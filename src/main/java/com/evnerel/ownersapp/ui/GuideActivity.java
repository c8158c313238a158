/*
 * Runs a four-page introduction: a ViewPager of full-screen images with a row of dot indicators
 * under it. GuidePagerAdapter creates one GuideFragment per page, numbered 1 to 4, and the
 * page-change listener redraws the dots for the selected page. On the last page the dots are
 * hidden and the fragment shows a button that records a marker in UserPrefs, starts SplashActivity
 * and finishes the host. The count 4 appears in addPointViews, updatePoints, the fragment's button
 * test and getCount, so all of them must change together.
 */
package com.evnerel.ownersapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.evnerel.ownersapp.util.UserPrefs;
import com.ziwei.ownersapp.R;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

    private LinearLayout pointLayout;

    /**
     * One dot per page, indexed by 0-based page position; filled by addPointViews before
     * updatePoints first reads it.
     */
    private List<ImageView> pointViews = new ArrayList<>();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarStyle(this, true);
        setContentView(R.layout.activity_guide);

        pointLayout = (LinearLayout) findViewById(R.id.layout_point);

        GuidePagerAdapter adapter = new GuidePagerAdapter(getSupportFragmentManager());
        ViewPager viewPager = (ViewPager) findViewById(R.id.container);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePoints(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Order matters: updatePoints indexes pointViews, so calling it before the dots are added
        // would throw IndexOutOfBoundsException.
        addPointViews();
        updatePoints(0);
    }

    private void addPointViews() {
        for (int i = 0; i < 4; i++) {
            ImageView pointView = new ImageView(this);
            // The unselected dot is set as background; updatePoints later sets the image resource
            // on top of it.
            pointView.setBackgroundResource(R.mipmap.ic_point_select_n);
            pointViews.add(pointView);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margin is in raw pixels, not density-independent units.
            params.leftMargin = 20;
            pointLayout.addView(pointView, params);
        }
    }

    /**
     * Takes a 0-based position: the matching dot gets the selected image and the rest the
     * unselected one; at position 3, the fourth page, the whole dot row is hidden.
     */
    private void updatePoints(int currentPosition) {
        for (int i = 0; i < 4; i++) {
            if (currentPosition == i) {
                pointViews.get(i).setImageResource(R.mipmap.ic_point_select_s);
            } else {
                pointViews.get(i).setImageResource(R.mipmap.ic_point_select_n);
            }
        }
        if (currentPosition == 3) {
            pointLayout.setVisibility(View.GONE);
        } else {
            pointLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static nested fragment whose page identity lives only in the "section_number" argument, from
     * 1 to 4, so it can be rebuilt from its arguments.
     */
    public static class GuideFragment extends Fragment implements View.OnClickListener {
        public static GuideFragment newInstance(int sectionNumber) {
            GuideFragment fragment = new GuideFragment();
            Bundle args = new Bundle();
            args.putInt("section_number", sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_guide, container, false);
            Button button = (Button) rootView.findViewById(R.id.guide_go);
            // Sections 1 to 3 hide the button and only section 4 shows it; the listener is
            // attached either way.
            if (getArguments().getInt("section_number") < 4) {
                button.setVisibility(View.GONE);
            } else {
                button.setVisibility(View.VISIBLE);
            }
            button.setOnClickListener(this);
            ImageView imageView = (ImageView) rootView.findViewById(R.id.guide_image);
            // A section number outside 1 to 4 leaves the image without a background.
            switch (getArguments().getInt("section_number")) {
                case 1:
                    imageView.setBackgroundResource(R.mipmap.guide_01);
                    break;
                case 2:
                    imageView.setBackgroundResource(R.mipmap.guide_02);
                    break;
                case 3:
                    imageView.setBackgroundResource(R.mipmap.guide_03);
                    break;
                case 4:
                    imageView.setBackgroundResource(R.mipmap.guide_04);
                    break;
            }

            return rootView;
        }

        @Override
        public void onClick(final View v) {
            switch (v.getId()) {
                case R.id.guide_go:
                    // Stores "done4" under "userGuide", then finishes the host activity after
                    // starting SplashActivity so that back does not return to the guide.
                    UserPrefs.putString("userGuide", "done4");
                    Intent intent = new Intent(getActivity(), SplashActivity.class);
                    startActivity(intent);

                    getActivity().finish();
                    break;
            }
        }
    }


    /**
     * Inner adapter that turns 0-based positions into 1-based section numbers.
     */
    public class GuidePagerAdapter extends FragmentPagerAdapter {

        GuidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Creates the fragment for the given page; sections are numbered from 1.
            return GuideFragment.newInstance(position + 1);
        }

        @Override
        public int getCount() {
            // Four pages, matching the four dots.
            return 4;
        }

    }
}
