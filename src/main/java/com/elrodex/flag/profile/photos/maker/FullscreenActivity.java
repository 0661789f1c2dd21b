/*
 * Shows a picture chosen in the gallery screen with a country flag drawn over it at an adjustable
 * transparency, and renders the result to a PNG file that is saved or shared. onCreate reads
 * static state left by MainActivity (country name, flag code) and Gallery_Main (a bitmap or a file
 * path), fills the views and wires the seekbar and buttons. The save and share buttons both set
 * chkclick and reach save(), either directly or, on API 23 and up, through
 * savepermission_checking() and possibly the later onRequestPermissionsResult callback. save()
 * then draws framely into a bitmap, writes it under external storage and either shows a toast and
 * the interstitial ad or opens a share chooser, depending on chkclick.
 */
package com.elrodex.flag.profile.photos.maker;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class FullscreenActivity extends AppCompatActivity implements View.OnClickListener {
ImageView flag_btn,save,share,resultview,flag;
TextView country_name;
// true when the save button was pressed, false when share was pressed
Boolean chkclick=false;
/**
 * Container whose drawing cache becomes the saved image, so whatever it holds on screen is what
 * ends up in the PNG.
 */
FrameLayout framely;
/**
 * Created in onCreate and loaded once by requestNewInterstitial; it is only shown from the save
 * branch of save().
 */
InterstitialAd mInterstitialAd;
SeekBar seekbar;
/**
 * Last value reported by onProgressChanged, kept so onStopTrackingTouch can apply the same alpha
 * again.
 */
int lastProgress;
/**
 * Request code passed to requestPermissions and matched in onRequestPermissionsResult to recognise
 * the storage permission answer.
 */
public static final int REQUEST_PERMISSON_WRITE = 3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen);
        framely=findViewById(R.id.framely);
        flag_btn=findViewById(R.id.flag_btn);
        save=findViewById(R.id.save);
        share=findViewById(R.id.share);
        mInterstitialAd = new InterstitialAd(this);
        country_name=findViewById(R.id.textView);
        // MainActivity.country and MainActivity.prog are static and must be filled before this
        // activity starts, or this lookup fails.
        country_name.setText(MainActivity.country[MainActivity.prog]);
        // The ad unit id has to be set before requestNewInterstitial calls loadAd just below.
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        requestNewInterstitial();
        flag_btn.setOnClickListener(this);
        save.setOnClickListener(this);
        share.setOnClickListener(this);
        resultview=findViewById(R.id.result);
        flag=findViewById(R.id.flag);
        // Two sources for the picture: with no bitmap in Gallery_Main, the file at picturePath is
        // loaded by Picasso, fitted and center-cropped as the view's image; otherwise the bitmap
        // is set as the view's background and shown unscaled by Picasso.
        if(Gallery_Main.imageBitmap==null){
            File imgFile = new File(Gallery_Main.picturePath);
            Picasso.with(this).load(imgFile).fit().centerCrop().into(resultview);
        }else {
            BitmapDrawable bdrawable = new BitmapDrawable(getApplicationContext().getResources(), Gallery_Main.imageBitmap);
            // API 16 and below use the older setBackgroundDrawable call, later versions use
            // setBackground.
            if(Build.VERSION.SDK_INT<=16){
                resultview.setBackgroundDrawable(bdrawable);
            }else {
                resultview.setBackground(bdrawable);
            }
        }
        seekbar=findViewById(R.id.seekBar);
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Applies lastProgress+20 again when the finger lifts, giving the same alpha the
                // last progress change set.
                Drawable background =flag.getBackground();
                background.setAlpha(lastProgress+20);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Alpha is the progress plus 20, so the flag never fades below 20; for example
                // progress 0 gives alpha 20 and progress 50 gives 70.
                Drawable background =flag.getBackground();
                background.setAlpha(progress+20);
                lastProgress=progress;
            }
        });
        // MainActivity.flag_code picks the flag drawable; codes 1 to 100 each map to one drawable,
        // and any other value matches no case and leaves flag's background as the layout set it.
        switch (MainActivity.flag_code) {
            case 1:
                flag.setBackgroundResource(R.drawable.ad);
                break;
            case 2:
                flag.setBackgroundResource(R.drawable.ae);
                break;
            case 3:
                flag.setBackgroundResource(R.drawable.af);
                break;
            case 4:
                flag.setBackgroundResource(R.drawable.al);
                break;
            case 5:
                flag.setBackgroundResource(R.drawable.am);
                break;
            case 6:
                flag.setBackgroundResource(R.drawable.ao);
                break;
            case 7:
                flag.setBackgroundResource(R.drawable.ar);
                break;
            case 8:
                flag.setBackgroundResource(R.drawable.at);
                break;
            case 9:
                flag.setBackgroundResource(R.drawable.au);
                break;
            case 10:
                flag.setBackgroundResource(R.drawable.az);
                break;
            case 11:
                flag.setBackgroundResource(R.drawable.bb);
                break;
            case 12:
                flag.setBackgroundResource(R.drawable.bd);
                break;
            case 13:
                flag.setBackgroundResource(R.drawable.be);
                break;
            case 14:
                flag.setBackgroundResource(R.drawable.bf);
                break;
            case 15:
                flag.setBackgroundResource(R.drawable.bh);
                break;
            case 16:
                flag.setBackgroundResource(R.drawable.bi);
                break;
            case 17:
                flag.setBackgroundResource(R.drawable.bj);
                break;
            case 18:
                flag.setBackgroundResource(R.drawable.bn);
                break;
            case 19:
                flag.setBackgroundResource(R.drawable.bo);
                break;
            case 20:
                flag.setBackgroundResource(R.drawable.br);
                break;
            case 21:
                flag.setBackgroundResource(R.drawable.bs);
                break;
            case 22:
                flag.setBackgroundResource(R.drawable.bt);
                break;
            case 23:
                flag.setBackgroundResource(R.drawable.bw);
                break;
            case 24:
                flag.setBackgroundResource(R.drawable.by);
                break;
            case 25:
                flag.setBackgroundResource(R.drawable.bz);
                break;
            case 26:
                flag.setBackgroundResource(R.drawable.ca);
                break;
            case 27:
                flag.setBackgroundResource(R.drawable.cd);
                break;
            case 28:
                flag.setBackgroundResource(R.drawable.cg);
                break;
            case 29:
                flag.setBackgroundResource(R.drawable.cl);
                break;
            case 30:
                flag.setBackgroundResource(R.drawable.cm);
                break;
            case 31:
                flag.setBackgroundResource(R.drawable.cn);
                break;
            case 32:
                flag.setBackgroundResource(R.drawable.co);
                break;
            case 33:
                flag.setBackgroundResource(R.drawable.cr);
                break;
            case 34:
                flag.setBackgroundResource(R.drawable.cu);
                break;
            case 35:
                flag.setBackgroundResource(R.drawable.cv);
                break;
            case 36:
                flag.setBackgroundResource(R.drawable.cy);
                break;
            case 37:
                flag.setBackgroundResource(R.drawable.cz);
                break;
            case 38:
                flag.setBackgroundResource(R.drawable.de);
                break;
            case 39:
                flag.setBackgroundResource(R.drawable.dj);
                break;
            case 40:
                flag.setBackgroundResource(R.drawable.dk);
                break;
            case 41:
                flag.setBackgroundResource(R.drawable.dm);
                break;
            case 42:
                flag.setBackgroundResource(R.drawable.dz);
                break;
            case 43:
                flag.setBackgroundResource(R.drawable.ec);
                break;
            case 44:
                flag.setBackgroundResource(R.drawable.ee);
                break;
            case 45:
                flag.setBackgroundResource(R.drawable.eg);
                break;
            case 46:
                flag.setBackgroundResource(R.drawable.eh);
                break;
            case 47:
                flag.setBackgroundResource(R.drawable.er);
                break;
            case 48:
                flag.setBackgroundResource(R.drawable.es);
                break;
            case 49:
                flag.setBackgroundResource(R.drawable.et);
                break;
            case 50:
                flag.setBackgroundResource(R.drawable.fj);
                break;
            case 51:
                flag.setBackgroundResource(R.drawable.fr);
                break;
            case 52:
                flag.setBackgroundResource(R.drawable.ga);
                break;
            case 53:
                flag.setBackgroundResource(R.drawable.gb);
                break;
            case 54:
                flag.setBackgroundResource(R.drawable.gd);
                break;
            case 55:
                flag.setBackgroundResource(R.drawable.gh);
                break;
            case 56:
                flag.setBackgroundResource(R.drawable.gm);
                break;
            case 57:
                flag.setBackgroundResource(R.drawable.gn);
                break;
            case 58:
                flag.setBackgroundResource(R.drawable.gr);
                break;
            case 59:
                flag.setBackgroundResource(R.drawable.gt);
                break;
            case 60:
                flag.setBackgroundResource(R.drawable.gw);
                break;
            case 61:
                flag.setBackgroundResource(R.drawable.gy);
                break;
            case 62:
                flag.setBackgroundResource(R.drawable.hn);
                break;
            case 63:
                flag.setBackgroundResource(R.drawable.hr);
                break;
            case 64:
                flag.setBackgroundResource(R.drawable.ht);
                break;
            case 65:
                flag.setBackgroundResource(R.drawable.hu);
                break;
            case 66:
                flag.setBackgroundResource(R.drawable.id);
                break;
            case 67:
                flag.setBackgroundResource(R.drawable.iq);
                break;
            case 68:
                flag.setBackgroundResource(R.drawable.ir);
                break;
            case 69:
                flag.setBackgroundResource(R.drawable.is);
                break;
            case 70:
                flag.setBackgroundResource(R.drawable.it);
                break;
            case 71:
                flag.setBackgroundResource(R.drawable.jm);
                break;
            case 72:
                flag.setBackgroundResource(R.drawable.jp);
                break;
            case 73:
                flag.setBackgroundResource(R.drawable.ke);
                break;
            case 74:
                flag.setBackgroundResource(R.drawable.kg);
                break;
            case 75:
                flag.setBackgroundResource(R.drawable.kh);
                break;
            case 76:
                flag.setBackgroundResource(R.drawable.ki);
                break;
            case 77:
                flag.setBackgroundResource(R.drawable.km);
                break;
            case 78:
                flag.setBackgroundResource(R.drawable.kp);
                break;
            case 79:
                flag.setBackgroundResource(R.drawable.kr);
                break;
            case 80:
                flag.setBackgroundResource(R.drawable.kw);
                break;
            case 81:
                flag.setBackgroundResource(R.drawable.kz);
                break;
            case 82:
                flag.setBackgroundResource(R.drawable.lb);
                break;
            case 83:
                flag.setBackgroundResource(R.drawable.li);
                break;
            case 84:
                flag.setBackgroundResource(R.drawable.lk);
                break;
            case 85:
                flag.setBackgroundResource(R.drawable.lr);
                break;
            case 86:
                flag.setBackgroundResource(R.drawable.ls);
                break;
            case 87:
                flag.setBackgroundResource(R.drawable.lt);
                break;
            case 88:
                flag.setBackgroundResource(R.drawable.lu);
                break;
            case 89:
                flag.setBackgroundResource(R.drawable.lv);
                break;
            case 90:
                flag.setBackgroundResource(R.drawable.ma);
                break;
            case 91:
                flag.setBackgroundResource(R.drawable.md);
                break;
            case 92:
                flag.setBackgroundResource(R.drawable.me);
                break;
            case 93:
                flag.setBackgroundResource(R.drawable.mx);
                break;
            case 94:
                flag.setBackgroundResource(R.drawable.nz);
                break;
            case 95:
                flag.setBackgroundResource(R.drawable.om);
                break;
            case 96:
                flag.setBackgroundResource(R.drawable.pk);
                break;
            case 97:
                flag.setBackgroundResource(R.drawable.ps);
                break;
            case 98:
                flag.setBackgroundResource(R.drawable.ru);
                break;
            case 99:
                flag.setBackgroundResource(R.drawable.sy);
                break;
            case 100:
                flag.setBackgroundResource(R.drawable.tr);
                break;
        }

        // Starting alpha of 130, applied after the drawable is chosen; it holds until the first
        // seekbar change replaces it with progress+20.
        flag.getBackground().setAlpha(130);
    }

    /**
     * Builds a default AdRequest and starts loading; it is called only from onCreate, so at most
     * one ad is loaded per activity instance.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }
@Override
    public void onClick(View v){
        // Dispatches on the id of the tapped view; flag_btn simply finishes the activity and
        // returns to the previous screen.
        switch (v.getId()){
            case R.id.flag_btn:
                FullscreenActivity.this.finish();
                break;
            case R.id.save:
                // chkclick must be set before the permission check, because save() may run later
                // from onRequestPermissionsResult and reads it then to choose saving or sharing.
                chkclick=true;
                // On API 23 and up storage access needs a runtime grant; older versions grant it
                // at install time, so save() is called at once.
                if(Build.VERSION.SDK_INT >=23)
                    savepermission_checking();
                else
                    save();
                break;
            case R.id.share:
                // False makes save() take the share branch, which writes the same file and then
                // opens a chooser.
                chkclick=false;
                if(Build.VERSION.SDK_INT >=23)
                savepermission_checking();
                 else
                     save();
                break;
        }

}
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only REQUEST_PERMISSON_WRITE is handled; save() runs only when the first result is
        // granted, and a denial or an empty result array (a cancelled request) does nothing.
        switch (requestCode) {
            case REQUEST_PERMISSON_WRITE: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    save();
                }
            }
        }
    }
/**
 * Both branches write the current framely rendering to a new PNG and add it to MediaStore; true
 * chkclick then gives a toast and the ad, false opens a share chooser.
 */
