/*
 * Declares nothing: no fields, no methods, only the implicit default constructor.
 */
package com.privetix.skeleton.module.softinput.config;

public class SoftInputHolder {
}
