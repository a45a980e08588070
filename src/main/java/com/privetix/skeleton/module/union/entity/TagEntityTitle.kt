package com.privetix.skeleton.module.union.entity

/** A heading row among TagEntity rows. */
class TagEntityTitle(val title: String)
