/*
 * Callback an outside party implements to hear of a StarBi click.
 */
package com.privetix.thirdpaysdk.entity;

public interface IPayOutInvoke {
    void onStarBiClick();
}
