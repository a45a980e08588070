/*
 * Source of the TrickEntity and ServiceItem that a service page works with.
 */
package com.privetix.weblibrary.callback;

import com.privetix.skeleton.module.findservice.entity.ServiceItem;
import com.privetix.skeleton.module.findservice.entity.TrickEntity;

public interface ServiceDataSource {
    TrickEntity getTrickEntity();
    ServiceItem getServiceItem();
}
