/*
 * A complaint reason from the server; the @Transient selection flag stays out of serialized form.
 */
package com.privetix.order.entity

/**
 * 投诉理由: id and text as the server sends them; isSelected is the tag's state on the page.
 */
class ComplaintTagEntity(val id: Int = 0, val reason: String = "") {
    @Transient
    var isSelected: Boolean = false
}
