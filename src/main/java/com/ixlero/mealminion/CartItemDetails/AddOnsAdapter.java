/*
 * Lists the add-ons of one ProductChoices group, showing each name, its price (with tax added when
 * reverse tax applies) and, for selected add-ons, a quantity stepper. A row tap toggles selection,
 * and the plus and minus buttons change the quantity. Each change is written into the AddOnsData,
 * stored back into the list and onto the ProductChoices, then reported to the AddOnCLick listener.
 * The group's max value caps the total of selected quantities from checkMaxAddOnSelection; any
 * selection or increment that would pass it shows a dialog instead.
 */
package com.ixlero.mealminion.CartItemDetails;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlero.mealminion.Cart.BillingData;
import com.ixlero.mealminion.Dashboard.ProductData;
import com.ixlero.mealminion.GlobalClass.GlobalClass;
import com.ixlero.mealminion.R;

import java.util.ArrayList;

public class AddOnsAdapter extends RecyclerView.Adapter<AddOnsListAdapterViewHolder> {
    Context context;
    ArrayList<AddOnsData> addOnsListArrayList;
    ProductChoices item;
    AddOnCLick onProductAddOnClick;
    /**
     * Supplies the product's price unit and taxable flag, which are used when pricing each add-on.
     */
    ProductData productData;

    public AddOnsAdapter(Context context, ProductChoices item,
                         ProductData productData, ArrayList<AddOnsData> addOnsListArrayList,
                         AddOnCLick onProductAddOnClick) {
        this.context = context;
        this.item = item;
        this.productData = productData;
        this.addOnsListArrayList = addOnsListArrayList;
        this.onProductAddOnClick = onProductAddOnClick;
    }

