/*
 * Static helpers for dp conversion, device and screen facts, and the phone-call flow with its
 * server records. In that flow, callWithReview builds a call dialog wired to ShowEvaluationAction,
 * which dials and then calls recordPhoneCall. It also builds a review notice wired to
 * CallServiceCenterAction and shows one of the two dialogs depending on the stored auth token.
 * recordPhoneCall and fetchCorpContact both post the token and getApiVersion as "tk" and "v"
 * through HttpUtils. Their replies go to PhoneRecordCallback and CorpContactCallback. Both record
 * URLs are shared static state, built once from UrlBean.getBaseUrl().
 */
package com.welvitec.ttslenterprise.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.View;

import com.welvitec.ttslenterprise.application.AppPreferences;
import com.welvitec.ttslenterprise.application.HdcApplication;
import com.welvitec.ttslenterprise.application.UserPreferences;
import com.welvitec.ttslenterprise.bean.UrlBean;
import com.welvitec.ttslenterprise.dialog.ConfirmDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Pattern;

public class AppUtils {

	/**
	 * Concatenated once at class load, so later changes to what getBaseUrl returns are not seen by
	 * recordPhoneCall.
	 */
	private static String goodsCallRecordUrl = UrlBean.getBaseUrl()
			+ "/Order/GoodsPhoneCallRecord";
	private static String addVcPhoneHistoryUrl = UrlBean.getBaseUrl()
			+ "/WaitVehicle/AddVCPhoneHistory";

	public static int dpToPx(float dp) {
		float density = HdcApplication.getAppContext().getResources()
				.getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 gives
		// 4.5 + 0.5 = 5.0, so 5, where plain truncation would give 4.
		return (int) (dp * density + 0.5f);
	}

	/**
	 * Reads the telephony device identifier through the application context; the platform requires
	 * the phone-state permission for this call.
	 */
	public static String getDeviceId() {
		TelephonyManager telephonyManager = (TelephonyManager) HdcApplication
				.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getDeviceId();
	}

	/**
	 * Does nothing when telNumber is null. Otherwise it removes every hyphen, so "010-1234"
	 * becomes "0101234", and dials only after the user confirms the dialog.
	 */
	public static void callPhone(Activity activity, String title,
			String message, String telNumber) {
		if (telNumber != null) {
			ConfirmDialog dialog = new ConfirmDialog(activity, title, message,
					"取消", "呼出");
			if (telNumber.contains("-")) {
				telNumber = telNumber.replaceAll("-", "");
			}
			dialog.setOnConfirmListener(new DialPhoneAction(telNumber, activity));
			dialog.show();
		}
	}

