/* Replacement for the image picker library com.kbeanie.multipicker, which no registry here serves. */
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.io.File;
import java.util.Collections;

/**
 * Stores the metadata, thumbnail, cache and debug settings without using them, unlike the
 * multipicker library, which acts on them.
 */
public class CameraImagePicker {
    private final Activity activity;
    private ImagePickerCallback callback;
    private String path;
    private boolean debuggable, generateMetadata, generateThumbnails;
    private int cacheLocation;

    public CameraImagePicker(Activity activity) {
        this.activity = activity;
    }

    public void setImagePickerCallback(ImagePickerCallback callback) {
        this.callback = callback;
    }

    public void setDebugglable(boolean debuggable) {
        this.debuggable = debuggable;
    }

    public void setCacheLocation(int cacheLocation) {
        this.cacheLocation = cacheLocation;
    }

    public void shouldGenerateMetadata(boolean generateMetadata) {
        this.generateMetadata = generateMetadata;
    }

    public void shouldGenerateThumbnails(boolean generateThumbnails) {
        this.generateThumbnails = generateThumbnails;
    }

    /** Opens the camera on a new file in the app's storage, shared through the FileProvider, and returns its path. */
    public String pickImage() {
        File dir = new File(activity.getFilesDir(), "camera");
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        path = file.getPath();
        Uri output = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, 4222);
        return path;
    }

    /** Takes back the path that pickImage returned, after the activity was recreated. */
    public void reinitialize(String path) {
        this.path = path;
    }

    /**
     * Ignores data and calls back at once with the saved file, without the thumbnails or metadata
     * the library can add.
     */
    public void submit(Intent data) {
        if (path == null || new File(path).length() == 0) {
            callback.onError("The camera saved no image.");
            return;
        }
        callback.onImagesChosen(Collections.singletonList(
                new ChosenImage(Uri.fromFile(new File(path)).toString(), path)));
    }
}
