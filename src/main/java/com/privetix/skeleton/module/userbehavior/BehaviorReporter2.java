/*
 * Reports one behavior, given its info string and type string.
 */
package com.privetix.skeleton.module.userbehavior;

public interface BehaviorReporter2{
	void reportBehavior(String behaviorInfo, String behaviorType);
}
