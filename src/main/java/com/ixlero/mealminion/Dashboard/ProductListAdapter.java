/*
 * Feeds a RecyclerView from a list of ProductData, choosing one of two row layouts per item from
 * its type field. getItemViewType maps type 0 and 1 to view types 0 and 1, onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder casts the holder back by the same
 * type and passes it the item and its position. The three switches must agree: each cast in
 * onBindViewHolder only succeeds because the view type chosen for that position built that holder
 * class.
 */
package com.ixlero.mealminion.Dashboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlero.mealminion.R;

import java.util.ArrayList;

public class ProductListAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Read directly on every call and replaced wholesale by setData; the adapter keeps no copy.
     */
    private ArrayList<ProductData> productDataArrayList;
    Context context;
    int total_types;
    ProductClick productClick;


    /**
     * Calls size() on the list, so the list passed in must not be null.
     */
    public ProductListAdapter(Context context, ArrayList<ProductData> productDataArrayList, ProductClick productClick) {
        this.productDataArrayList = productDataArrayList;
        this.context = context;
        this.productClick = productClick;
        total_types = productDataArrayList.size();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        RecyclerView.ViewHolder holder;

        switch (viewType)
        {

            case 0:
                // Inflated with attachToRoot false because RecyclerView attaches the row itself;
                // the parent is still passed so the layout's own layout params are applied.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_title_layout, parent, false);
                // Every holder gets the same context and click listener, so taps from all rows
                // reach the one productClick.
                holder = new ImageTitleViewHolder(view,context,productClick);
                return holder;

            case 1:
                View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.img_title_des_layout, parent, false);
                holder = new ImageDescriptionViewHolder(view2,context,productClick);
                return holder;
        }
        return null;
    }

    @Override
    public int getItemViewType(int position)
    {
        // A null entry takes the image-and-title layout, which onBindViewHolder then leaves as is.
        if (productDataArrayList.get(position) == null)
            return 0;

        switch (productDataArrayList.get(position).type) {

            case 0:
                return 0;
            case 1:
                return 1;

            default:
                return -1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ProductData productData = productDataArrayList.get(position);

        if (productData != null)
        {
            switch (productData.type)
            {
                case 0:

                    // This cast holds because type 0 made getItemViewType return 0, and view type
                    // 0 built an ImageTitleViewHolder.
                    ImageTitleViewHolder imageTitleViewHolder = (ImageTitleViewHolder)holder;
                    imageTitleViewHolder.bind(productData,position);
                    break;

                case 1:

                    ImageDescriptionViewHolder descriptionViewHolder = (ImageDescriptionViewHolder)holder;
                    descriptionViewHolder.bind(productData,position);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return productDataArrayList.size();
    }

    /**
     * Swaps in a new list and redraws every row; notifyDataSetChanged gives no per-item change
     * animations.
     */
    public void setData(ArrayList<ProductData> productDataArrayList) {
        this.productDataArrayList = productDataArrayList;
        notifyDataSetChanged();
    }


}
