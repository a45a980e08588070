/*
 * A flat body for publishing a trick. List values such as serviceId and tag travel as strings, and
 * int fields left unset stay 0.
 */
package com.privetix.skeleton.module.media.entity;

/**
 * A trick as it is sent to the server when published.
 */
public class TrickPublishEntity {
    public int id;
    public String title;
    public int type;
    public int price;
    public String coverUrl;
    public String introduction;
    public String content;
    public String videoUrl;
    /** The linked service ids as a list string, e.g. "[12]". */
    public String serviceId;
    public String videoResourceId;
    /** The tag ids as a list string, e.g. "[3, 7]". */
    public String tag;
}
