/*
 * Callback that receives the tapped product and its adapter position.
 */
package com.ixlero.mealminion.Dashboard;

public interface ProductClick {
    public void onProductClick(ProductData productData,int position);
}
