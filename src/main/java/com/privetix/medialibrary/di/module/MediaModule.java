/*
 * Supplies this library's implementations of three skeleton interfaces. Each provide method builds
 * a new instance per call, and the one-instance-per-component sharing comes from the DoubleCheck
 * providers in DaggerMediaComponent.
 */
package com.privetix.medialibrary.di.module;

import com.privetix.medialibrary.MediaLauncher;
import com.privetix.medialibrary.data.logic.MediaBusiness;
import com.privetix.medialibrary.picture.PictureSelectorImpl;
import com.privetix.skeleton.module.media.MediaController;
import com.privetix.skeleton.module.media.MediaPickerNavigator;
import com.privetix.skeleton.module.media.picture.selector.PictureSelectorApi;

public class MediaModule {

    public PictureSelectorApi providePictureSelector(){
        return new PictureSelectorImpl();
    }

    public MediaPickerNavigator provideMediaService(){
        return new MediaLauncher();
    }

    public MediaController provideMediaData(){
        return new MediaBusiness();
    }

}
