/*
 * The three career-direction kinds a user can choose in the guide.
 */
package com.privetix.guide.data

/**
 * The kinds of career direction offered in the first step of the guide.
 */
enum class DirectionType {
    LIVE,
    VIDEO,
    SHORT_VIDEO
}
