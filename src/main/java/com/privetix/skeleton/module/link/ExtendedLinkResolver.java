/*
 * Extends LinkResolver without adding any methods.
 */
package com.privetix.skeleton.module.link;

public interface ExtendedLinkResolver extends LinkResolver {}
