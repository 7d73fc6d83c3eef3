/* Replacement for the image picker library com.kbeanie.multipicker, which no registry here serves. */
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;

public class ImagePicker {
    private final Activity activity;
    private ImagePickerCallback callback;

    public ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public void setImagePickerCallback(ImagePickerCallback callback) {
        this.callback = callback;
    }

    /** Opens the system's picker for one image. */
    public void pickImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 3111);
    }

    /** Copies the chosen content into the app's storage and hands that copy to the callback. */
    public void submit(Intent data) {
        ChosenImage image;
        try {
            Uri uri = data.getData();
            File file = new File(activity.getFilesDir(), "picked_" + System.currentTimeMillis());
            try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            image = new ChosenImage(uri.toString(), file.getPath());
        } catch (Exception e) {
            callback.onError("Could not read the chosen image: " + e.getMessage());
            return;
        }
        callback.onImagesChosen(Collections.singletonList(image));
    }
}
