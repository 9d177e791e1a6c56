/*
 * An eagerly created singleton that must be given a Context through init before loadBitmap, open
 * or readText is used, because all asset access goes through that context. open decides between
 * assets and the file system by prefix, readText builds on open, and loadBitmap reads from the
 * images folder in the assets directly.
 */
package com.velsanix.foundation.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Holds the app's Context and opens what the SDK bundles in the app's assets.
 */
public class AppEnvironment {
    /** Paths starting with this are read from the app's assets, others from the file system. */
    public static final String ASSET_PREFIX = "file:///android_asset/";

    private static final AppEnvironment INSTANCE = new AppEnvironment();

    private Context context;

    public static AppEnvironment getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the application context. DataLoader's default data folder, the sample set in the
     * app's assets, is read through it.
     */
    public void init(Context context) {
        // Keeps the application context rather than the one passed in, so the singleton never
        // holds an Activity beyond its lifetime.
        this.context = context.getApplicationContext();
    }

    /**
     * A control icon from LocationSDK.bundle/images/ in the assets, e.g. "zoom_in_2x.png"; null
     * when there is no such icon.
     */
    public Bitmap loadBitmap(String name) {
        try (InputStream in = context.getAssets().open("LocationSDK.bundle/images/" + name)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            // A missing icon gives null rather than an exception, so callers must check for null.
            return null;
        }
    }

    InputStream open(String path) throws IOException {
        if (path.startsWith(ASSET_PREFIX)) {
            return context.getAssets().open(path.substring(ASSET_PREFIX.length()));
        }
        return new FileInputStream(path);
    }

    /**
     * The whole file as UTF-8 text.
     */
    String readText(String path) throws IOException {
        try (InputStream in = open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream, which ends the loop; every chunk is gathered
            // first.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // The text is decoded once from all the bytes, so a multi-byte UTF-8 character split
            // across two reads still comes out whole.
            return out.toString("UTF-8");
        }
    }
}
