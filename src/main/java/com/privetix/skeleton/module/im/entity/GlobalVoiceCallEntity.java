/*
 * Holds the guidance text and the list of its highlighted spans with getters only; either may be
 * null.
 */
package com.privetix.skeleton.module.im.entity;

/**
 * The global voice call guidance.
 */
public class GlobalVoiceCallEntity {
    private String content;
    private java.util.List<GlobalGuidance> guidance;

    public String getContent() {
        return content;
    }

    public java.util.List<GlobalGuidance> getGuidance() {
        return guidance;
    }
}
