package com.privetix.union.view.event

/** Group data changed: 1 member removed, 2 groups sorted, 3 notice sent. */
class GroupRefreshEvent(val type: Int)

/** Notice list events: 3 means a notice was sent. */
class UnionEvent(val type: Int)