private void save(){
    if(chkclick) {
        // The current time in milliseconds names the file, so each save writes a new flag<time>.png.
        long ctime= Calendar.getInstance().getTimeInMillis();
        // With the drawing cache enabled, getDrawingCache returns a bitmap of framely as currently
        // drawn, including the flag's alpha.
        framely.setDrawingCacheEnabled(true);
        Bitmap photo_bitma = framely.getDrawingCache();
        // Target folder "Flag photo profile" at the external storage root; mkdirs creates it on
        // the first save and its return value is not checked.
        File file = new File(Environment.getExternalStorageDirectory(), "Flag photo profile");
        if (!file.exists()) {
            file.mkdirs();
        }
        // For example ctime 123456 gives the file name flag123456.png inside that folder.
        File f = new File(file.getAbsolutePath() + File.separator + "flag"+ctime+".png");
        FileOutputStream ostream = null;
        try {
            // If the stream cannot be opened, the trace is printed and save() returns, so no file,
            // toast or ad follows.
            ostream = new FileOutputStream(f);
            // PNG is lossless, so Bitmap.compress ignores the quality argument of 10 for this
            // format.
            photo_bitma.compress(Bitmap.CompressFormat.PNG, 10, ostream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        try {
            // The stream is flushed and closed before insertImage so the image data is fully on
            // disk when MediaStore reads the file.
            ostream.flush();
            ostream.close();
            // Adds the written file to the MediaStore image collection, using the file name as
            // both title and description, so gallery apps can list it.
            MediaStore.Images.Media.insertImage(this.getContentResolver(), f.getAbsolutePath(), f.getName(), f.getName());
            Toast.makeText(getApplicationContext(), "Image Saved", Toast.LENGTH_SHORT).show();
            // The ad is shown only if it has finished loading; otherwise this save passes without
            // one.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
            // The listener is attached after show() and its onAdClosed body is empty, so closing
            // the ad leaves the activity as it is.
            mInterstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {

                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }else{
        // Share branch: repeats the same capture, write and MediaStore steps as the save branch
        // but without a toast or ad.
        long ctime= Calendar.getInstance().getTimeInMillis();
        framely.setDrawingCacheEnabled(true);
        Bitmap photo_bitma = framely.getDrawingCache();
        File file = new File(Environment.getExternalStorageDirectory(), "Flag photo profile");
        if (!file.exists()) {
            file.mkdirs();
        }
        File f = new File(file.getAbsolutePath() + File.separator + "flag"+ctime+".png");
        FileOutputStream ostream = null;
        try {
            ostream = new FileOutputStream(f);
            photo_bitma.compress(Bitmap.CompressFormat.PNG, 10, ostream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        try {
            ostream.flush();
            ostream.close();
            MediaStore.Images.Media.insertImage(this.getContentResolver(), f.getAbsolutePath(), f.getName(), f.getName());

        } catch (IOException e) {
            e.printStackTrace();
        }
        Intent share=new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + f));
        try {
            // Any exception from startActivity is caught and dropped, so no chooser appears and no
            // message is shown.
            startActivity(Intent.createChooser(share, "Share photo"));
        }catch (Exception e){
        }

    }
}
    /**
     * Checks the write-storage grant and calls save() right away when it is held; otherwise it
     * requests it and leaves save() to the permission callback.
     */
    private void savepermission_checking() {
        // Returns PERMISSION_GRANTED or PERMISSION_DENIED for WRITE_EXTERNAL_STORAGE in this
        // activity's context.
        int permissionCheck = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Any result other than granted asks for the permission, and the answer arrives in
        // onRequestPermissionsResult with REQUEST_PERMISSON_WRITE.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSON_WRITE);
        } else
           save();
    }

}
