/*
 * Holds the hot keyword list, which is null until set; each keyword carries an id and its text.
 */
package com.privetix.searchlibrary.model.entity

/**
 * The hot keywords shown on the search page.
 */
class SearchOperateEntity {
    var searchKeywordList: List<SearchKeyword>? = null
}

class SearchKeyword {
    var keywordId: Int = 0
    var keyword: String = ""
}
