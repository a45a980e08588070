/*
 * Gives presenters the SearchBusiness returned by SearchBusiness.getInstance().
 */
package com.privetix.searchlibrary.presenter

import com.privetix.searchlibrary.model.SearchBusiness

object SearchBusinessProvider {
    fun createSearchBusiness(): SearchBusiness = SearchBusiness.getInstance()
}
