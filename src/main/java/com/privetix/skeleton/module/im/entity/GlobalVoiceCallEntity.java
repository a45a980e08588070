package com.privetix.skeleton.module.im.entity;

/**
 * The global voice call guidance.
 */
public class GlobalVoiceCallEntity {
}
