/*
 * Keeps app-wide settings in one private SharedPreferences file through a singleton. Each getter
 * reads a key with a fixed default, and each setter puts one key, or a group of keys, through a
 * shared editor and commits at once. The singleton is built when the class loads and takes its
 * Context from HdcApplication, so the first use must come after HdcApplication.onCreate has stored
 * that context. MyJPushReceiver reads, uses and advances the two notification counters kept here.
 * The stored user id names the per-user file that UserPreferences opens.
 */
package com.welvitec.ttslenterprise.application;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.bean.LocationBean;

/**
 * 用户设置
 */
public class AppPreferences {

	/**
	 * Created eagerly when the class loads, so the constructor opens the file at that moment
	 * rather than on first getInstance call.
	 */
	private static AppPreferences instance = new AppPreferences();
	private final String prefsName = "haoduoche_enterprise";
	private Context context = HdcApplication.getAppContext();
	/**
	 * One editor is shared by all setters, and each setter commits right after its own puts, so no
	 * write waits on a later call.
	 */
	private SharedPreferences.Editor editor;
	private SharedPreferences prefs;

	private AppPreferences() {

		this.prefs = context.getSharedPreferences(
				prefsName, Context.MODE_PRIVATE);
		this.editor = this.prefs.edit();
	}

	public static AppPreferences getInstance() {
		return instance;
	}

	/**
	 * token
	 * @return
	 */
	public String getToken() {
		// Returns the empty string when no token has been stored.
		return prefs.getString("token", "");
	}

	public void setToken(String token) {
		editor.putString("token", token);
		// commit writes to disk synchronously before returning, so a read right after it sees the
		// new value.
		editor.commit();
	}

	/**
	 * 手机号码
	 * @return
	 */
	public String getPhoneNumber() {
		return prefs.getString("PhoneNumber", "");
	}

	public void setPhoneNumber(String phoneNumber) {
		editor.putString("PhoneNumber", phoneNumber);
		editor.commit();
	}

	/**
	 * 获取当前登录的用户id
	 * @return
	 */
	public String getUserId() {
		return prefs.getString("UserId", "");
	}

	public void setUserId(String id) {
		editor.putString("UserId", id);
		editor.commit();
	}

	/**
	 * 获取保存的位置信息
	 * @return
	 */
	public LocationBean getSavedLocation() {

		// Missing keys come back as empty strings, so before any save this yields a bean with all
		// six fields empty rather than null.
		LocationBean beans = new LocationBean();
		beans.setCityName(this.prefs.getString("LOC_city_name",""));
		beans.setLat(this.prefs.getString("LOC_lat",""));
		beans.setLocation(this.prefs.getString("LOC_location",""));
		beans.setLon(this.prefs.getString("LOC_lon",""));
		beans.setTime(this.prefs.getString("LOC_time",""));
		beans.setType(this.prefs.getString("LOC_type",""));

		return beans;
	}

	/**
	 * 保存位置信息
	 * @param location
	 */
	public void setSavedLocation(LocationBean location) {
		editor.putString("LOC_city_name", location.getCityName());
		editor.putString("LOC_lat", location.getLat());
		editor.putString("LOC_location", location.getLocation());
		editor.putString("LOC_lon", location.getLon());
		editor.putString("LOC_time", location.getTime());
		editor.putString("LOC_type", location.getType());
		// One commit applies all six puts together, so the stored location is replaced as a whole.
		editor.commit();
	}

	/**
	 * 货车评价标签
	 * @return
	 */
	public String getCarEvaluation() {
		return prefs.getString("CarEvaluation", "");
	}

	public void setCarEvaluation(String carEvaluation) {
		editor.putString("CarEvaluation", carEvaluation);
		editor.commit();
	}

	/**
	 * 货源评价标签
	 * @return
	 */
	public String getGoodsEvaluation() {
		return prefs.getString("GoodsEvaluation", "");
	}

	public void setGoodsEvaluation(String goodsEvaluation) {
		editor.putString("GoodsEvaluation", goodsEvaluation);
		editor.commit();
	}

	/**
	 * 获取当前的版本号
	 */
	public int getAppVersion(){
		// 0 means no version has been stored yet.
		return prefs.getInt("appversion", 0);
	}

	/**
	 * 存储新的版本号 升级
	 * @param version
	 */
	public void setAppVersion(int version){
		editor.putInt("appversion", version);
		editor.commit();
	}

	/**
	 * 获取升级界面中下载地址
	 */
	public String getAppDownloadUrl(){
		return prefs.getString("app_download", "");
	}

	/**
	 * 存储升级下载地址
	 * @param url
	 */
	public void setAppDownloadUrl(String url){
		editor.putString("app_download", url);
		editor.commit();
	}

	/**
	 * 获取分享图片链接地址
	 * @return
	 */
	public String getSharePicUrl() {
		return prefs.getString("SharePicUrl", "");
	}

	/**
	 * 设置分享图片链接地址
	 */
	public void setSharePicUrl(String url) {
		editor.putString("SharePicUrl", url);
		editor.commit();
	}
	
	/*
	 * 获取通知requestID
	 */
	public int getNotifyRequestId() {
		// MyJPushReceiver uses this as the PendingIntent request code; it starts at 0.
		return prefs.getInt("NotifyRequestId", 0);
	}

	/**
	 * 设置通知requestID
	 */
	public void setNotifyRequestId(int id) {
		editor.putInt("NotifyRequestId", id);
		editor.commit();
	}
	
	/**
	 * 获取通知ID
	 * @return
	 */
	public int getNotifyId() {
		// MyJPushReceiver uses this as the notification id, so each push gets its own entry; it
		// starts at 0.
		return prefs.getInt("notifyId", 0);
	}

	/**
	 * 设置通知ID
	 */
	public void setNotifyId(int id) {
		editor.putInt("notifyId", id);
		editor.commit();
	}

	public String getQrCodeShow() {
		// Unlike the other strings here, the default is "0", not empty.
		return prefs.getString("isqrshow", "0");
	}

	public void setQrCodeShow(String qrCodeShow) {
		editor.putString("isqrshow", qrCodeShow);
		editor.commit();
	}
	
	/**
	 * 获取服务热线
	 * @return
	 */
	public String getServicePhone() {
		// Falls back to the service number in the app resources until a number has been saved.
		return prefs.getString("conph", HdcApplication.getAppContext().getResources().getString(R.string.service_center_number));
	}

	public void setServicePhone(String phone) {
		editor.putString("conph", phone);
		editor.commit();
	}
	
	/**
	 * 获取补丁当前版本
	 * @return
	 */
	public int getPatchVersion() {
		return prefs.getInt("patchversion", 0);
	}

	public void setPatchVersion(int version) {
		editor.putInt("patchversion", version);
		editor.commit();
	}
}
