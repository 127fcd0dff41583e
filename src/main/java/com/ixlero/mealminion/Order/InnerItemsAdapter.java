/*
 * Shows a list of plain strings in a RecyclerView, one items_addon_types row per string, with
 * every backslash removed from each row's text. The adapter keeps the list it was given and reads
 * its size and entries directly. A caller that changes that list must notify the adapter itself.
 */
package com.ixlero.mealminion.Order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlero.mealminion.R;

import java.util.ArrayList;

public class InnerItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;
    /**
     * The initial empty list is always replaced by the constructor argument; passing null would
     * make getItemCount throw.
     */
    private ArrayList<String> addonModelArrayList = new ArrayList<>();

    public InnerItemsAdapter(Context context, ArrayList<String> addonModelArrayList) {
        this.context = context;
        this.addonModelArrayList = addonModelArrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.items_addon_types, viewGroup, false);
        return new InnerItemsViewHolder(context, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        InnerItemsViewHolder viewHolder = ((InnerItemsViewHolder) holder);
        viewHolder.bind(addonModelArrayList, position);
    }

    @Override
    public int getItemCount() {
        return addonModelArrayList.size();
    }

    class InnerItemsViewHolder extends RecyclerView.ViewHolder {


        TextView inner_addon_type;
        CardView addonCL;

        public InnerItemsViewHolder(Context context, View view) {
            super(view);
            inner_addon_type = view.findViewById(R.id.inner_addon_type);
            addonCL = view.findViewById(R.id.addonCL);

        }

        public void bind(ArrayList<String> addonTypes, int position) {

            // The regex \\\\ matches one literal backslash, so every backslash is removed; for
            // example a\"b becomes a"b.
            String addons = addonTypes.get(position).replaceAll("\\\\", "");
            inner_addon_type.setText(addons);


        }
    }
}
