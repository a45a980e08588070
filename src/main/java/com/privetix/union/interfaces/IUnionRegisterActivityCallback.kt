/*
 * Callbacks a register step uses to drive its host activity: the next button, the picker launch,
 * and the finish after a successful application.
 */
package com.privetix.union.interfaces

/**
 * What the register steps tell their host activity.
 */
interface IUnionRegisterActivityCallback {

    fun setNextButtonEnabled(isEnabled: Boolean)

    /**
     * The step's code for the picker opened next (request 101); the result comes back to
     * mediaSelect with it.
     */
    fun mediaSelectType(selectType: Int)

    fun registerSuccess()
}
