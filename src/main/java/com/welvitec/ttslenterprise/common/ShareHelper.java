/*
 * Sends a ShareBean to QQ, Qzone or WeChat. The Tencent instance and QQ listener are static and
 * created lazily on the first QQ or Qzone share. Later shares reuse both, so they stay tied to
 * whichever activity was passed first. WeChat shares check that WeChat is installed and supports
 * the API; otherwise they show a download or update dialog. Only when both checks pass is the
 * message built and sent by a WeChatShareTask in the background.
 */
package com.welvitec.ttslenterprise.common;

import android.app.Activity;
import android.os.Bundle;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.bean.ShareBean;
import com.welvitec.ttslenterprise.dialog.ConfirmDialog;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class ShareHelper {
	/**qq分享接口**/
	public static com.tencent.tauth.Tencent tencent;
	/**qq分享回调监听**/
	public static QqShareListener qqListener;
	/**
	 * 分享到qzone
	 * @param bean 分享内容
	 */
	public static void shareToQzone(Activity activity,ShareBean bean){
		// Created once; every later share reports to this same listener.
		if(qqListener==null)
			qqListener=new QqShareListener(activity);
		Bundle params = new Bundle();
		params.putString("title", bean.getTitle());//分享的标题
		params.putString("summary", bean.getContent());//分享的摘要
		params.putString("targetUrl", bean.getWebUrl());//跳转的链接
		// Qzone takes the whole image URL list, while shareToQq sends only the first entry.
		params.putStringArrayList("imageUrl", bean.getUrlList());//第三方跳转的图片
		if(tencent==null)
			ShareHelper.tencent = com.tencent.tauth.Tencent.createInstance(CommonData.qqAppId, activity);
		tencent.shareToQzone(activity, params, ShareHelper.qqListener);
	}

	/**
	 *  分享到qq
	 * @param bean 分享内容
	 */
	public static void shareToQq(Activity activity, ShareBean bean) {
		if(qqListener==null)
			qqListener=new QqShareListener(activity);
		Bundle params = new Bundle();
		// Request type 1 is passed to the QQ SDK as is.
		params.putInt("req_type", 1);
		params.putString("title", bean.getTitle());//分享的标题
		params.putString("summary", bean.getContent());//分享的摘要
		params.putString("targetUrl", bean.getWebUrl());//跳转的链接
		// An empty image list sends no imageUrl at all; the list itself must not be null.
		if(!bean.getUrlList().isEmpty()) {
			params.putString("imageUrl", bean.getUrlList().get(0));//第三方跳转的图片
		}
		// The back-link label is "回到" followed by this app's name from resources.
		params.putString("appName", "回到"+activity.getString(R.string.app_name));
		if(tencent==null)
			ShareHelper.tencent = com.tencent.tauth.Tencent.createInstance(CommonData.qqAppId, activity);
		tencent.shareToQQ(activity, params, ShareHelper.qqListener);
	}

	/**
	 * 分享到微信
	 * @param bean 分享内容
	 * @param scene 分享类型 类型说明：聊天界面 —— 0 朋友圈 —— 1
	 */
	public static void shareToWeChat(Activity activity, ShareBean bean,int scene) {
		// A fresh IWXAPI is created on each call, unlike the cached Tencent instance.
		IWXAPI api  = WXAPIFactory.createWXAPI(activity, CommonData.wechatAppId);
		if(!api.isWXAppInstalled()) {
			//未安装微信
			ConfirmDialog cd=new ConfirmDialog(activity,"微信分享","您没有安装微信，请您安装微信后再分享","取消","立即下载");
			cd.setCancelable(true);
			cd.setOnConfirmListener(new WeChatDownloadListener(activity));
			cd.show();
			return;
		}
		// Reached only when WeChat is installed, so this branch handles a WeChat that does not
		// support the API.
		if(api.isWXAppInstalled() && !api.isWXAppSupportAPI()) {
			//微信版本过低
			ConfirmDialog cd=new ConfirmDialog(activity,"微信分享","您的微信版本太低不支持朋友圈分享,请更新到最新版本","取消","立即下载");
			cd.setCancelable(true);
			cd.setOnConfirmListener(new WeChatUpdateListener(activity));
			cd.show();
			return;
		}
		//分享到微信
		WeChatShareTask task =new WeChatShareTask(api,bean,scene,activity);
		// Building and sending the message runs off the UI thread, because it downloads a
		// thumbnail first.
		task.execute();
	}
	
		
}
