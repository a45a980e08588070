package com.privetix.usercenter.tab.event

/** Tells the mine tab what changed: 1 follows, 2 fans, 3 nothing shown, 4 evaluations, 5 profile. */
class MineFragmentEvent(val type: Int)
