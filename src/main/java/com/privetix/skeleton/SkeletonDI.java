package com.privetix.skeleton;

/**
 * SkeletonLocator under the name some modules use; it adds nothing.
 */
public class SkeletonDI extends SkeletonLocator {
}
