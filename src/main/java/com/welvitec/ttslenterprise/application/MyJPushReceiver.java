/*
 * Handles JPush broadcasts. Custom messages are parsed as JSON and turned into a system
 * notification whose tap target depends on the "stp" type field. Some types also store the auth
 * state, show a dialog on the current activity, or send an app broadcast so open screens refresh.
 * Opening a notification starts StartActivity only when no activity is tracked. Notification
 * request codes and ids come from counters in AppPreferences that grow by one per push.
 */
package com.welvitec.ttslenterprise.application;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.dialog.ConfirmDialog;
import com.welvitec.ttslenterprise.main.StartActivity;
import com.welvitec.ttslenterprise.personinfo.CarUseRecordDetailActivity;
import com.welvitec.ttslenterprise.personinfo.MyBillDetailActivity;
import com.welvitec.ttslenterprise.requestbill.MatchCarsActivity;
import com.welvitec.ttslenterprise.requestbill.MatchGoodsActivity;
import com.welvitec.ttslenterprise.util.ActivityTracker;

/**
 * JPush消息Receiver
 */
public class MyJPushReceiver extends BroadcastReceiver {


	@Override
	public void onReceive(final Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d("jpush", "onReceive - " + intent.getAction());

		// Registration broadcasts are received but not acted on.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			// 注册ID，不做处理

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {  // 自定义消息，自行展示通知
			Log.d("jpush", "收到了自定义消息。消息内容是：" + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			String msg=bundle.getString(JPushInterface.EXTRA_MESSAGE);

			showPushNotification(context, msg);

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) { //这一步获得的是不要自己展示通知的
			Log.d("jpush", "收到了通知");
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			// If an activity is already tracked, opening the notification launches nothing here.
			if (null == ActivityTracker.getCurrentActivity()) {
				Intent startIntent = new Intent(context, StartActivity.class);
				// Needed since the receiver's context is not an activity.
				startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(startIntent);
			}
			
		} else {
			Log.d("jpush", "Unhandled intent - " + intent.getAction());
		}
	}

	/**
	 * 显示消息通知
	 * @param context
	 * @param msg
	 */
	private void showPushNotification(Context context, String msg) {
		try {
			// The message is a JSON object: "tll" and "cnt" become the notification title and
			// text, "stp" selects a case below, and "da" holds the case data. If parsing fails or
			// "da" is absent, the catch below ends the method and no notification is shown.
			JSONObject jsonobject = JSON.parseObject(msg);
			String title = jsonobject.getString("tll");// title
			String contentString = jsonobject.getString("cnt");// cnt
			String type = jsonobject.getString("stp");// 消息类型
			JSONObject param = jsonobject.getJSONObject("da");// 消息内容
			param.getString("mid");

			// Starts with no target. Each type below sets the screen to open, while types "1", "3"
			// and unknown types leave it empty.
			Intent mIntent = new Intent();
			Activity curActivity = ActivityTracker.getCurrentActivity();

				if ("1".equals(type)) {// 列队提醒，不做处理

				} else if ("2".equals(type)) {// 2认证状态变更
					mIntent.setClass(context, StartActivity.class);
					mIntent.addCategory(mIntent.CATEGORY_LAUNCHER);
					mIntent.setAction(mIntent.ACTION_MAIN);
					String val = param.getString("val");
					// The raw "val" is stored whatever it is, and AUTH_STATE_CHANGE is broadcast
					// for every value, including "1".
					UserPreferences.getInstance().setAuthToken(val);//存储用户的认证状态


					if ("1".equals(val)) {// 1.1 审核通过
					} else if ("2".equals(val)) {// 1.2 认证未通过
						// A dialog needs an activity window, so it is shown only when an activity
						// is tracked; otherwise only the notification is posted.
						if (null != curActivity) {
							ConfirmDialog confirmDialog = new ConfirmDialog(curActivity, "认证未通过", "认证未通过，请调整图片后重新认证", "取消", "重新认证", false);
							//设置按钮点击事件
							confirmDialog.setOnConfirmListener(new AuthRetryCallback(this, context));
							confirmDialog.show();
						}

					} else if ("3".equals(val)) {// 1.3 账号冻结
						if (null != curActivity) {
							ConfirmDialog confirmDialog = new ConfirmDialog(curActivity, "账号冻结", "你的账号已被冻结，如有疑问请咨询客服", "退出", "联系客服", true);
							// On cancel, ExitDialogCallback dismisses the dialog itself.
							confirmDialog.setDismissOnButton(false);
							confirmDialog.setOnConfirmListener(new CallServiceCenterCallback(this, context));
							confirmDialog.setOnCancelListener(new ExitDialogCallback(this, confirmDialog));
							confirmDialog.show();
						}
					}
					context.sendBroadcast(new Intent("AUTH_STATE_CHANGE"));
				} else if ("3".equals(type)) {// 不做处理

				} else if ("4".equals(type)) {// 4货源匹配 到新车源
					// "billNo" comes from "id" here, from "rid" for types 5 and 9, and from "oid"
					// for types 6, 7, 8 and 10.
					mIntent.setClass(context, MatchGoodsActivity.class);
					mIntent.putExtra("billNo", param.getString("id"));
					// 广播通知刷新匹配结果
					context.sendBroadcast(new Intent("NEW_MATCHES"));
				} else if ("5".equals(type)) {// 5车源匹配 到符合新货源
					mIntent.setClass(context, MatchCarsActivity.class);
					mIntent.putExtra("billNo", param.getString("rid"));
					mIntent.putExtra("from", param.getString("fc"));
					mIntent.putExtra("to", param.getString("tc"));
					// 广播通知刷新匹配结果
					context.sendBroadcast(new Intent("NEW_MATCHES"));
				} else if ("6".equals(type)) {// 6已派车提醒
					mIntent.setClass(context, CarUseRecordDetailActivity.class);
					mIntent.putExtra("billNo", param.getString("oid"));
					context.sendBroadcast(new Intent("PaiChe_Sucess"));
				} else if ("7".equals(type)) {// 7已派车提醒 过磅待装货
					mIntent.setClass(context, CarUseRecordDetailActivity.class);
					mIntent.putExtra("billNo", param.getString("oid"));
				} else if ("8".equals(type)) {// 8已派车提醒 已备货待回单
					mIntent.setClass(context, CarUseRecordDetailActivity.class);
					mIntent.putExtra("billNo", param.getString("oid"));
				} else if ("9".equals(type)) {// 9车源匹配 匹配到旧车源
					mIntent.setClass(context, MatchCarsActivity.class);
					mIntent.putExtra("billNo", param.getString("rid"));
					mIntent.putExtra("from", param.getString("fc"));
					mIntent.putExtra("to", param.getString("tc"));
				} else if ("10".equals(type)) {// 10已派货源提醒 已完成
					mIntent.setClass(context, MyBillDetailActivity.class);
					mIntent.putExtra("billNo", param.getString("oid"));
					context.sendBroadcast(new Intent("PaiHuo_Sucess"));
				}

			Notification notification = new Notification();

			// Sound and vibration both use the system defaults.
			notification.defaults = Notification.DEFAULT_SOUND;

			notification.defaults |= Notification.DEFAULT_VIBRATE;

			// 在通知栏上点击此通知后自动清除此通知
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.icon = R.mipmap.icon;

			notification.when = System.currentTimeMillis();
			// A new request code per push keeps each PendingIntent distinct. With
			// FLAG_UPDATE_CURRENT and a shared code, a later push would overwrite the extras of an
			// earlier notification's intent. For example, a stored 5 gives code 5 here, and 6 is
			// saved for the next push.
			int requestId = AppPreferences.getInstance().getNotifyRequestId();
			PendingIntent pendingIntent = PendingIntent.getActivity(context, requestId, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.setLatestEventInfo(context, title, contentString, pendingIntent);
			AppPreferences.getInstance().setNotifyRequestId(requestId+1);
			NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			
			// Ids follow the same scheme, so each push adds a new entry instead of replacing the
			// previous one.
			int notifyId = AppPreferences.getInstance().getNotifyId();
			
			// 确定唯一通知
			mNotificationManager.notify(notifyId, notification);
			
			AppPreferences.getInstance().setNotifyId(notifyId+1);

		} catch (Exception e) {
			// Any failure above, from parsing to posting, is only printed, and the push is
			// dropped.
			e.printStackTrace();
		}

	}
}
