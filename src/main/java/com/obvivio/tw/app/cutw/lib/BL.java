/*
 * Starts image or video capture through the system camera, or file picking through
 * GalleryActivity, and passes the outcome back through the receive callbacks. A start method that
 * lacks a permission requests it under the same code the activity result will later use, then
 * returns without starting, so the caller must call start again after the grant. The capture
 * output path lives in a static field between start and receive, so only one capture can be
 * pending at a time. load and toFile shrink a picture to a size limit and write it out as JPEG.
 */
package com.obvivio.tw.app.cutw.lib;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.obvivio.tw.app.cutw.R;
import com.obvivio.tw.app.cutw.data.AT;
import com.obvivio.tw.app.cutw.data.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Camera, gallery and bitmap helpers. The request codes serve both the permission request and the
 * activity result.
 */
public class BL {
    /**
     * Each code goes to both requestPermissions and startActivityForResult, so
     * onRequestPermissionsResult and onActivityResult see the same value for one flow.
     */
    public static final int ACT_CAMERA = 0xA001;
    public static final int ACT_GALLERY = 0xA002;

    /**
     * The path is null when the capture was cancelled or did not end with RESULT_OK.
     */
    public interface OnCameraReceive { void receive(String path); }
    /**
     * The array is null on cancel; when the picker is submitted with nothing ticked it is empty
     * instead.
     */
    public interface OnGalleryReceive { void receive(String[] path); }

    /** The file the camera app was told to write; one capture at a time. */
    private static String s_cameraPath;

    public static void cameraStart(Activity activity) {
        captureStart(activity, MediaStore.ACTION_IMAGE_CAPTURE, ".jpg");
    }

    public static void videoCameraStart(Activity activity) {
        captureStart(activity, MediaStore.ACTION_VIDEO_CAPTURE, ".mp4");
    }

