/*
 * Holds integer codes for three collect dialog kinds, set to 0, 1 and 2 in the companion's init
 * block.
 */
package com.privetix.skeleton.urls

class DialogType {

    companion object {

        val DYNAMIC_COLLECT: Int

        val SERVICE_COLLECT: Int
        val TRICK_COLLECT: Int

        init{
            DYNAMIC_COLLECT = 0
            SERVICE_COLLECT = 1
            TRICK_COLLECT = 2
        }
    }
}
