/*
 * Tests Gallery_Main against answers the test itself plays for the system. answer() clicks a
 * button, checks the requested action, feeds back a result and returns whatever activity
 * Gallery_Main starts next. The gallery test puts a real blue PNG into the media store so the path
 * route can be followed into FullscreenActivity. The camera test follows the thumbnail route, and
 * the cancel test checks that nothing opens. answer() is package-visible, so
 * FullscreenActivityTest reuses it to reach the result screen.
 */
package com.elrodex.flag.profile.photos.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.OutputStream;
import java.time.Duration;

/** The tests answer for the gallery, the camera and the media store. */
@RunWith(RobolectricTestRunner.class)
public class GalleryMainTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets a freshly set-up activity.
     */
    private final Gallery_Main gallery = Robolectric.setupActivity(Gallery_Main.class);

    /** Clicks the button, checks what the system is asked for, answers it and returns what opens. */
    static Intent answer(Gallery_Main gallery, int button, String action, int resultCode, Intent data) {
        gallery.findViewById(button).performClick();
        // The click must have used startActivityForResult; the request is taken from the shadow's
        // queue.
        ShadowActivity.IntentForResult asked = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(action, asked.intent.getAction());
        shadowOf(gallery).getNextStartedActivity(); // the same request, on the started list too
        // receiveResult delivers resultCode and data to onActivityResult for the matching request.
        shadowOf(gallery).receiveResult(asked.intent, resultCode, data);
        // Null when the answer started nothing, as for a cancel.
        return shadowOf(gallery).getNextStartedActivity();
    }

    @Test
    public void galleryPhotoReachesTheResultViewThroughItsPath() throws Exception {
        // A media store row named photo.png, with a PNG written to it; the test expects its DATA
        // column to name a real file.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri picked = gallery.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = gallery.getContentResolver().openOutputStream(picked)) {
            Bitmap.createBitmap(new int[] {Color.BLUE}, 1, 1, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        Intent next = answer(gallery, R.id.gallery, Intent.ACTION_PICK, Activity.RESULT_OK, new Intent().setData(picked));
        // The gallery route sets the path and clears imageBitmap.
        assertTrue(new File(Gallery_Main.picturePath).isFile());
        assertNull(Gallery_Main.imageBitmap);
        ImageView result = Robolectric.buildActivity(FullscreenActivity.class, next).setup().get().findViewById(R.id.result);
        // The drawable is not there right after setup. The loop waits up to 100 rounds, each
        // sleeping 20 ms and running 100 ms of main looper time.
        for (int i = 0; i < 100 && result.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        Bitmap shown = ((BitmapDrawable) result.getDrawable()).getBitmap();
        // The centre pixel confirms that the photo picked by path still decodes as blue.
        assertEquals(Color.BLUE, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    @Test
    public void cameraThumbnailBecomesTheResultBackground() {
        Bitmap thumbnail = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        Intent next = answer(gallery, R.id.camera, MediaStore.ACTION_IMAGE_CAPTURE, Activity.RESULT_OK,
                new Intent().putExtra("data", thumbnail));
        ImageView result = Robolectric.buildActivity(FullscreenActivity.class, next).setup().get().findViewById(R.id.result);
        // Same object: the camera thumbnail goes to the result view's background unchanged, while
        // a gallery photo becomes its drawable.
        assertSame(thumbnail, ((BitmapDrawable) result.getBackground()).getBitmap());
    }

    @Test
    public void cancelledAnswerStaysOnThisScreen() {
        // data is null here, which works only because a cancel returns before data is read.
        assertNull(answer(gallery, R.id.gallery, Intent.ACTION_PICK, Activity.RESULT_CANCELED, null));
        assertNull(answer(gallery, R.id.camera, MediaStore.ACTION_IMAGE_CAPTURE, Activity.RESULT_CANCELED, null));
        assertFalse(gallery.isFinishing());
    }
}
