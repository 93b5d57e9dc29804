/*
 * Builds and sends a WeChat webpage share off the UI thread. doInBackground registers the app,
 * then builds a message from the ShareBean's URL, title and content. It tries to download the
 * first image URL as the thumbnail and falls back to the bundled weixin_share image on any
 * failure. The request is sent in a finally block, so the share goes out whether or not the
 * download worked. The returned value is always null.
 */
package com.welvitec.ttslenterprise.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.bean.ShareBean;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class WeChatShareTask extends AsyncTask<Integer, Integer, Integer> {
	final IWXAPI api;
	final ShareBean bean;
	final int scene;
	final Activity activity;
	WeChatShareTask(IWXAPI iwxapi, ShareBean bean, int scene, Activity activity) {
		this.api=iwxapi;
		this.bean=bean;
		this.scene=scene;
		this.activity=activity;
	}

	@Override
	protected Integer doInBackground(Integer... params) {
		return shareWebpage(params);
	}

	/**
	 * 微信分享网页
	 */
	protected Integer shareWebpage(Integer... params) {
		// Registration happens on every share before sendReq.
		api.registerApp(CommonData.wechatAppId);
		// 初始化一个WXWebpageObject对象
		WXWebpageObject webPage = new WXWebpageObject();
		webPage.webpageUrl = bean.getWebUrl();
		// 用WXWebpageObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage(webPage);
		// For scene 1 the content doubles as the title; any other scene uses the bean's title.
		if(1==scene){
			msg.title=bean.getContent();
		}else{
			msg.title=bean.getTitle();
		}
		msg.mediaObject = webPage;
		msg.description=bean.getContent();
		// 加载封面图片
		HttpURLConnection conn = null;
		try {
			// An empty image list throws here and is caught below like a network failure, giving
			// the default thumbnail.
			URL url = new URL(bean.getUrlList().get(0));
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			Bitmap bmp = BitmapFactory.decodeStream(is);
			msg.setThumbImage(bmp);
			is.close();
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
			// Closes the connection, and its stream, that a failed download left open.
			if (conn != null) {
				conn.disconnect();
			}
			//默认图片
			msg.setThumbImage(BitmapFactory.decodeResource(activity.getResources(),
					R.mipmap.weixin_share));
		}finally {
			// 构造一个Req
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The current time in milliseconds gives each request its own transaction id.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			// Only scene 1 targets the timeline; every other value, including unexpected ones,
			// falls back to chat (0).
			if(1==scene){
				//分享到朋友圈
				req.scene = 1;
			}else{
				//分享给朋友
				req.scene = 0;
			}
			// 调用api接口发送数据到微信
			api.sendReq(req);
		}

		// No result is used, so the task always returns null.
		return null;
	}
}
