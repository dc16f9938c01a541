package com.weldano.android.shellbaysupplier.photopicker.provider;

import android.content.Intent;

import java.util.List;

/**
 * Picks photos from the camera or the gallery and re-sizes them into the app's image cache.
 */
public interface PickPhotoAction {
    /** Lets the user pick up to max photos; the result goes to listener.onPhotosSelected. */
    void pickPhotos(int max, OnPickPhotoListener listener);

    /** Hand every activity result here; true when it was one of the picker's own requests. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    /** Crops (when a proportion is set) and shrinks the photos; the result goes to onPhotoReseized. */
    void reseizePhotos(List<String> paths, OnPickPhotoListener listener);

    /** Width:height of the centre crop applied by reseizePhotos. */
    void setCropProportion(int x, int y);
}
