/*
 * Hands the guide's area list from GuideRepository to callers as a Flowable, adding nothing to the
 * stream.
 */
package com.privetix.guide.data.logic

import com.privetix.guide.data.entity.Area
import com.privetix.guide.data.repository.GuideRepository
import io.reactivex.Flowable

/**
 * The guide's data for its presenters.
 */
class GuideBusiness(private val repository: GuideRepository) {

    fun getAreas(): Flowable<List<Area>> = repository.getAreasByDirection()
}
