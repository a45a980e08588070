/*
 * Exposes the picture selector and the media picker navigator that the media library's dependency
 * graph provides.
 */
package com.privetix.medialibrary.di.component;

import com.privetix.skeleton.module.media.MediaPickerNavigator;
import com.privetix.skeleton.module.media.picture.selector.PictureSelectorApi;

public interface MediaComponent {

    PictureSelectorApi getPictureSelector();

    MediaPickerNavigator getMediaService();

}
