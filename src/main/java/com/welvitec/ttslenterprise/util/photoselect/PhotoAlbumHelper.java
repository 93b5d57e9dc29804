/*
 * Reads images from the media store and groups them by bucket into albums, plus an all-photos
 * album. It also keeps static state shared across screens: the latest album list, the album picked
 * in the popup, and one selection list. The popup calls setCurrentAlbum before broadcasting
 * "change_album", and the receiver reads it back with getCurrentAlbum.
 */
package com.welvitec.ttslenterprise.util.photoselect;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The gallery albums of the latest query, and the one selection list shared by all pickers, which
 * lasts as long as the process.
 */
public class PhotoAlbumHelper {

    private static List albumList;

    private static PhotoAlbum currentAlbum;

    private static List selectedPhotos;

    /**
     * Column order fixes the cursor indexes read below: 1 is the file path, 3 the id, 4 the bucket
     * id and 5 the bucket name.
     */
    private static final String[] projection = new String[]{MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media._ID,
            MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME};

    /**
     * Returns an empty album instead of null when none has been chosen, so its name is null and
     * its photo list is empty.
     */
    public static PhotoAlbum getCurrentAlbum() {
        if (currentAlbum == null) {
            currentAlbum = new PhotoAlbum();
        }
        return currentAlbum;
    }

    public static void setCurrentAlbum(PhotoAlbum album) {
        currentAlbum = album;
    }

    /**
     * The gallery is queried on every call, so a picker opened later sees photos taken since. After
     * an exception the list is empty, and the next call queries again.
     */
    public static List loadAlbums(Context context) {
        albumList = new ArrayList();
        try {
            Cursor cursor = MediaStore.Images.Media.query(context.getContentResolver(),
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                    "date_added desc");
            Map tmpAlbums = new HashMap();
            PhotoAlbum tmpPhotoAlbum = new PhotoAlbum();
            tmpPhotoAlbum.setName("全部照片");
            tmpPhotoAlbum.setCount("0");
            // The all-photos album starts at count "0". The loop takes its cover from the first
            // row and adds every row to it.
            tmpAlbums.put("all", tmpPhotoAlbum);
            while (cursor.moveToNext()) {
                String tmpPath = cursor.getString(1);
                String tmpId = cursor.getString(3);
                String tmpBucketKey = cursor.getString(4);
                String tmpBucketValue = cursor.getString(5);
                if (!tmpAlbums.containsKey(tmpBucketKey)) { // 如果map中找不到该key则新建一个相册

                    PhotoAlbum album = new PhotoAlbum();
                    album.setName(tmpBucketValue);
                    album.setCoverId(Integer.parseInt(tmpId));
                    album.setCoverPath(tmpPath);
                    album.setCount("1");
                    album.getPhotos().add(new PhotoItem(Integer.parseInt(tmpId), tmpPath));
                    tmpAlbums.put(tmpBucketKey, album);
                } else { // 如果map中已经有了该key，则将该照片加入到该相册中
                    PhotoAlbum album = (PhotoAlbum) tmpAlbums.get(tmpBucketKey);
                    album.setCount(String.valueOf(Integer.parseInt(album.getCount()) + 1));
                    album.getPhotos().add(new PhotoItem(Integer.parseInt(tmpId), tmpPath));
                }
                PhotoAlbum tmpAllPhotos = (PhotoAlbum) tmpAlbums.get("all");
                int tmpAllCount = Integer.parseInt(tmpAllPhotos.getCount());
                // A count of 0 marks the first, newest row, which becomes the all-photos cover.
                if (tmpAllCount == 0) {

                    tmpAllPhotos.setCoverId(Integer.parseInt(tmpId));
                    tmpAllPhotos.setCoverPath(tmpPath);
                }
                tmpAllCount += 1;

                tmpAllPhotos.setCount(String.valueOf(tmpAllCount));
                tmpAllPhotos.getPhotos().add(new PhotoItem(Integer.parseInt(tmpId), tmpPath));
            }
            cursor.close();
            // HashMap iteration order is unspecified, so apart from the placements below, the
            // album order does not follow the query.
            Iterator iterator = tmpAlbums.keySet().iterator();
            int index = 0;
            PhotoAlbum tmpAllAlbum = null;
            while (iterator.hasNext()) {
                String tmpAlbumKey = (String) iterator.next();
                PhotoAlbum album = (PhotoAlbum) tmpAlbums.get(tmpAlbumKey);
                String tmpName = album.getName();
                if (tmpAlbumKey.toLowerCase().contains("all")) {// 第一个相册作为所有照片相册
                    // The all-photos album is kept only when at least one row was read, so an
                    // empty gallery yields an empty list.
                    if (Integer.parseInt(album.getCount()) > 0) {
                        tmpAllAlbum = album;
                    }
                } else if (tmpName.toLowerCase().contains("camera")) {
                    // camera这个相册放在第一位
                    album.setName("相册");
                    // index counts the camera albums placed so far. A screenshot album is inserted
                    // at that position, after them, but one met before any camera album goes to
                    // position 0.
                    albumList.add(0, album);
                    index++;
                } else if (tmpName.toLowerCase().contains("screenshots")) {
                    // 然后是截屏相册的位置
                    album.setName("截图");
                    albumList.add(index, album);

                } else if (tmpName.toLowerCase().contains("sdcard")) {
                    // 然后是SD卡主目录相册的位置
                    album.setName("存储卡根目录");
                    // Only renamed; like the other albums it is appended at the end.
                    albumList.add(album);
                } else {// 其它相册
                    albumList.add(album);
                }
            }
            if (tmpAllAlbum != null) {
                // Added last so it lands at index 0, ahead of the camera albums. The pickers take
                // index 0 as their first album.
                albumList.add(0, tmpAllAlbum);
            }
        } catch (Exception e) {
            // Any exception, for example a missing permission, a null cursor or an unparsable id,
            // leaves the shared list empty.
            albumList.clear();
        }
        return albumList;
    }

    public static List getSelectedPhotos() {
        // Created on first use and then kept, so each picker clears and reuses the same list.
        if (selectedPhotos == null) {
            selectedPhotos = new ArrayList();
        }
        return selectedPhotos;
    }

}
