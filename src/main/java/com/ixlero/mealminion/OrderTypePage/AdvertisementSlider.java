/*
 * Supplies ViewPager pages, one per Advertisements entry. instantiateItem inflates a page, and
 * bind fills its two texts, loads its image with Glide and adds it to the container. destroyItem
 * removes that same view later. The page view itself is the key object returned to the pager, so
 * isViewFromObject compares the view with that object. saveState returns null and restoreState
 * does nothing, so no page state survives recreation.
 */
package com.ixlero.mealminion.OrderTypePage;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixlero.mealminion.R;

import java.util.ArrayList;

public class AdvertisementSlider extends PagerAdapter {

    /**
     * The empty list assigned here is overwritten in the constructor, so the pages always come
     * from the caller's list.
     */
    private ArrayList<Advertisements> advertisementsArrayList = new ArrayList<>();
    private final LayoutInflater inflater;
    private final Context context;


    public AdvertisementSlider(Context context, ArrayList<Advertisements> advertisementsArrayList) {

        this.advertisementsArrayList = advertisementsArrayList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

    }


    @Override
    public int getCount() {
        return advertisementsArrayList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {

        // Inflated without attaching to the container, so the inflater returns the page view
        // itself rather than the container.
        View sliderView = inflater.inflate(R.layout.ordertype_advertisement, collection, false);

        // The page must be in the container before it is returned, because the pager expects
        // instantiateItem to add it.
        bind(collection, sliderView, advertisementsArrayList.get(position), position);

        return sliderView;


    }

    private void bind(ViewGroup collection, View sliderView, Advertisements advertisements, final int position) {


        final TextView sliderText = sliderView.findViewById(R.id.sliderText);
        final TextView sliderText2 = sliderView.findViewById(R.id.sliderText2);
        final ImageView sliderImage = sliderView.findViewById(R.id.sliderImage);

        sliderText.setText(advertisements.getName());
        sliderText2.setText(advertisements.getDescription());
        // DiskCacheStrategy.ALL caches both the source data and the transformed image on disk, so
        // paging back to an advert can load it from disk.
        Glide.with(context).load(advertisements.getImage()).diskCacheStrategy(DiskCacheStrategy.ALL).into(sliderImage);


        // Adding here pairs with the removeView in destroyItem; a page created without this call
        // would never appear.
        collection.addView(sliderView, 0);

    }


    @Override
    public boolean isViewFromObject(View view, Object object) {

        // Matches because instantiateItem returns the same view it added.
        return view.equals(object);
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
