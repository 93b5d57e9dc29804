// Stand-in for xUtils' BitmapUtils: shows a picture from a file path or an http(s) URL in a view,
// decoded on a worker thread and set on the main thread. The cache switches are kept; nothing is
// cached.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtils {

    private final Context context;
    /**
     * Stored but never read in this stub, as is diskCacheEnabled, so nothing is cached either way,
     * unlike xUtils, whose BitmapUtils keeps a memory and a disk cache of decoded pictures.
     */
    private boolean memoryCacheEnabled;
    private boolean diskCacheEnabled;

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public BitmapUtils configMemoryCacheEnabled(boolean enabled) {
        memoryCacheEnabled = enabled;
        return this;
    }

    public BitmapUtils configDiskCacheEnabled(boolean enabled) {
        diskCacheEnabled = enabled;
        return this;
    }

    public <T extends View> void display(final T container, final String uri) {
        if (uri == null || uri.isEmpty()) {
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            final Bitmap bitmap = decode(uri);
            if (bitmap != null) {
                main.post(() -> {
                    if (container instanceof ImageView) {
                        ((ImageView) container).setImageBitmap(bitmap);
                    } else {
                        container.setBackground(new BitmapDrawable(context.getResources(), bitmap));
                    }
                });
            }
        }, "BitmapUtils").start();
    }

    private static Bitmap decode(String uri) {
        if (!uri.startsWith("http://") && !uri.startsWith("https://")) {
            return BitmapFactory.decodeFile(uri);
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(uri).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            InputStream in = conn.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
