/*
 * Keeps per-user settings in a SharedPreferences file whose name ends with the user id stored in
 * AppPreferences. It holds the cached login profile, the auth state written by MyJPushReceiver,
 * guide flags, the last values used when publishing cars and goods, a cache timestamp and a common
 * city. getInstance builds a new object on every call, so each caller gets the file for the user
 * id stored at that moment. Getters return fixed defaults for missing keys, and setters commit at
 * once.
 */
package com.welvitec.ttslenterprise.application;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvitec.ttslenterprise.bean.LoginUserBean;

/**
 * 用户基本信息
 */
public class UserPreferences {

	private static UserPreferences instance;
	private String prefsName = "haoduoche_enterprise_";
	/**
	 * Read when the object is created, so HdcApplication.onCreate must already have run.
	 */
	private Context context = HdcApplication.getAppContext();
	private SharedPreferences.Editor editor;
	private SharedPreferences prefs;

	private UserPreferences() {
		// One preferences file per user, for example user id "1024" gives
		// "haoduoche_enterprise_1024".
		this.prefsName = (this.prefsName + AppPreferences.getInstance().getUserId());
		this.prefs = this.context.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
		this.editor = this.prefs.edit();
	}

	/**
	 * Always replaces the cached instance. An object kept from before the user id changed still
	 * points at the old user's file.
	 */
	public static synchronized UserPreferences getInstance() {
		instance = new UserPreferences();
		return instance;
	}

	public LoginUserBean getLoginUser() {
		// Missing keys give empty strings, so a user with no saved profile yields a bean with
		// seven empty fields.
		LoginUserBean bean = new LoginUserBean();
		bean.setAddr(this.prefs.getString("LUB_addr", ""));
		bean.setAvg(this.prefs.getString("LUB_avg", ""));
		bean.setCaddr(this.prefs.getString("LUB_caddr", ""));
		bean.setCna(this.prefs.getString("LUB_cna", ""));
		bean.setOrder(this.prefs.getString("LUB_order", ""));
		bean.setPic(this.prefs.getString("LUB_pic", ""));
		bean.setUna(this.prefs.getString("LUB_una", ""));
		return bean;
	}

	public void saveLoginUser(LoginUserBean user) {
		this.editor.putString("LUB_addr", user.getAddr());
		this.editor.putString("LUB_avg", user.getAvg());
		this.editor.putString("LUB_caddr", user.getCaddr());
		this.editor.putString("LUB_cna", user.getCna());
		this.editor.putString("LUB_order", user.getOrder());
		this.editor.putString("LUB_pic", user.getPic());
		this.editor.putString("LUB_una", user.getUna());
		// One commit applies all seven puts, so the profile is replaced as a whole.
		this.editor.commit();
	}

	public String getAuthToken() {
		// Holds the "val" string from push type 2; it stays empty until one arrives.
		return this.prefs.getString("auth", "");
	}

	public void setAuthToken(String auth) {
		this.editor.putString("auth", auth);
		this.editor.commit();
	}

	public void setIse6(String ise6) {
		this.editor.putString("Ise6", ise6);
		this.editor.commit();
	}

	public boolean isShowGoodsGuide() {
		// Defaults to true, so the goods guide shows until it is set to false.
		return this.prefs.getBoolean("isShowGoodsGuide", true);
	}

	public void setShowGoodsGuide(boolean isShow) {
		this.editor.putBoolean("isShowGoodsGuide", isShow);
		this.editor.commit();
	}

	public boolean isShowCarGuide() {
		// Also defaults to true until it is set to false.
		return this.prefs.getBoolean("isShowCarGuide", true);
	}

	public void setShowCarGuide(boolean isShow) {
		this.editor.putBoolean("isShowCarGuide", isShow);
		this.editor.commit();
	}

	public String getLastPublishCarCn() {
		return this.prefs.getString("LastPublishCarCn", "");
	}

	public void setLastPublishCarCn(String cn) {
		this.editor.putString("LastPublishCarCn", cn);
		this.editor.commit();
	}

	public String getLastPublishCarPhone() {
		return this.prefs.getString("LastPublishCarPhone", "");
	}

	public void setLastPublishCarPhone(String phone) {
		this.editor.putString("LastPublishCarPhone", phone);
		this.editor.commit();
	}

	public String getLastPublishGoodsCn() {
		return this.prefs.getString("LastPublishGoodsCn", "");
	}

	public void setLastPublishGoodsCn(String cn) {
		this.editor.putString("LastPublishGoodsCn", cn);
		this.editor.commit();
	}

	public String getLastPublishGoodsPhone() {
		return this.prefs.getString("LastPublishGoodsPhone", "");
	}

	public void setLastPublishGoodsPhone(String phone) {
		this.editor.putString("LastPublishGoodsPhone", phone);
		this.editor.commit();
	}

	public String getSelectCarsLastCacheTime() {
		// Used when no time is stored, in the same "yyyy-MM-dd HH:mm:ss" form as stored values.
		return this.prefs.getString("SelectCarsLastCacheTime", "1900-01-01 00:00:00");
	}

	public void setSelectCarsLastCacheTime(String lastTime) {
		this.editor.putString("SelectCarsLastCacheTime", lastTime);
		this.editor.commit();
	}

	public String getCommonCity() {
		return this.prefs.getString("commonCity", "");
	}

	public void setCommonCity(String comCity) {
		this.editor.putString("commonCity", comCity);
		this.editor.commit();
	}
}
