package com.weldano.android.shellbaysupplier.photopicker.provider;

import java.util.List;

/**
 * Results of PickPhotoAction. Paths are plain local file paths, without "file://".
 */
public interface OnPickPhotoListener {
    void onPhotosSelected(List<String> paths);

    void onPhotoReseized(List<String> paths);
}
