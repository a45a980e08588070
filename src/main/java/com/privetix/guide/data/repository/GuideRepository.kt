package com.privetix.guide.data.repository

import android.content.Context
import com.privetix.base.network.HttpRepository
import com.privetix.guide.data.entity.Area
import com.welretra.network.httpclient.IHttpClient
import io.reactivex.Flowable

class GuideRepository(context: Context, iHttpClient: IHttpClient) : HttpRepository(context, iHttpClient) {
    // Builds a local list of sample areas and emits it as a single item.
    fun getAreasByDirection(): Flowable<List<Area>> {
        val areas = mutableListOf<Area>().apply {
            // The inclusive range builds 21 areas, with ids 0 through 20, all unchecked.
            for (index in 0..20) {
                val area = Area(index, false, "name is $index")
                this.add(area)
            }
        }
        return Flowable.fromArray(areas)
    }
}
