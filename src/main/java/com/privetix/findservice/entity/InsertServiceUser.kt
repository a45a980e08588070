package com.privetix.findservice.entity

/** The tutor shown on a service card inserted into a trick's body. */
class InsertServiceUser(val uid: String?, val nickname: String?, val avatar: String?)
