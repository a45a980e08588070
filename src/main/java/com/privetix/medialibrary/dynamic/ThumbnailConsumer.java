/*
 * Last step of ThumbnailPresenter.loadThumbnail: it receives each emitted frame on the main
 * thread, casts it to Bitmap and passes it to the presenter's view through showBitmap.
 */
package com.privetix.medialibrary.dynamic;

import android.graphics.Bitmap;

import io.reactivex.functions.Consumer;

final class ThumbnailConsumer implements Consumer {

    private final ThumbnailPresenter presenter;

    private ThumbnailConsumer(ThumbnailPresenter presenter) {
        this.presenter = presenter;
    }

    public static Consumer create(ThumbnailPresenter presenter){
        return new ThumbnailConsumer(presenter);
    }

    @Override
    public void accept(Object o) throws Exception {
        presenter.view.showBitmap((Bitmap) o);
    }
}
