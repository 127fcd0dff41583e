/*
 * Callback that a size or flavor row calls with the tapped option and its position.
 */
package com.ixlero.mealminion.CartItemDetails;

public interface ProductSizeClick {
    void onProductSizeClick(SizeData sizeData,int position);
    void onProductFlavorClick(FlavorData flavorData, int position);
}
