/*
 * Callback that receives a tapped advertisement and its position.
 */
package com.ixlero.mealminion.Dashboard;

public interface SliderClick
{
    void onSlideItem(DashboardAdvertisements dashboardAdvertisements, int position);
}
