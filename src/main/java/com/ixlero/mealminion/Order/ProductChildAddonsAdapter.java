/*
 * Lists the addon choice groups of a product: each row shows the group name followed by a colon,
 * with the group's addon strings below in a three-column grid driven by InnerItemsAdapter. The
 * outer adapter maps list positions to ProductChoicesAddonData, and the inner holder class builds
 * a fresh grid adapter on every bind.
 */
package com.ixlero.mealminion.Order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlero.mealminion.R;

import java.util.ArrayList;

public class ProductChildAddonsAdapter extends RecyclerView.Adapter<ProductChildAddonsAdapter.ProductChildAddonsViewHolder> {
    private ArrayList<ProductChoicesAddonData> productChoicesAddonDataArrayList = new ArrayList<>();
    private Context context;

    public ProductChildAddonsAdapter(Context context, ArrayList<ProductChoicesAddonData> productChoicesAddonDataArrayList) {
        this.context = context;
        this.productChoicesAddonDataArrayList = productChoicesAddonDataArrayList;
    }

    @NonNull
    @Override
    public ProductChildAddonsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the adapter's context rather than the parent's; the same context is later
        // passed to bind for the grid.
        View view = LayoutInflater.from(context).inflate(R.layout.items_products_addons_header, parent, false);
        return new ProductChildAddonsViewHolder(context, view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductChildAddonsViewHolder holder, int position) {
        ProductChoicesAddonData productChoicesAddonData = productChoicesAddonDataArrayList.get(position);
        holder.bind(context,
                productChoicesAddonData,
                position);

    }

    @Override
    public int getItemCount() {
        return productChoicesAddonDataArrayList.size();
    }

    /**
     * Non-static inner class, so each holder keeps a reference to the enclosing adapter.
     */
    class ProductChildAddonsViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout toppingHeight;
        TextView labelChildAddon;
        RecyclerView innerNotifyItemsRV;


        public ProductChildAddonsViewHolder(Context context, @NonNull View itemView) {
            super(itemView);

            toppingHeight = itemView.findViewById(R.id.toppingHeight);
            labelChildAddon = itemView.findViewById(R.id.labelChildAddon);
            innerNotifyItemsRV = itemView.findViewById(R.id.innerNotifyItemsRV);

        }

        public void bind(Context context, ProductChoicesAddonData productChoicesAddonData, int position) {
            // Every backslash is stripped before the colon is appended, so a group named Size is
            // labelled Size:.
            String addonName = productChoicesAddonData.getChoices_Name().replaceAll("\\\\", "");
            String label = addonName + ":";
            labelChildAddon.setText(label);

            // A group with an empty addon list hides the grid instead of showing an empty area;
            // since the holder is recycled, the visibility is set in both branches.
            if (productChoicesAddonData.getAddonModelArrayList().size() > 0) {
                innerNotifyItemsRV.setVisibility(View.VISIBLE);
                // A new three-column GridLayoutManager and adapter are attached on each bind so
                // the grid shows only this group's addons, e.g. five addons fill two rows, one of
                // three and one of two.
                innerNotifyItemsRV.setLayoutManager(new GridLayoutManager(context, 3));
                InnerItemsAdapter innerItemsAdapter = new InnerItemsAdapter(context, productChoicesAddonData.getAddonModelArrayList());

                innerNotifyItemsRV.setAdapter(innerItemsAdapter);
                innerItemsAdapter.notifyDataSetChanged();

            } else {
                innerNotifyItemsRV.setVisibility(View.GONE);
            }
        }
    }
}
