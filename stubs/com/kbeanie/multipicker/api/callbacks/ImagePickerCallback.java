/* Replacement for the image picker library com.kbeanie.multipicker, which no registry here serves. */
package com.kbeanie.multipicker.api.callbacks;

import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.util.List;

/** Called on the UI thread. */
public interface ImagePickerCallback {
    void onImagesChosen(List<ChosenImage> images);

    void onError(String message);
}
