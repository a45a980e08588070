package com.privetix.skeleton.module.pay.entity;

/**
 * The order info that every payment channel is started with.
 */
public class CommonPayInfo {
}
