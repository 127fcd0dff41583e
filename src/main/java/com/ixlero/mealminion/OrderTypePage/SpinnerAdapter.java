/*
 * Adapts a list of strings for a spinner-style widget. The closed view comes from the layout
 * passed to the constructor, and each dropdown row comes from the dropdown_textview layout, whose
 * divider is hidden on the last row. Both paths inflate a fresh view on every call and never reuse
 * convertView.
 */
package com.ixlero.mealminion.OrderTypePage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixlero.mealminion.R;

import java.util.ArrayList;

public class SpinnerAdapter extends ArrayAdapter<String> {
    private final int mResource;
    private final LayoutInflater mInflater;
    private ArrayList<String> cityNames = new ArrayList<>();
    private final Context mContext;

    /**
     * textViewResourceId is the layout inflated by getView, and it must contain a TextView with id
     * text1.
     */
    public SpinnerAdapter(Context context, int textViewResourceId,
                          ArrayList cityNames) {
        super(context, textViewResourceId, 0, cityNames);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mResource = textViewResourceId;
        // The superclass is given the same list, so the count it reports and the cityNames.get
        // lookups index one shared list.
        this.cityNames = cityNames;
    }


    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = mInflater.inflate(R.layout.dropdown_textview, parent, false);
        View divider = view.findViewById(R.id.dropDivider);
        // The last entry has no divider below it
        if (position == getCount() - 1) {
            // Each row is inflated fresh, so no else branch is needed to make the divider visible
            // again.
            divider.setVisibility(View.INVISIBLE);
        }
        ((TextView) view.findViewById(R.id.textViewLabel)).setText(cityNames.get(position));
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    private View createItemView(int position, View convertView, ViewGroup parent) {
        final View view = mInflater.inflate(mResource, parent, false);
        TextView text = view.findViewById(R.id.text1);
        text.setText(cityNames.get(position));

        return view;
    }
}
