/*
 * Runs the two-screen image flow by hand. DeviceModule starts ModifyImageActivity, and the test
 * builds that activity from the started intent and answers its gallery or camera request with a
 * made-up result. It then checks the saved file and the callback script.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ModifyImageActivityTest extends AppTest {

    private Activity modify;

    /** Starts the ModifyImageActivity that DeviceModule asked for, and gives back what it asked the system for. */
    private Intent startModifyImage() {
        // Building from the intent that DeviceModule started keeps its imageName and
        // choosePhotoImage extras, and setup runs onCreate, which asks for the image.
        modify = Robolectric.buildActivity(ModifyImageActivity.class, nextStarted()).setup().get();
        return shadowOf(modify).getNextStartedActivityForResult().intent;
    }

    @Test
    public void selectPhotoSavesThePickedImage() throws IOException {
        byte[] bytes = {1, 2, 3, 4};
        Uri picked = Uri.parse("content://media/external/images/1");
        // The content resolver hands out these four bytes for the picked URI.
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(bytes));

        DeviceModule.selectPhoto("avatar.png");
        Intent asked = startModifyImage();
        assertEquals("image/*", asked.getType());
        // Acts as the gallery returning the picked URI.
        shadowOf(modify).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(picked));

        File file = new File(activity.getFilesDir(), "avatar.png");
        // The gallery branch copies the bytes as they are, so the file equals the source.
        assertArrayEquals(bytes, Files.readAllBytes(file.toPath()));
        assertEquals(List.of("window.DeviceBridge.selectPhotoCallback(true, '" + file.getAbsolutePath() + "');"), scripts());
        assertTrue(modify.isFinishing());
    }

    @Test
    public void cancelledPickReportsFailure() {
        DeviceModule.selectPhoto("avatar.png");
        Intent asked = startModifyImage();
        // A cancel with no data intent still reports false with an empty path.
        shadowOf(modify).receiveResult(asked, Activity.RESULT_CANCELED, null);
        assertEquals(List.of("window.DeviceBridge.selectPhotoCallback(false, '')"), scripts());
    }

    @Test
    public void openCaremaSavesThePhotoAsPng() throws IOException {
        DeviceModule.openCarema("shot.png");
        Intent asked = startModifyImage();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.getAction());
        // Returns a 4×4 bitmap in the data extra, the form the camera branch reads.
        Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        shadowOf(modify).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("data", photo));

        File file = new File(activity.getFilesDir(), "shot.png");
        byte[] png = Files.readAllBytes(file.toPath());
        // The first four bytes are the PNG signature, which shows the bitmap was compressed as PNG
        // rather than copied.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));
        assertEquals(List.of("window.DeviceBridge.selectPhotoCallback(true, '" + file.getAbsolutePath() + "');"), scripts());
    }
}
