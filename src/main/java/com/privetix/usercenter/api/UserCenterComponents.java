/*
 * Builds the user-centre component from the skeleton's AppComponent and keeps it in one static
 * field.
 */
package com.privetix.usercenter.api;

import com.privetix.skeleton.SkeletonLocator;
import com.privetix.usercenter.di.component.UserCenterComponent;
import com.privetix.usercenter.di.component.UserCenterComponentImpl;
import com.privetix.usercenter.di.UserCenterModule;

public class UserCenterComponents {
	private static UserCenterComponent component;

	public static void init() {
		component = UserCenterComponentImpl.builder()
				.setSkeletonComponent(SkeletonLocator.getComponent())
				.setModule(new UserCenterModule()).build();
	}

	/**
	 * Returns null until init() has run; each init() call replaces the stored component.
	 */
	public static UserCenterComponent getComponent() {
		return component;
	}
}
