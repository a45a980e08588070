/*
 * Reuses all of FilterStatusViewBinder's binding and only supplies a row layout that places the
 * title and the check mark at opposite ends.
 */
package com.privetix.uilibrary.service.delegate

import android.view.LayoutInflater
import android.view.ViewGroup
import com.privetix.uilibrary.R
import com.privetix.uilibrary.delegate.FilterStatusViewBinder

/**
 * A status row with its title at the start and the check mark at the end.
 */
class JustifiedFilterStatusViewBinder : FilterStatusViewBinder() {
    /**
     * Inflated without attaching, so the RecyclerView adds the row itself.
     */
    override fun onChildCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
            ViewHolder(inflater.inflate(R.layout.ui_item_justified_status_filter, parent, false))
}
