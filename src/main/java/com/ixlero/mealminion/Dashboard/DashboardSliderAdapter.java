/*
 * Feeds advertisement pages to a ViewPager. Each page shows the advert's name, description and
 * image, and tapping the image reports the advert and its position to a SliderClick callback. A
 * page is inflated when the pager asks for it and removed when the pager destroys it. The inflated
 * view doubles as the page's key object, which is what isViewFromObject relies on. No adapter
 * state is saved or restored.
 */
package com.ixlero.mealminion.Dashboard;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixlero.mealminion.R;

import java.util.ArrayList;

public class DashboardSliderAdapter extends PagerAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * The constructor replaces this default with the caller's list as a shared reference, and
     * getCount reads that list's current size.
     */
    private ArrayList<DashboardAdvertisements> dashboardAdvertisementsArrayList = new ArrayList<>();

    private SliderClick sliderClick;

    public DashboardSliderAdapter(Context context, ArrayList<DashboardAdvertisements> dashboardAdvertisementsArrayList, SliderClick sliderClick) {
        this.dashboardAdvertisementsArrayList = dashboardAdvertisementsArrayList;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.sliderClick = sliderClick;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Holds because instantiateItem returns the page view itself as its key.
        return view.equals(object);
    }

    @Override
    public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader loader) {
    }

    @Nullable
    @Override
    public Parcelable saveState() {
        // Returning null, together with the empty restoreState, means no adapter state survives
        // the pager being recreated.
        return null;
    }

    //this method return the size of the pages
    @Override
    public int getCount() {
        return dashboardAdvertisementsArrayList.size();
    }

    //this method creates the page for the given position
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // attachToRoot is false because bind adds the view to the container itself. Attaching it
        // here as well would give the view a parent before addView, and addView would then fail.
        View view = inflater.inflate(R.layout.dashboard_advertisement, container, false);
        bind(container, view, dashboardAdvertisementsArrayList.get(position), position);
        return view;
    }

    private void bind(ViewGroup container, View view, DashboardAdvertisements dashboardAdvertisement, int position) {
        TextView dashboardSliderText1 = view.findViewById(R.id.dashboard_slider_text_1);
        TextView dashboardSliderText2 = view.findViewById(R.id.dashboard_slider_text_2);
        ImageView dashboardImage = view.findViewById(R.id.dashboard_img);
        dashboardSliderText1.setText(dashboardAdvertisement.getName());
        dashboardSliderText2.setText(dashboardAdvertisement.getDescription());

        Glide.with(context).load(dashboardAdvertisement.getImage()).diskCacheStrategy(DiskCacheStrategy.ALL).into(dashboardImage);

        container.addView(view, 0);

        dashboardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sliderClick.onSlideItem(dashboardAdvertisement,position);
            }
        });
    }

    //this method called when view is destroyed
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The key is the page view, so casting and removing it undoes the addView done in bind.
        container.removeView((View) object);
    }
}
