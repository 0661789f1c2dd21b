/*
 * Checks the result screen end to end by driving the real path. open() taps a country in
 * MainActivity, answers Gallery_Main's camera request with a one-pixel white photo and builds
 * FullscreenActivity from the intent that follows. The tests read the flag view's background
 * drawable for bitmap and alpha. They read the external storage folder, toasts, permission
 * requests and started intents for the effects of save, share and back. The write permission is
 * either granted up front through the application shadow or answered by calling
 * onRequestPermissionsResult directly.
 */
package com.elrodex.flag.profile.photos.maker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The tests stand in for the system: the camera's answer, the permission dialog, the chooser. */
@RunWith(RobolectricTestRunner.class)
public class FullscreenActivityTest {
    /**
     * The one permission that save and share need; tests either grant it up front or expect it to
     * be requested.
     */
    private static final String[] WRITE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * List position of United Kingdom; tapping it gives flag_code 53 and the gb flag.
     */
    private static final int UNITED_KINGDOM = 52;
    /**
     * Where saved pictures go; the permission test expects it to be absent when a test starts.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Flag photo profile");

    /** Goes the user's way: taps the country, takes a white photo with the camera. */
    private FullscreenActivity open() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((ListView) main.findViewById(R.id.list)).performItemClick(null, UNITED_KINGDOM, UNITED_KINGDOM);
        // Built from the intent MainActivity just started, as the system would do.
        Gallery_Main gallery = Robolectric.buildActivity(Gallery_Main.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // A 1x1 white photo makes the saved pixel depend only on the flag and its alpha.
        Bitmap white = Bitmap.createBitmap(new int[] {Color.WHITE}, 1, 1, Bitmap.Config.ARGB_8888);
        Intent next = GalleryMainTest.answer(gallery, R.id.camera, MediaStore.ACTION_IMAGE_CAPTURE,
                Activity.RESULT_OK, new Intent().putExtra("data", white));
        return Robolectric.buildActivity(FullscreenActivity.class, next).setup().get();
    }

    private BitmapDrawable flag(Activity screen) {
        // The flag is the view's background, not its image, so both alpha and bitmap are read from
        // there.
        return (BitmapDrawable) screen.findViewById(R.id.flag).getBackground();
    }

    /**
     * Fails unless the folder holds exactly one file, named flag followed by digits and .png.
     */
    private File saved() {
        File[] files = folder.listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().matches("flag\\d+\\.png"));
        return files[0];
    }

    @Test
    public void showsTheCountryNameAndItsFlagAtAlpha130() {
        FullscreenActivity screen = open();
        assertEquals("United Kingdom", ((TextView) screen.findViewById(R.id.textView)).getText().toString());
        Bitmap gb = BitmapFactory.decodeResource(screen.getResources(), R.drawable.gb);
        assertTrue(gb.sameAs(flag(screen).getBitmap()));
        // 130 is the alpha before the seek bar is touched.
        assertEquals(130, flag(screen).getAlpha());
    }

    @Test
    public void seekBarSetsTheFlagAlphaToProgressPlus20() {
        FullscreenActivity screen = open();
        SeekBar seekBar = screen.findViewById(R.id.seekBar);
        // Alpha is progress plus 20: 0 gives 20 and 200 gives 220.
        seekBar.setProgress(0);
        assertEquals(20, flag(screen).getAlpha());
        seekBar.setProgress(200);
        assertEquals(220, flag(screen).getAlpha());
    }

    @Test
    public void backButtonClosesTheScreen() {
        FullscreenActivity screen = open();
        // flag_btn serves as the back button; clicking it finishes the screen.
        screen.findViewById(R.id.flag_btn).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void saveWritesTheFramedPictureAndAddsItToTheMediaStore() {
        FullscreenActivity screen = open();
        shadowOf(screen.getApplication()).grantPermissions(WRITE);
        screen.findViewById(R.id.save).performClick();

        File file = saved();
        Bitmap picture = BitmapFactory.decodeFile(file.getPath());
        int flagColour = BitmapFactory.decodeResource(screen.getResources(), R.drawable.gb).getPixel(0, 0);
        // The flag drawn at alpha 130 over white blends each channel as 130*c/255 + 125; a red of
        // 255 gives 255 and a red of 0 gives 125.
        int expected = 130 * Color.red(flagColour) / 255 + 125;
        // Compared at the centre pixel, with a tolerance of 2 for rounding in the blend.
        assertEquals(expected, Color.red(picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2)), 2);
        assertEquals("Image Saved", ShadowToast.getTextOfLatestToast());
        // Saving also inserts a media store row whose TITLE is the file name.
        try (Cursor images = screen.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media.TITLE}, null, null, null)) {
            assertTrue(images.moveToFirst());
            assertEquals(file.getName(), images.getString(0));
        }
    }

    @Test
    public void saveAsksForThePermissionThenADenialDoesNothingAndAGrantSaves() {
        FullscreenActivity screen = open();
        // Without the grant, the click asks for WRITE_EXTERNAL_STORAGE under
        // REQUEST_PERMISSON_WRITE instead of writing.
        screen.findViewById(R.id.save).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(FullscreenActivity.REQUEST_PERMISSON_WRITE, asked.requestCode);
        assertArrayEquals(WRITE, asked.requestedPermissions);
        assertFalse(folder.exists());

        // The test answers for the dialog: a denial writes nothing and shows no toast.
        screen.onRequestPermissionsResult(asked.requestCode, WRITE, new int[] {PackageManager.PERMISSION_DENIED});
        assertFalse(folder.exists());
        assertNull(ShadowToast.getTextOfLatestToast());

        // A grant on the same request code carries out the pending save.
        screen.onRequestPermissionsResult(asked.requestCode, WRITE, new int[] {PackageManager.PERMISSION_GRANTED});
        saved();
        assertEquals("Image Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveAndShareDoNothingWhenThePictureCannotBeWritten() throws Exception {
        FullscreenActivity screen = open();
        shadowOf(screen.getApplication()).grantPermissions(WRITE);
        // A plain file sits where the folder should be, so the folder cannot be made and neither
        // save nor share gets a picture.
        assertTrue(folder.createNewFile());
        screen.findViewById(R.id.save).performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.share).performClick();
        // No chooser starts when the file could not be written.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void shareWritesTheFileAndOpensTheChooser() {
        FullscreenActivity screen = open();
        shadowOf(screen.getApplication()).grantPermissions(WRITE);
        // Share writes the picture itself, so no save click is needed first.
        screen.findViewById(R.id.share).performClick();

        File file = saved();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share photo", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(Uri.parse("file://" + file), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
