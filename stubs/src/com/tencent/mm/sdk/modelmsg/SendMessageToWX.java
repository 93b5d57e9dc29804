// Stand-in for the WeChat SDK's SendMessageToWX: holds the share request Req.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {

    public static class Req extends BaseReq {
        public WXMediaMessage message;
        /** 0 chat, 1 moments. */
        public int scene;
    }
}
