/*
 * Offers two buttons, gallery and camera, each starting a system activity for a result.
 * onActivityResult turns a successful answer into the static picturePath or imageBitmap, then
 * opens FullscreenActivity with an intent that carries nothing. Those statics are therefore the
 * only hand-over, and they must be set before that start.
 */
package com.elrodex.flag.profile.photos.maker;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Asks the system for a photo, from the gallery or the camera, and opens FullscreenActivity with
 * it: a gallery photo as a file path in picturePath (imageBitmap null), a camera thumbnail as
 * imageBitmap. A cancelled answer stays on this screen.
 */
public class Gallery_Main extends AppCompatActivity implements View.OnClickListener {
/**
 * Shared with later screens; null marks that the photo comes by picturePath instead.
 */
public static Bitmap imageBitmap;
public static String picturePath;
public static final int REQUEST_GALLERY = 1;
public static final int REQUEST_CAMERA = 2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_main);
        findViewById(R.id.gallery).setOnClickListener(this);
        findViewById(R.id.camera).setOnClickListener(this);
    }
    @Override
    public void onClick(View v){
        if(v.getId()==R.id.gallery)
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
        else
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel or failure returns before data is touched, so a null data Intent is fine here
        // and no screen opens.
        if(resultCode!=RESULT_OK)
            return;
        // Any request code other than REQUEST_GALLERY is read as a camera answer.
        if(requestCode==REQUEST_GALLERY){
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            // Asks the content resolver for the DATA column of the picked URI, which holds the
            // image's file path.
            Cursor cursor = getContentResolver().query(data.getData(), filePathColumn, null, null, null);
            cursor.moveToFirst();
            picturePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
            cursor.close();
            imageBitmap = null;
        }else {
            // The capture request gives no output URI, so the camera returns only a small
            // thumbnail Bitmap in the "data" extra.
            imageBitmap = (Bitmap) data.getExtras().get("data");
        }
        startActivity(new Intent(this, FullscreenActivity.class));
    }
}
