/*
 * Reports whether the current category selection allows moving to the next step.
 */
package com.privetix.findservice.interfaces

interface CategorySelectCallback {
    fun canNextStep(can: Boolean)
}
