/*
 * Stand-in for xUtils 2's BitmapUtils (see HttpUtils): loads an image from a URL or a file into an
 * ImageView on a background thread, and keeps downloaded images in a disk cache whose file names
 * come from the FileNameGenerator.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.lidroid.xutils.cache.FileNameGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class BitmapUtils {
    private final File cacheDir;
    private FileNameGenerator fileNameGenerator;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BitmapUtils(Context context, String diskCachePath) {
        cacheDir = new File(diskCachePath);
    }

    public void configDiskCacheFileNameGenerator(FileNameGenerator generator) {
        fileNameGenerator = generator;
    }

    public File getBitmapFileFromDiskCache(String uri) {
        File file = cacheFile(uri);
        return file.isFile() ? file : null;
    }

    public void display(final ImageView imageView, final String uri) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Bitmap bitmap = load(uri);
                    if (bitmap != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }, "BitmapUtils").start();
    }

    private File cacheFile(String uri) {
        String name = fileNameGenerator != null ? fileNameGenerator.generate(uri) : String.valueOf(uri.hashCode());
        return new File(cacheDir, name);
    }

    /**
     * This stub always downloads an http or https image again and only writes the disk cache,
     * never reading it or keeping a memory cache, unlike xUtils, which checks its memory and disk
     * caches before loading.
     */
    private Bitmap load(String uri) throws IOException {
        if (!uri.startsWith("http://") && !uri.startsWith("https://")) {
            return BitmapFactory.decodeFile(uri);
        }
        InputStream in = new URL(uri).openStream();
        byte[] bytes = in.readAllBytes();
        in.close();
        File file = cacheFile(uri);
        if (file.getParentFile().isDirectory() || file.getParentFile().mkdirs()) {
            FileOutputStream out = new FileOutputStream(file);
            out.write(bytes);
            out.close();
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
