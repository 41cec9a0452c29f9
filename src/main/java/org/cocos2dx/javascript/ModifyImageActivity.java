/*
 * Sits as a short-lived screen between the script side and the system's gallery or camera.
 * onCreate asks for one image, and onActivityResult writes it to imageFile, reports a path or a
 * failure, and closes the screen. imageFile, set in onCreate, is the only state the two steps
 * share.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks an image from the gallery (when the intent carries choosePhotoImage) or takes one with the
 * camera, saves it under the "imageName" extra in the app's files folder and reports the outcome
 * through DeviceModule.selectPhotoCallback.
 */
public class ModifyImageActivity extends Activity {

    public static final String choosePhotoImage = "choosePhotoImage";

    private File imageFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The imageName extra must be present; the file sits in getFilesDir under that name and is
        // overwritten if it exists.
        imageFile = new File(getFilesDir(), getIntent().getStringExtra("imageName"));
        // Only the extra's presence matters, not its value.
        if (getIntent().hasExtra(choosePhotoImage)) {
            Intent pick = new Intent(Intent.ACTION_PICK);
            pick.setType("image/*");
            startActivityForResult(pick, 0);
        } else {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean saved = false;
        // Either a content URI from the gallery or a bitmap in the data extra from the camera
        // counts; a cancel or an empty result goes straight to the failure report.
        if (resultCode == RESULT_OK && data != null && (data.getData() != null || data.hasExtra("data"))) {
            try (OutputStream out = new FileOutputStream(imageFile)) {
                if (data.getData() != null) {
                    try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                    saved = true;
                } else {
                    // PNG is lossless, so the quality of 100 has no effect; compress gives false
                    // if it cannot write, and that failure is reported.
                    saved = ((Bitmap) data.getParcelableExtra("data")).compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            } catch (IOException e) {
                // On an I/O error saved stays false, so failure is reported.
                e.printStackTrace();
            }
        }
        if (saved) {
            DeviceModule.selectPhotoCallback(true, imageFile.getAbsolutePath());
        } else {
            DeviceModule.selectPhotoCallback(false, "");
        }
        // Runs on every path, so the screen never stays open after reporting.
        finish();
    }
}
