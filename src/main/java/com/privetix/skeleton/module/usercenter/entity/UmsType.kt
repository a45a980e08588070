/*
 * Integer type codes, one per flow named by each constant; JvmName makes Java see them as static
 * fields of UmsType.
 */
@file:JvmName("UmsType")

package com.privetix.skeleton.module.usercenter.entity

const val UMS_TYPE_BIND = 1

const val UMS_TYPE_RESET_PWD = 3

const val UMS_TYPE_LOGIN = 4

const val UMS_TYPE_CHECK_BIND = 5
const val UMS_TYPE_MODIFY_BIND = 6

const val UMS_TYPE_RETRIEVE_ACCOUNT = 7
const val UMS_TYPE_UNION_REMOVE_MEMBER = 8
const val UMS_TYPE_UNION_MANAGER_VERIFY = 9