	/**
	 * Both screen-size helpers fill a fresh DisplayMetrics from the activity's default display and
	 * return a size in pixels.
	 */
	public static int getScreenWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	public static int getScreenHeight(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	/** 获取当前应用程序版本号 */
	public static int getApiVersion() {
		// Fixed value rather than one read from the package; it is sent as the "v" body parameter
		// by recordPhoneCall and fetchCorpContact.
		return 211;
	}

	/**
	 * Falls back to the empty string if the package lookup throws.
	 */
	public static String getVersionName() {
		String versionName = "";
		try {
			versionName = HdcApplication
					.getAppContext()
					.getPackageManager()
					.getPackageInfo(
							HdcApplication.getAppContext().getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * Returns one readable line with brand, model, OS release, total and available RAM, and total
	 * and available external storage, each size formatted by Formatter.
	 */
	public static String getDeviceInfo() {
		TelephonyManager tel = (TelephonyManager) HdcApplication
				.getAppContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		String brand = Build.BRAND;
		String model = Build.MODEL;
		String tdevice = tel.getDeviceId();
		String tsubscriber = tel.getSubscriberId();
		String phoneNumber = tel.getLine1Number();
		String operator = tel.getSimOperatorName();

		ActivityManager am = (ActivityManager) HdcApplication.getAppContext().getSystemService(
				Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(outInfo);
		long availMem = outInfo.availMem;

		// Stays 0 if reading /proc/meminfo fails, and then formats as a zero size.
		long totalMemory = 0;
		try {
			FileReader fread = new FileReader("/proc/meminfo");
			BufferedReader br = new BufferedReader(fread, 8192);

			// /proc/meminfo reports kB
			totalMemory = Integer.valueOf(br.readLine().split("\\s+")[1])
					.intValue() * 1024L;
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		String totalRam = Formatter.formatFileSize(
				HdcApplication.getAppContext(), totalMemory);
		String availRam = Formatter.formatFileSize(
				HdcApplication.getAppContext(), availMem);
		return "品牌:" +brand +"，型号:"+ model + "，Android OS:"
				+ Build.VERSION.RELEASE + "，机身总内存:" + totalRam
				+ "，机身可用内存:" + availRam + "，SD卡总内存:"+getSdTotalSize()+"，SD卡可用内存:"+getSdAvailableSize();
	}

	/**
	 * The block size is widened to long before multiplying, so 4096-byte blocks times 1,000,000
	 * blocks gives 4,096,000,000 without int overflow.
	 */
	private static String getSdTotalSize() {
		File path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		return Formatter.formatFileSize(HdcApplication.getAppContext(), blockSize
				* totalBlocks);
	}

	/**
	 * Same long arithmetic as getSdTotalSize, but uses only the blocks available to the app.
	 */
	private static String getSdAvailableSize() {
		File path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return Formatter.formatFileSize(HdcApplication.getAppContext(), blockSize
				* availableBlocks);
	}

	/**
	 * The whole string must match: 11 digits, starting with 1, with a second digit from 1 to 9. So
	 * 13812345678 passes, while 10812345678 and any 12-digit string fail.
	 */
	public static boolean isValidPhone(String phone) {
		String regex = "1[1-9][0-9]{9}";
		return Pattern.matches(regex, phone);
	}

	/**
	 * Posts token, version, phone, trade id and favorites. fromid and tp are added only when
	 * non-empty, and PhoneRecordCallback handles the asynchronous reply.
	 */
	public static void recordPhoneCall(Activity activity, String tradeId,
			String type, String fromId, String phone, String source,
			String favorites, final OnSuccessListener successListener) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("tk",
				AppPreferences.getInstance().getToken());
		params.addBodyParameter("v", AppUtils.getApiVersion() + "");
		params.addBodyParameter("p", phone);
		params.addBodyParameter("id", tradeId);
		params.addBodyParameter("fw", favorites);
		if (!TextUtils.isEmpty(fromId)) {
			params.addBodyParameter("fromid", fromId);
		}
		if (!TextUtils.isEmpty(type)) {
			params.addBodyParameter("tp", type);
		}
		// Source "1" selects the goods call record URL and "2" the vehicle phone history URL; for
		// any other source the url stays empty.
		String url = "";
		if ("1".equals(source)) {
			url = goodsCallRecordUrl;
		} else if ("2".equals(source)) {
			url = addVcPhoneHistoryUrl;
		}
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new PhoneRecordCallback(successListener, activity));
	}

	public static void callWithReview(final Activity activity,
			final String tradeId, final String type, final String fromId,
			final String source, final String favorites,
			String title, String hintText, final String phoneNumber,
			final OnSuccessListener successListener, final OnSelectListener selectListener) {
		// An empty or null number only shows a toast, and no dialog is built.
		if (TextUtils.isEmpty(phoneNumber)) {
			ToastUtils.showShort("电话号码为空");
		} else {
			final ConfirmDialog confirmDialog = new ConfirmDialog(activity,
					title, hintText, "取消", "呼出");
			// Confirming runs ShowEvaluationAction, which dismisses this dialog, records and dials
			// the call, then opens the evaluation dialog. Cancelling only dismisses.
			confirmDialog.setOnConfirmListener(new ShowEvaluationAction(confirmDialog, activity, tradeId, type, fromId, phoneNumber, source, favorites, successListener, selectListener));
			confirmDialog.setOnCancelListener(new CloseDialogAction(confirmDialog));

			// Built up front alongside the call dialog, but only one of the two is shown. The call
			// dialog appears when the stored auth token equals "1"; otherwise this notice appears,
			// and its confirm button dials the service center.
			final ConfirmDialog confirmCommitDialog = new ConfirmDialog(
					activity, "提示", "资料审核中，审核通过后才能进行该操作！", "知道了", "咨询客服");
			confirmCommitDialog
					.setOnConfirmListener(new CallServiceCenterAction(activity));
			// 有权限控制
			if ("1".equals(UserPreferences.getInstance().getAuthToken())) {
				confirmDialog.show();
			} else {
				confirmCommitDialog.show();
			}
		}
	}

	/**
	 * The reply is parsed by CorpContactCallback, which stores the returned contact names and
	 * phones in UserPreferences.
	 */
	public static void fetchCorpContact(final Activity activity) {
		String url = UrlBean.getBaseUrl() + "/My/GetCorpContact";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("tk",
				AppPreferences.getInstance().getToken());
		params.addBodyParameter("v", AppUtils.getApiVersion() + "");
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new CorpContactCallback(activity));
	}
	
	/**
	 * A Handler created with no arguments binds to the calling thread's Looper, so call this from
	 * a Looper thread such as the main thread. Clicks come back after 1000 ms.
	 */
	public static void disableClickTemporarily(View view){
		view.setClickable(false);
		new Handler().postDelayed(new EnableClickRunnable(view), 1000);
	}

}
