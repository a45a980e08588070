/*
 * Names the home page module types. An item's name field is compared with these strings, as the
 * guess-you-like delegate does, to choose how the module is shown.
 */
package com.privetix.homepage.entity

class IndexModuleType {


    companion object {
        const val TYPE_SLIDE = "topSlideShowModule"
        const val TYPE_SERVICE = "serviceModule"
        const val TYPE_MOVE = "moveModule"
        const val TYPE_CATEGORY = "categoryModule"
        const val TYPE_MIDDLE_SLIDE = "middleSlideShowModule"
        const val TYPE_GUESS_YOU = "guessYouLikeModule"
        const val TYPE_BOTTOM_SLIDE = "bottomSlideShowModule"
        const val TYPE_TUTOR = "tutorModule"
        const val TYPE_CONSULT = "consultingModule"
        const val TYPE_DETECTION = "detectionModule"
        const val TYPE_COMBIN = "combinationModule"
    }
}
