package com.ixlero.mealminion.AccountInformation;

import com.ixlero.mealminion.OrderTypePage.AddressData;

/**
 * Edit and delete taps on a saved address; the address passed is the list element itself.
 */
public interface AddressInterface {
    /**
     * position is the row's index in the adapter's list when that row was bound.
     */
    void onAddressEdit(AddressData addressData, int position);
    void onAddressDelete(AddressData addressData, int position);
}