    public void setData(ArrayList<AddOnsData> addOnsListArrayList) {
        this.addOnsListArrayList = addOnsListArrayList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public AddOnsListAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_ons_list_layout, parent, false);
        return new AddOnsListAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AddOnsListAdapterViewHolder holder, int position) {
        AddOnsData addOnsData = addOnsListArrayList.get(position);

        holder.add_on_item_name.setText(addOnsData.getName());
        holder.add_addOns.setColorFilter(context.getResources().getColor(R.color.App_theme_color));

        // An empty price is replaced by "0" in the data itself, so parseFloat below does not fail
        // on it and later reads see "0".
        if (addOnsData.getPrice().isEmpty()) {
            addOnsData.setPrice("0");
        }

        float addOnPrice = Float.parseFloat(addOnsData.getPrice());
        // With reverse tax on, the displayed add-on price includes tax only for a taxable product;
        // otherwise the tax stays 0 and the raw price is shown.
        if (GlobalClass.parentOrderType.getAppSettings().getReverse_tax().equals("Yes")) {
            float addOnTax = 0;

            // with reverse tax the shown price includes the tax of a taxable product
            if (productData.getProductInfo().getTaxable().equals("Yes")) {
                // Finds the billing entry whose id matches the app's tax id, and adds no tax if
                // none matches. For a price of 50 and a tax percentage of 10, the tax is 50 / 100
                // × 10 = 5, so "55.00" is shown.
                for (BillingData billingData : GlobalClass.menus.getBillingDataArrayList()) {
                    if (billingData.getBilling_id().equals(
                            GlobalClass.parentOrderType.getAppSettings().getTax_id())) {
                        addOnTax = (addOnPrice / 100f) *
                                Float.parseFloat(billingData.getTax_percentage());
                        break;
                    }
                }
            }

            addOnPrice = addOnPrice + addOnTax;
            holder.add_on_price.setText(productData.getProduct_price_unit() + " "
                    + String.format("%.2f", addOnPrice));
        } else {
            holder.add_on_price.setText(productData.getProduct_price_unit() + " " + String.format("%.2f", addOnPrice));
        }

        // The TextView holds the quantity string, and the plus and minus handlers read it back
        // from there.
        holder.addOn_quantity.setText(addOnsData.getQuantity());


        if (addOnsData.isSelected()) {
            holder.radioButton.setBackgroundResource(R.drawable.selected_radio);
            holder.view_constraint.setBackgroundResource(R.drawable.app_theme_stroke_color);
            holder.radioButton.setVisibility(View.VISIBLE);
            holder.add_addOns.setVisibility(View.VISIBLE);
            holder.minus_addOns.setVisibility(View.VISIBLE);
            holder.addOn_quantity.setVisibility(View.VISIBLE);

            // In a group whose allow_multiple_choices is "0", the stepper is hidden for a selected
            // add-on.
            if (item.getAllow_multiple_choices().equals("0")) {
                holder.add_addOns.setVisibility(View.GONE);
                holder.minus_addOns.setVisibility(View.GONE);
                holder.addOn_quantity.setVisibility(View.GONE);
            } else {
                holder.add_addOns.setVisibility(View.VISIBLE);
                holder.minus_addOns.setVisibility(View.VISIBLE);
                holder.addOn_quantity.setVisibility(View.VISIBLE);
            }

            // This check runs after the multiple-choice rule, so when exceed_limit_allowed is
            // "YES" it decides alone. A limit value of "1" hides the stepper, and any other value
            // shows it, even when multiple choices are off.
            if (item.getExceed_limit_allowed().equals("YES")) {
                if (item.getExceed_limit_value().equals("1")) {
                    holder.add_addOns.setVisibility(View.GONE);
                    holder.minus_addOns.setVisibility(View.GONE);
                    holder.addOn_quantity.setVisibility(View.GONE);
                } else {
                    holder.add_addOns.setVisibility(View.VISIBLE);
                    holder.minus_addOns.setVisibility(View.VISIBLE);
                    holder.addOn_quantity.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Unselected rows hide the radio mark and the stepper but keep the container visible.
            holder.radioButton.setBackgroundResource(R.drawable.unselect_radio);
            holder.view_constraint.setBackgroundResource(R.drawable.unselect_radio);
            holder.radioButton.setVisibility(View.GONE);
            holder.view_constraint.setVisibility(View.VISIBLE);
            holder.add_addOns.setVisibility(View.GONE);
            holder.minus_addOns.setVisibility(View.GONE);
            holder.addOn_quantity.setVisibility(View.GONE);
        }


        holder.add_on_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deselecting resets the quantity to "1", so a later reselection starts from one.
                if (addOnsData.isSelected()) {
                    addOnsData.setSelected(false);
                    addOnsData.setQuantity("1");
                } else {
                    // Selection is refused once the selected quantities already reach the group
                    // maximum. For a max of 2 with one add-on selected at quantity 2, the sum is 2
                    // and the dialog shows.
                    if (checkMaxAddOnSelection() >= item.getMax_value()) {
                        showLimitDialog(item);
                        return;
                    }
                    addOnsData.setSelected(true);
                }

                addOnsListArrayList.set(position, addOnsData);
                item.setAddOnsListArrayList(addOnsListArrayList);
                // A full redraw is needed because selection changes this row's stepper visibility,
                // and the limit applies across rows.
                notifyDataSetChanged();

                if (addOnsData.isSelected()) {
                    onProductAddOnClick.onProductAddOnClick(item, addOnsData, position, true);
                } else {
                    onProductAddOnClick.onProductAddOnClick(item, addOnsData, position, false);
                }
            }
        });

        holder.add_addOns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the current quantity from the displayed text rather than from addOnsData;
                // parseInt throws if the text is not a whole number.
                int add_on_qty = Integer.parseInt(String.valueOf(holder.addOn_quantity.getText()));

                // Applies the same cap as selection: with a max of 3 and selected quantities
                // summing to 3, the increment is refused.
                if (checkMaxAddOnSelection() >= item.getMax_value()) {
                    showLimitDialog(item);
                } else {
                    ++add_on_qty;
                    // Only this row's text is updated; no notify call is made, so other rows are
                    // not rebound.
                    holder.addOn_quantity.setText(add_on_qty + "");

                    addOnsData.setQuantity(String.valueOf(add_on_qty));
                    addOnsListArrayList.set(position, addOnsData);
                    item.setAddOnsListArrayList(addOnsListArrayList);

                    onProductAddOnClick.AddOnPlusClick(item, addOnsData, position);
                }
            }
        });

        holder.minus_addOns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int add_on_qty = Integer.parseInt(String.valueOf(holder.addOn_quantity.getText()));

                // The quantity never drops below 1. At 1 nothing changes and the listener is not
                // called, so an add-on is removed by tapping its row.
                if (add_on_qty == 1) {
                    holder.addOn_quantity.setText("1");
                } else {
                    --add_on_qty;
                    holder.addOn_quantity.setText(add_on_qty + "");

                    addOnsData.setQuantity(String.valueOf(add_on_qty));
                    addOnsListArrayList.set(position, addOnsData);
                    item.setAddOnsListArrayList(addOnsListArrayList);

                    onProductAddOnClick.RemoveOnMinusClick(item, addOnsData, position);
                }
            }
        });

    }

    private void showLimitDialog(ProductChoices item) {
        Dialog limitDialog = new Dialog(context);

        View dialogView = LayoutInflater.from(context).inflate(R.layout.max_limit_product, null);
        limitDialog.setContentView(dialogView);
        // Clearing the window background leaves only the inflated layout's own background visible.
        limitDialog.getWindow().setBackgroundDrawable(null);

        TextView choicesName = dialogView.findViewById(R.id.header);
        choicesName.setText(item.getChoices_title());

        TextView message = dialogView.findViewById(R.id.message_text);
        message.setText("You select any " + item.getMax_value() + " " + item.getChoices_title() + ".Thank You");

        TextView ok_button = dialogView.findViewById(R.id.ok_button);
        ok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                limitDialog.dismiss();
            }
        });

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        WindowManager.LayoutParams lp = limitDialog.getWindow().getAttributes();
        // The integer division runs first, so a display 1080 pixels wide gives 1080 / 100 = 10,
        // then 10 × 80 = 800 pixels.
        lp.width = (width / 100) * 80;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        limitDialog.getWindow().setAttributes(lp);

        limitDialog.show();
    }

    @Override
    public int getItemCount() {
        return addOnsListArrayList.size();
    }

    /**
     * Sums the quantities of selected add-ons only, so a selected add-on at quantity 3 counts as 3
     * toward the group maximum; an empty list gives 0.
     */
    public int checkMaxAddOnSelection() {
        int value = 0;
        for (AddOnsData addOnsData : addOnsListArrayList) {
            if (addOnsData.isSelected()) {
                value = value + Integer.parseInt(addOnsData.getQuantity());
            }
        }

        return value;
    }
}
