/*
 * Shared base for home page item delegates: each renders IndexModuleItemEntity rows and keeps the
 * mutable callback handed to it.
 */
package com.privetix.homepage.adapter

import com.privetix.commonuilibrary.recyclerview.adapter.base.ItemViewDelegate
import com.privetix.homepage.entity.IndexModuleItemEntity
import com.privetix.homepage.interfaces.IHomePageDelegateCallback

abstract class ItemHomePageBaseDelegate(var callback: IHomePageDelegateCallback) : ItemViewDelegate<IndexModuleItemEntity>
