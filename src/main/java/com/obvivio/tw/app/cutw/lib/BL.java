package com.obvivio.tw.app.cutw.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

public class BL {
    public interface OnCameraReceive { void receive(String path); }
    public interface OnGalleryReceive { void receive(String[] path); }
    public static void cameraStart(Activity a) {}
    public static void videoCameraStart(Activity a) {}
    public static void galleryStart(Activity a, GalleryActivity.Option o) {}
    public static void cameraReceive(int r, int c, Intent d, OnCameraReceive cb) {}
    public static void videoCameraReceive(int r, int c, Intent d, OnCameraReceive cb) {}
    public static void galleryReceive(int r, int c, Intent d, OnGalleryReceive cb) {}
    public static Bitmap load(String path, int max) { return null; }
    public static void toFile(Bitmap b, String path) {}
    public static class GalleryActivity extends Activity {
        public static class Option {
            public int maxSelection;
            public boolean isGalleryImage, isGalleryVideo, isExternalStorageImage = true, isExternalStorageVideo;
        }
    }
}
