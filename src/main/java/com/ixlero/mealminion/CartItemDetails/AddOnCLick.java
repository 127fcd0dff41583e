/*
 * Listener for add-on changes within a ProductChoices group: toggling an add-on on or off, and
 * raising or lowering its quantity.
 */
package com.ixlero.mealminion.CartItemDetails;

public interface AddOnCLick {
    public void onProductAddOnClick(ProductChoices item, AddOnsData addon_item, int position, boolean isChecked);
    public void AddOnPlusClick(ProductChoices item, AddOnsData addon_item, int position);
    public void RemoveOnMinusClick(ProductChoices item, AddOnsData addon_item, int position);
}