    /**
     * Both permissions are checked and requested together; if either is missing no file is made
     * and s_cameraPath keeps its previous value.
     */
    private static void captureStart(Activity activity, String action, String extension) {
        if (!isGranted(activity, Manifest.permission.CAMERA) || !isGranted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, ACT_CAMERA);
            return;
        }
        // A random UUID name keeps one capture from overwriting another in the same directory.
        File file = new File(Config.getFile(), UUID.randomUUID().toString() + extension);
        s_cameraPath = file.getAbsolutePath();
        Intent intent = new Intent(action);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, ACT_CAMERA);
    }

    public static void galleryStart(Activity activity, GalleryActivity.Option option) {
        if (!isGranted(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, ACT_GALLERY);
            return;
        }
        Intent intent = new Intent(activity, GalleryActivity.class);
        // Option is Serializable so it can travel as the "option" extra that
        // GalleryActivity.onCreate reads back.
        intent.putExtra("option", option);
        activity.startActivityForResult(intent, ACT_GALLERY);
    }

    private static boolean isGranted(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Any other request code returns without a callback, so this can sit in onActivityResult
     * beside galleryReceive; the result intent is never read, as the path comes from s_cameraPath.
     */
    public static void cameraReceive(int requestCode, int resultCode, Intent data, OnCameraReceive onCameraReceive) {
        if (requestCode != ACT_CAMERA) return;
        onCameraReceive.receive(resultCode == Activity.RESULT_OK ? s_cameraPath : null);
    }

    /**
     * Video capture shares ACT_CAMERA and s_cameraPath with photo capture, so this only forwards.
     */
    public static void videoCameraReceive(int requestCode, int resultCode, Intent data, OnCameraReceive onCameraReceive) {
        cameraReceive(requestCode, resultCode, data, onCameraReceive);
    }

    public static void galleryReceive(int requestCode, int resultCode, Intent data, OnGalleryReceive onGalleryReceive) {
        if (requestCode != ACT_GALLERY) return;
        // On success the paths come from the "path" extra that GalleryActivity's submit button
        // sets.
        onGalleryReceive.receive(resultCode == Activity.RESULT_OK ? data.getStringArrayExtra("path") : null);
    }

    /** Decodes at the largest power-of-two reduction that keeps the longer side at least max, then scales it to max. */
    public static Bitmap load(String path, int max) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call only fills outWidth and outHeight and allocates
        // no pixels.
        BitmapFactory.decodeFile(path, options);
        int longer = Math.max(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        // Example: a 4000-pixel longer side with max 1000: 4000/2 = 2000 gives 2, 4000/4 = 1000
        // gives 4, 4000/8 = 500 stops, so the decode is 1000 pixels long and the scale below is
        // 1.0.
        options.inSampleSize = 1;
        while (longer / (options.inSampleSize * 2) >= max) options.inSampleSize *= 2;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // When the picture is already shorter than max the sample size stays 1 and this scale
        // exceeds 1, so the picture is enlarged until its longer side equals max.
        float scale = (float) max / Math.max(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
    }

    public static void toFile(Bitmap bitmap, String path) {
        try {
            FileOutputStream out = new FileOutputStream(path);
            // Writes JPEG at quality 90, replacing any file at path; an IOException is printed and
            // otherwise ignored.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists the files the Option asks for, one ticked row per file, and returns the ticked paths
     * under "path".
     */
    public static class GalleryActivity extends Activity {
        public static class Option implements Serializable {
            /** 0 lets any number be ticked. */
            public int maxSelection;
            /**
             * isExternalStorageImage starts true, so a default Option scans storage for images.
             */
            public boolean isGalleryImage, isGalleryVideo, isExternalStorageImage = true, isExternalStorageVideo;
        }

        public ListView lv_gallery;
        public Button b_submit;
        /**
         * Row i of the list shows the file name of paths.get(i); submit relies on these shared
         * indexes.
         */
        public ArrayList<String> paths = new ArrayList<String>();
        public Option option;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_gallery);
            // Requires the "option" extra that galleryStart puts; the loads run in this order and
            // xAdd drops repeats, so MediaStore entries are listed first.
            option = (Option) getIntent().getSerializableExtra("option");
            if (option.isGalleryImage) xLoadGallery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            if (option.isGalleryVideo) xLoadGallery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            // One recursive walk of the whole external storage serves both file kinds;
            // xLoadDirectory filters by extension.
            if (option.isExternalStorageImage || option.isExternalStorageVideo) xLoadDirectory(Environment.getExternalStorageDirectory());

            ArrayList<String> names = new ArrayList<String>();
            for (String path : paths) names.add(new File(path).getName());
            lv_gallery = (ListView) findViewById(R.id.lv_gallery);
            lv_gallery.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            lv_gallery.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
            lv_gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // In multiple-choice mode the tap has already toggled the row, so going over
                    // the limit unticks the row just ticked; with maxSelection 2 and two rows
                    // ticked, a third tap makes the count 3 and is undone.
                    if (option.maxSelection > 0 && lv_gallery.getCheckedItemCount() > option.maxSelection)
                        lv_gallery.setItemChecked(position, false);
                }
            });

            b_submit = (Button) findViewById(R.id.b_submit);
            b_submit.setText(AT.get("確定"));
            b_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> checked = new ArrayList<String>();
                    SparseBooleanArray positions = lv_gallery.getCheckedItemPositions();
                    // Only indexes below paths.size() are read, and a position with no entry in
                    // the array reads as false.
                    for (int i = 0; i < paths.size(); i++)
                        if (positions.get(i)) checked.add(paths.get(i));
                    Intent intent = new Intent();
                    // Nothing ticked yields an empty array, not null.
                    intent.putExtra("path", checked.toArray(new String[checked.size()]));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }

        private void xLoadGallery(Uri uri) {
            Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            // A null cursor adds nothing to the list.
            if (cursor == null) return;
            while (cursor.moveToNext()) xAdd(cursor.getString(0));
            cursor.close();
        }

        private void xLoadDirectory(File directory) {
            File[] files = directory.listFiles();
            // listFiles gives null for a directory that cannot be read, which is skipped along
            // with everything under it.
            if (files == null) return;
            for (File file : files) {
                if (file.isDirectory()) {
                    xLoadDirectory(file);
                    continue;
                }
                // Lower-casing makes the extension match case-insensitive, so PHOTO.JPG counts;
                // the $ anchors the match to the name's end.
                String name = file.getName().toLowerCase();
                if ((option.isExternalStorageImage && name.matches(".*\\.(jpg|jpeg|png)$"))
                        || (option.isExternalStorageVideo && name.matches(".*\\.(mp4|3gp)$")))
                    xAdd(file.getAbsolutePath());
            }
        }

        /** A file found both in MediaStore and on the storage is listed once. */
        private void xAdd(String path) {
            // A null DATA value from MediaStore is skipped as well.
            if (path != null && !paths.contains(path)) paths.add(path);
        }
    }
}
