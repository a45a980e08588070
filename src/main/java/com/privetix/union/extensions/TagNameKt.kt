/*
 * Returns the simple name of the receiver's runtime class as a tag.
 */
package com.privetix.union.extensions

fun Any.tagName() = this.javaClass.simpleName
