/*
 * Password-recovery screen: the user enters a phone number, requests a code, then enters the code
 * and a new password and submits. A get-code tap goes to requestVerifyCode, which starts the
 * shared countDownTimer before posting, and SendCodeCallback resets that timer if the request does
 * not succeed. A submit tap re-validates the fields and calls submitNewPassword, whose
 * ResetPasswordCallback hides the dialog and closes the screen on success. countDownTimer,
 * requesting and handler are package-visible because the timer and callbacks write to them.
 */
package com.welvitec.ttslenterprise.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.bean.UrlBean;
import com.welvitec.ttslenterprise.dialog.LoadingDialog;
import com.welvitec.ttslenterprise.main.BaseActivity;
import com.welvitec.ttslenterprise.util.ActivityTracker;
import com.welvitec.ttslenterprise.util.AppUtils;
import com.welvitec.ttslenterprise.util.Md5Utils;
import com.welvitec.ttslenterprise.util.NetworkUtils;
import com.welvitec.ttslenterprise.util.StringUtils;
import com.welvitec.ttslenterprise.util.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.ResType;
import com.lidroid.xutils.view.annotation.ResInject;
import com.lidroid.xutils.view.annotation.ViewInject;

public class FindPswActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.et_phoneNumber)
	EditText phoneInput;
	@ViewInject(R.id.et_verifyCode)
	EditText verifyCodeInput;
	@ViewInject(R.id.et_password)
	EditText passwordInput;
	@ViewInject(R.id.tv_register)
	private TextView registerView;
	@ViewInject(R.id.tv_back)
	private TextView backView;
	@ViewInject(R.id.tv_title)
	private TextView titleView;
	@ViewInject(R.id.tv_right)
	private TextView rightView;
	@ViewInject(R.id.tv_getVerifyCode)
	TextView getCodeView;
	@ViewInject(R.id.img_showPwd)
	private ImageView showPwdView;
	/**
	 * These three fields are reassigned from the inputs in updateRegisterState and onClick before
	 * use, and the request methods read them instead of the views.
	 */
	@ResInject(id = R.id.et_phoneNumber, type = ResType.String)
	private String phoneNumber;
	@ResInject(id = R.id.et_verifyCode, type = ResType.String)
	private String verifyCode;
	@ResInject(id = R.id.et_password, type = ResType.String)
	private String password;
	/**
	 * Built in onCreate once getCodeView is injected; SendCodeCallback and onDestroy reach it
	 * through this field.
	 */
	VerifyCodeTimer countDownTimer;
	private String verifyCodeUrl = UrlBean.getBaseUrl() + "/Home/GetVerifyCode";
	private String findPswUrl = UrlBean.getBaseUrl() + "/Acct/FindPwd";
	/**
	 * Set true when a code request is sent; SendCodeCallback sets it back to false on any outcome
	 * other than success.
	 */
	boolean requesting = false;
	/**
	 * Receives message 1 from VerifyCodeTimer whenever the countdown finishes or is reset.
	 */
	Handler handler = new FindPswHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_psw);
		ViewUtils.inject(this);
		initViews();
		// 60000 ms at 1000 ms ticks gives a 60-second countdown. It must come after
		// ViewUtils.inject, because getCodeView is null before injection.
		countDownTimer = new VerifyCodeTimer(this, 60000, 1000, getCodeView);
	}

	private void initViews() {
		titleView.setText("找回密码");
		rightView.setText("联系客服");
		rightView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(this);
		registerView.setOnClickListener(this);
		getCodeView.setOnClickListener(this);
		// Both buttons start disabled; updateRegisterState enables registerView once all three
		// fields pass its checks.
		getCodeView.setEnabled(false);
		showPwdView.setOnClickListener(this);
		rightView.setOnClickListener(this);
		registerView.setEnabled(false);
		phoneInput.setOnFocusChangeListener(new PhoneFocusListener(this));
		passwordInput
				.setOnFocusChangeListener(new PasswordFocusListener(this));
		verifyCodeInput.setOnFocusChangeListener(new CodeFocusListener(this));
		phoneInput.addTextChangedListener(new PhoneTextWatcher(this));
		verifyCodeInput.addTextChangedListener(new FormTextWatcher(this));
		passwordInput.addTextChangedListener(new FormTextWatcher(this));
	}

	/**
	 * Enables submit only when the phone is non-empty and passes isPhoneNumber and the code and
	 * password are both non-empty. Lengths are not checked here, so a 3-character code still
	 * enables the button and onClick then rejects it.
	 */
	final void updateRegisterState() {
		phoneNumber = phoneInput.getText().toString();
		verifyCode = verifyCodeInput.getText().toString();
		password = passwordInput.getText().toString();
		if (TextUtils.isEmpty(phoneNumber)
				|| !StringUtils.isPhoneNumber(phoneNumber)) {
			registerView.setEnabled(false);
		} else {
			if (TextUtils.isEmpty(verifyCode)) {
				registerView.setEnabled(false);
			} else {
				if (TextUtils.isEmpty(password)) {
					registerView.setEnabled(false);
				} else {
					registerView.setEnabled(true);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the countdown so its callbacks stop touching the views and posting to handler
		// after the screen is gone.
		countDownTimer.cancel();
	}

	@Override
	public String getPageName() {
		return "FindPswActivity";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			// When the screen was opened with fromWhere "InvaliDailog", back closes all tracked
			// activities and starts LoginActivity instead of only finishing this one.
			if ("InvaliDailog".equals(getIntent().getStringExtra("fromWhere"))) {
				ActivityTracker.finishAll();
				Intent it = new Intent(FindPswActivity.this,
						LoginActivity.class);
				startActivity(it);
			} else {
				finish();
			}
			break;
		case R.id.tv_register:
			// Re-reads the inputs and checks them in order: phone, then code (at least 6
			// characters), then password (non-empty and at least 6). The first failure shows a
			// toast and stops, so a code of "12345" is rejected and "123456" passes.
			phoneNumber = phoneInput.getText().toString();
			verifyCode = verifyCodeInput.getText().toString();
			password = passwordInput.getText().toString();
			if (TextUtils.isEmpty(phoneNumber)
					|| !StringUtils.isPhoneNumber(phoneNumber)) {
				ToastUtils.showShort("手机号码不正确，请重新输入");
				break;
			} else {
				if (TextUtils.isEmpty(verifyCode) || verifyCode.length() < 6) {
					ToastUtils.showShort("请输入正确的验证码");
					break;
				} else {
					if (TextUtils.isEmpty(password)) {
						ToastUtils.showShort("请输入密码");
						break;
					} else if (password.length() < 6) {
						ToastUtils.showShort("密码不能少于6位");
						break;
					} else {
						submitNewPassword();
					}
				}
			}
			break;
		case R.id.img_showPwd:
			// Visible text is detected by identity with the shared singleton. Any other method,
			// including the initial masked one, falls to the else branch and reveals the text.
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
		case R.id.tv_getVerifyCode:
			// Only the phone is refreshed here; requestVerifyCode trims it before sending.
			phoneNumber = phoneInput.getText().toString();
			if (!TextUtils.isEmpty(phoneNumber)
					&& StringUtils.isPhoneNumber(phoneNumber)) {
				requestVerifyCode();
			} else {
				ToastUtils.showShort("手机号码不正确，请重新输入");
			}
			break;
		case R.id.tv_right:
			AppUtils.callPhone(this, "拨打客服电话",
					"即将拨打客服电话：" + getResources().getString(R.string.service_center_number), getResources().getString(R.string.service_center_number));
			break;
		}

	}

	/**
	 * Posts the device id, phone, MD5 of the password, API version and code. The dialog goes to
	 * ResetPasswordCallback, which hides it when the request ends.
	 */
	public void submitNewPassword() {
		LoadingDialog loadingDialog = new LoadingDialog(this, "请稍候...", false);
		loadingDialog.show();
		RequestParams params = new RequestParams();
		params.addBodyParameter("i", AppUtils.getDeviceId());
		params.addBodyParameter("p", phoneNumber);
		params.addBodyParameter("pwd", Md5Utils.md5(password));
		params.addBodyParameter("v", AppUtils.getApiVersion() + "");
		params.addBodyParameter("c", verifyCode);
		// The dialog is shown before the network check, so when offline it appears and is hidden
		// at once.
		if (!NetworkUtils.isNetworkAvailable()) {
			ToastUtils.showLong(R.string.net_exception);
			loadingDialog.hideLoading();
		} else {
			new HttpUtils().send(HttpMethod.POST, findPswUrl, params,
					new ResetPasswordCallback(this, loadingDialog));
		}
	}

	/**
	 * Sends tp "2" along with the device id, trimmed phone and version. The countdown starts
	 * before the reply arrives, and SendCodeCallback resets it if the server does not report
	 * success.
	 */
	private void requestVerifyCode() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("i", AppUtils.getDeviceId());
		params.addBodyParameter("p", phoneNumber.trim());
		params.addBodyParameter("v", AppUtils.getApiVersion() + "");
		params.addBodyParameter("tp", "2");
		HttpUtils mRequest = new HttpUtils();
		// When offline, neither the timer nor requesting changes, so the button stays usable.
		if (!NetworkUtils.isNetworkAvailable()) {
			ToastUtils.showLong(R.string.net_exception);
		} else {
			countDownTimer.start();
			requesting = true;
			mRequest.send(HttpMethod.POST, verifyCodeUrl, params,
					new SendCodeCallback(this));
		}
	}
}
