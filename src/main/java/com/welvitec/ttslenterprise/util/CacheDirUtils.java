/*
 * Returns an absolute cache directory path, choosing the app's external cache when shared storage
 * is mounted and the internal cache otherwise.
 */
package com.welvitec.ttslenterprise.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class CacheDirUtils {

  public static String getCachePath(Context ctx) {
    String cachePath = "";
    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
      //外部存储可用
      if(ctx.getExternalCacheDir() != null) {
        //外部缓存目录
        cachePath = ctx.getExternalCacheDir().getAbsolutePath();
      }else{
        //外部存储的卡路径+缓存目录 Android/data/包名/cache
        cachePath = Environment.getExternalStorageDirectory().getPath() + "/Android/data/"
            + ctx.getApplicationContext().getPackageName() + "/cache";
        //需要手动生成这个目录
        File file = new File(cachePath);
        // Only this hand-built path is created here; mkdirs also creates any missing parent
        // folders, and its result is not checked.
        if(!file.exists()){
          file.mkdirs();
        }
      }
    } else {
      //外部存储卡不可用
      //使用内部缓存目录
      cachePath = ctx.getCacheDir().getAbsolutePath();
    }
    return cachePath;
  }
}
