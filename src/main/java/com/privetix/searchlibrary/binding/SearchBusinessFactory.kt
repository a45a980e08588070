package com.privetix.searchlibrary.binding

import com.privetix.searchlibrary.model.SearchBusiness

/**
 * Usable as a plain function; every call delegates to SearchBusiness.getInstance().
 */
object SearchBusinessFactory : () -> SearchBusiness {

    override fun invoke(): SearchBusiness {
        return createBusiness()
    }

    fun createBusiness(): SearchBusiness {
        return SearchBusiness.getInstance()
    }
}
