// Stand-in for the WeChat SDK's WXMediaMessage: the message of a share request.
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXMediaMessage {

    public interface IMediaObject {
    }

    public String title;
    public String description;
    public IMediaObject mediaObject;
    private Bitmap thumbImage;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /**
     * Kept as Bitmap; the SDK encodes it to thumbData.
     */
    public void setThumbImage(Bitmap thumbImage) {
        this.thumbImage = thumbImage;
    }
}
