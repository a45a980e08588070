/*
 * Callback that receives the index of a clicked tab title.
 */
package com.privetix.community.adapter

interface OnItemClickListener {

    fun onItemClick(index: Int)
}
