/*
 * Receives the tapped category and its bound row position from CategoryAdapter.
 */
package com.ixlero.mealminion.Dashboard;

public interface ClickCategory {
    public void onClickCategory(CategoryData categoryData,int position);
}
