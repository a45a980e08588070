/*
 * Bundles a post with its author, pictures and video, and hands it between screens as a
 * Parcelable. writeToParcel does not write each field: it stores the whole object as one Gson JSON
 * string, and CREATOR parses that string back. As a result the nested entities need not be
 * Parcelable themselves, and all of their fields are carried by name. getViewType turns the post's
 * blogType into a zero-based layout index.
 */
package com.privetix.skeleton.module.dynamic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.privetix.skeleton.module.usercenter.entity.BaseUserInfo;

/**
 * A dynamic (a post of the community feed).
 */
public class DynamicEntity implements Parcelable {
    private DynamicBlogEntity blog;
    private BaseUserInfo user;
    private DynamicImageCollectionEntity blogImageCollection;
    private DynamicVideoEntity blogVideo;

    public DynamicBlogEntity getBlog() {
        return blog;
    }

    public void setBlog(DynamicBlogEntity blog) {
        this.blog = blog;
    }

    public BaseUserInfo getUser() {
        return user;
    }

    public void setUser(BaseUserInfo user) {
        this.user = user;
    }

    public DynamicImageCollectionEntity getBlogImageCollection() {
        return blogImageCollection;
    }

    public void setBlogImageCollection(DynamicImageCollectionEntity blogImageCollection) {
        this.blogImageCollection = blogImageCollection;
    }

    /**
     * Index of the feed layout for blogType 1 to 5 (text, picture, video, guild picture, guild
     * video); any other type shows as text.
     */
    public DynamicVideoEntity getBlogVideo() {
        return blogVideo;
    }

    public int getViewType() {
        int type = blog == null ? 0 : blog.getBlogType();
        // For example, blogType 3 gives index 2, while 0, 6 or a missing blog all give 0, the text
        // layout.
        return type >= 1 && type <= 5 ? type - 1 : 0;
    }

    /** Parcelled as its JSON, so screens can hand a post to each other whole. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DynamicEntity> CREATOR = new Creator<DynamicEntity>() {
        @Override
        public DynamicEntity createFromParcel(Parcel in) {
            // Reads the single string that writeToParcel wrote; the parse builds a fresh object,
            // so the receiving screen does not share the sender's instance.
            return new Gson().fromJson(in.readString(), DynamicEntity.class);
        }

        @Override
        public DynamicEntity[] newArray(int size) {
            return new DynamicEntity[size];
        }
    };
}
