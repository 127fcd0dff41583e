/*
 * Renders categories as rows whose name can be tapped. The selected category gets the theme colour
 * on its text and divider, and every other row gets a neutral text colour and a white divider. A
 * tap passes the category and its row position to the ClickCategory callback given at
 * construction. The adapter never changes any selection flag itself, so a new selection only shows
 * once the list is replaced through setData or the rows are rebound.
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

public class CategoryAdapter extends RecyclerView.Adapter<CategoryViewHolder> {

    private Context context;
    private ArrayList<CategoryData> categoryDataArrayList = new ArrayList<>();
    ClickCategory onClickCategory;

    public CategoryAdapter(Context context, ArrayList<CategoryData> categoryDataArrayList, ClickCategory onClickCategory) {
        this.context = context;
        this.categoryDataArrayList = categoryDataArrayList;
        this.onClickCategory = onClickCategory;
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.categoryadapter_layout, parent, false);
        return new CategoryViewHolder(view);
    }

    /**
     * Scans the list passed in, not the adapter's own list, and returns the first element whose
     * selected flag is set. It returns null when nothing is selected or the list is empty.
     */
    public CategoryData getSelected(ArrayList<CategoryData> categoryDataArrayList) {

        for (int i = 0; i < categoryDataArrayList.size(); i++) {
            if (categoryDataArrayList.get(i).isSelected()) {
                return categoryDataArrayList.get(i);
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        final CategoryData categoryData = categoryDataArrayList.get(position);

        holder.category_name.setText(categoryData.getCategory_name());

        // Both branches set the text colour and the divider colour because a recycled holder still
        // shows the colours of the row it displayed before.
        if (categoryData.isSelected()) {
            holder.category_name.setTextColor(context.getResources().getColor(R.color.App_theme_color));
            holder.category_divider.setBackgroundColor(this.context.getResources().getColor(R.color.App_theme_color));
        } else {
            holder.category_name.setTextColor(context.getResources().getColor(R.color.category_name_color));
            holder.category_divider.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        holder.category_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickCategory.onClickCategory(categoryData, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categoryDataArrayList.size();
    }

    /**
     * Keeps the caller's list reference rather than a copy, then redraws every row, so later
     * changes to that list appear on the next redraw.
     */
    public void setData(ArrayList<CategoryData> categoryDataArrayList) {
        this.categoryDataArrayList = categoryDataArrayList;
        notifyDataSetChanged();
    }
}
