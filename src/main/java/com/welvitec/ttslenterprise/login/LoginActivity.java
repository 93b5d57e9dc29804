/*
 * Login screen plus the static login chain that other activities can call. login posts
 * credentials, LoginCallback stores the returned token, and fetchUserInfo then posts that token to
 * the profile endpoint for LoginSyncCallback. One LoadingDialog is passed down the whole chain so
 * whichever step ends it can hide it. The static loginPhone and loginPassword are shared with
 * LoginTextWatcher, and currentActivity points at the newest instance between onCreate and
 * onDestroy.
 */
package com.welvitec.ttslenterprise.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hugo.android.scanner.CaptureActivity;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.application.AppPreferences;
import com.welvitec.ttslenterprise.bean.UrlBean;
import com.welvitec.ttslenterprise.dialog.LoadingDialog;
import com.welvitec.ttslenterprise.main.BaseActivity;
import com.welvitec.ttslenterprise.register.RegisterActivity;
import com.welvitec.ttslenterprise.util.AppUtils;
import com.welvitec.ttslenterprise.util.Md5Utils;
import com.welvitec.ttslenterprise.util.NetworkUtils;
import com.welvitec.ttslenterprise.util.StringUtils;
import com.welvitec.ttslenterprise.util.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.et_phoneNum)
	EditText phoneInput;
	@ViewInject(R.id.et_password)
	EditText passwordInput;
	@ViewInject(R.id.btn_login)
	Button loginButton;
	@ViewInject(R.id.tv_forgot)
	private TextView forgotView;
	@ViewInject(R.id.tv_back)
	private TextView backView;
	@ViewInject(R.id.tv_title)
	private TextView titleView;
	@ViewInject(R.id.tv_right)
	private TextView rightView;
	@ViewInject(R.id.tv_register)
	private TextView registerView;
	@ViewInject(R.id.iv_seepsw)
	private ImageView showPwdView;
	@ViewInject(R.id.btn_scancode)
	private Button scanButton;
    @ViewInject(R.id.img_other_way)
    private ImageView otherWayView;

	/**
	 * Static, and written by both LoginTextWatcher and onClick, so they hold the last text read
	 * from the newest login screen's fields.
	 */
	public static String loginPhone;
	public static String loginPassword;
	/**
	 * Set in onCreate and cleared in onDestroy only if no newer instance has replaced it.
	 */
	public static Activity currentActivity;
	/**
	 * Computed once when the class initializes.
	 */
	public static String loginUrl = UrlBean.getBaseUrl() + "/Acct/Login";
	/**
	 * One watcher serves both inputs; it re-reads both fields on every change, so which field
	 * fired does not matter.
	 */
	private TextWatcher textWatcher = new LoginTextWatcher(this);

	/**
	 * The dialog is shown only when the caller is a LoginActivity, but it is always passed on so
	 * each outcome can call hideLoading on it. The password is sent as its MD5 hash with the
	 * device id, API version and device info.
	 */
	public static void login(Activity from, String phone, String password) {
		LoadingDialog loadingDialog = new LoadingDialog(from, "登录中...", false);
		if (from instanceof LoginActivity) {
			loadingDialog.show();
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("i", AppUtils.getDeviceId());
		params.addBodyParameter("p", phone);
		params.addBodyParameter("pwd", Md5Utils.md5(password));
		params.addBodyParameter("v", AppUtils.getApiVersion() + "");
		params.addBodyParameter("pinfo", AppUtils.getDeviceInfo());
		if (!NetworkUtils.isNetworkAvailable()) {
			ToastUtils.showLong(R.string.net_exception);
			loadingDialog.hideLoading();
		} else {
			new HttpUtils().send(HttpMethod.POST, loginUrl, params,
					new LoginCallback(loadingDialog, from, phone));
		}
	}

	/**
	 * Second step of login, called by LoginCallback after the token is stored. With no stored
	 * token or no network it hides the dialog and stops; otherwise LoginSyncCallback gets the
	 * profile reply along with the dialog.
	 */
	static void fetchUserInfo(final Activity from, final LoadingDialog dialog) {
		String token = AppPreferences.getInstance().getToken();
		if(StringUtils.isEmpty(token)){
			dialog.hideLoading();
			return;
		}
		String myInfoUrl = UrlBean.getBaseUrl() + "/My/MyInfo";
		int version = AppUtils.getApiVersion();
		RequestParams params = new RequestParams();
		params.addBodyParameter("tk", token);
		params.addBodyParameter("v", version + "");
		HttpUtils mRequest = new HttpUtils();
		if (!NetworkUtils.isNetworkAvailable()) {
			ToastUtils.showLong(R.string.net_exception);
			dialog.hideLoading();
			return;
		} else {
			mRequest.send(HttpMethod.POST, myInfoUrl, params,
					new LoginSyncCallback(from, dialog));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ViewUtils.inject(this);
		currentActivity = this;
		initViews();
	}

	private void initViews() {
		titleView.setText("登录");
		rightView.setText("联系客服");
		rightView.setVisibility(View.VISIBLE);
		// Stays disabled until LoginTextWatcher sees a valid phone and a non-empty password.
		loginButton.setEnabled(false);
		loginButton.setOnClickListener(this);
		backView.setOnClickListener(this);
		forgotView.setOnClickListener(this);
		registerView.setOnClickListener(this);
		showPwdView.setOnClickListener(this);
		scanButton.setOnClickListener(this);
		// A preference value of "0" hides both scan entry points; any other value, including null,
		// shows them.
		if("0".equals(AppPreferences.getInstance().getQrCodeShow())){
			scanButton.setVisibility(View.GONE);
			otherWayView.setVisibility(View.GONE);
		} else {
		    scanButton.setVisibility(View.VISIBLE);
            otherWayView.setVisibility(View.VISIBLE);
        }
		rightView.setOnClickListener(this);
		// The prefill happens before the watchers are attached, so it does not update the button,
		// which stays disabled until the user edits a field.
		phoneInput.setText(AppPreferences.getInstance().getPhoneNumber());
		phoneInput.addTextChangedListener(textWatcher);
		passwordInput.addTextChangedListener(textWatcher);
		phoneInput.setOnFocusChangeListener(new LoginPhoneFocusListener(this));
		passwordInput
				.setOnFocusChangeListener(new LoginPasswordFocusListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing only when the reference still points here means finishing an older instance
		// cannot null out a live one.
		if (currentActivity == this) {
			currentActivity = null;
		}
	}

	@Override
	public String getPageName() {
		return "LoginActivity";
	}

	@Override
	public void onClick(View v) {
		AppUtils.disableClickTemporarily(v);
		switch (v.getId()) {
		case R.id.tv_register:
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		case R.id.btn_login:
			// Same checks as LoginTextWatcher plus a minimum length of 6. For example, "12345"
			// enables the button but is rejected here with a toast.
			loginPhone = phoneInput.getText().toString();
			loginPassword = passwordInput.getText().toString();
			if (TextUtils.isEmpty(loginPhone)
					|| !StringUtils.isPhoneNumber(loginPhone)
					|| TextUtils.isEmpty(loginPassword)) {
				ToastUtils.showShort("请输入正确的用户名和密码");
				break;
			}
			if (loginPassword.length() < 6) {
				ToastUtils.showShort("密码不能少于6位");
				break;
			}
			// Passes the static currentActivity rather than this; the two are the same object
			// while this screen is the newest LoginActivity.
			login(currentActivity, loginPhone, loginPassword);
			break;
		case R.id.tv_forgot:
			startActivity(new Intent(this, FindPswActivity.class));
			break;
		case R.id.iv_seepsw:
			if (passwordInput.getTransformationMethod() == HideReturnsTransformationMethod
					.getInstance()) {
				showPwdView.setImageResource(R.mipmap.pwd_hide);
				passwordInput
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
			} else {
				showPwdView.setImageResource(R.mipmap.pwd_show);
				passwordInput
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
			}
			break;
		case R.id.btn_scancode:
			startActivity(new Intent(currentActivity, CaptureActivity.class));
			break;
		case R.id.tv_back:
			finish();
			break;
		case R.id.tv_right:
			AppUtils.callPhone(this, "拨打客服电话",
					"即将拨打客服电话：" + getResources().getString(R.string.service_center_number), getResources().getString(R.string.service_center_number));
			break;

		}

	}

}
