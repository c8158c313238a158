/*
 * Pages through image URLs in a ViewPager, one zoomable image view per page, loaded with Glide
 * while a progress bar shows the wait. instantiateItem inflates the page, starts the load, adds
 * the page to the container and returns the page view itself as the page key. isViewFromObject and
 * destroyItem rely on that key: they compare the view to it and remove it. Pages are built when
 * the pager asks for them and are not cached here.
 */
package com.evnerel.ownersapp.ui.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evnerel.ownersapp.App;
import com.ziwei.ownersapp.R;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    private List<String> urls;

    public ImagePagerAdapter(List<String> urls, ViewPager pager) {
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater
                .from(container.getContext())
                .inflate(R.layout.view_pager_image, container, false);
        String url = urls.get(position);
        GestureImageView imageView = (GestureImageView) view.findViewById(R.id.imageView);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.load_progressbar);
        progressBar.setVisibility(View.VISIBLE);
        // Glide is bound to the application context, so the request follows the application's
        // lifecycle rather than an activity's.
        Glide.with(App.getInstance().getApplicationContext()).load(url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                // Returning false lets Glide carry on with its normal handling of the failure or
                // the image; the listener only hides the progress bar in either case.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                return false;
            }
        }).into(imageView);

        // The page is added to the container here, because the pager does not add the returned
        // view itself.
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
