/*
 * Callback for a tapped branch card, giving the branch and its adapter position.
 */
package com.ixlero.mealminion.Branches;

public interface BranchClick {
    public void onBranchClick(BranchData branchData, int adapter_position);
}
