/*
 * Registration screen where the user enters a phone number, requests a verification code and sets
 * a password. The agreement must be ticked before the register button turns on. Focus and text
 * listeners in this package read the package-private fields phoneEdit, verifyCodeEdit,
 * passwordEdit and getCodeView, and they can call updateSubmitState. Tapping get-code starts a
 * 60-second countdown and posts to GetVerifyCode. Tapping register validates the form again, then
 * posts the device id, phone, hashed password, code and API version to Acct/Regist and hands the
 * reply to RegisterLoginCallBack.
 */
package com.welvitec.ttslenterprise.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.bean.UrlBean;
import com.welvitec.ttslenterprise.dialog.LoadingDialog;
import com.welvitec.ttslenterprise.main.BaseActivity;
import com.welvitec.ttslenterprise.util.AppUtils;
import com.welvitec.ttslenterprise.util.Md5Utils;
import com.welvitec.ttslenterprise.util.NetworkUtils;
import com.welvitec.ttslenterprise.util.StringUtils;
import com.welvitec.ttslenterprise.util.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    /*****
     * 头部
     *****/
    private TextView backView;
    private TextView titleView;
    private TextView rightView;
    /*****
     * 注册信息
     *****/
    EditText phoneEdit;
    EditText verifyCodeEdit;
    TextView getCodeView;
    EditText passwordEdit;
    private ImageView showPwdView;
    private ImageView agreeView;
    private TextView registerView;

    /*****
     * 协议
     *****/
    private LinearLayout xieYiLayout;


    /*****
     * 变量
     *****/
    VerifyCodeCountDownTimer countDownTimer;
    /**
     * Set to true when a code request starts; this class never sets it back to false.
     */
    boolean codeSent = false;

    /*****
     * url
     *****/
    private String getCodeUrl = UrlBean.getBaseUrl() + "/Home/GetVerifyCode";
    /**
     * Both URLs are built from UrlBean.getBaseUrl() when the activity instance is created.
     */
    private String registerUrl = UrlBean.getBaseUrl() + "/Acct/Regist";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // countDownTimer is created in setListeners during onCreate. Cancelling it here stops
        // ticks from updating getCodeView after the screen is gone.
        countDownTimer.cancel();
    }

    private void init() {
        findViews();
        setListeners();
    }

    /**
     * Turns register on only when phone, password and code are all non-empty after trimming and
     * agreeView's tag equals "1". An untagged view counts as not agreed, because "1".equals(null)
     * is false. For example, a filled phone and code with a password of three spaces keeps the
     * button off.
     */
    final void updateSubmitState() {
        if(!StringUtils.isEmpty(phoneEdit.getText().toString().trim()) && !StringUtils.isEmpty(passwordEdit.getText().toString().trim())
                && !StringUtils.isEmpty(verifyCodeEdit.getText().toString().trim()) && "1".equals(agreeView.getTag())){
            registerView.setEnabled(true);
        }else{
            registerView.setEnabled(false);
        }
    }

    private void setListeners() {
        backView.setOnClickListener(this);

        // Puts the cursor after any phone text that is already in the field.
        phoneEdit.setSelection(phoneEdit.getText().length());

        getCodeView.setOnClickListener(this);

        showPwdView.setOnClickListener(this);

        agreeView.setOnClickListener(this);

        // A 60000 ms total in 1000 ms steps gives 60 one-second ticks shown on getCodeView.
        countDownTimer = new VerifyCodeCountDownTimer(this,60000,1000, getCodeView);

        registerView.setOnClickListener(this);

        xieYiLayout.setOnClickListener(this);

        rightView.setOnClickListener(this);

        phoneEdit.setOnFocusChangeListener(new PhoneFocusListener(this));

        phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));

        passwordEdit.setOnFocusChangeListener(new PasswordFocusListener(this));

        passwordEdit.addTextChangedListener(new FormTextWatcher(this));

        verifyCodeEdit.setOnFocusChangeListener(new VerifyCodeFocusListener(this));

        verifyCodeEdit.addTextChangedListener(new FormTextWatcher(this));
    }

    private void findViews() {
        /******头部******/
        backView = findViewById(R.id.tv_back);
        titleView = findViewById(R.id.tv_title);
        titleView.setText("注册");
        rightView = findViewById(R.id.tv_right);
        rightView.setVisibility(View.VISIBLE);
        rightView.setText("联系客服");
        /******协议栏******/
        xieYiLayout = findViewById(R.id.linear_xieyi);
        /*****注册信息******/
        phoneEdit = findViewById(R.id.et_phoneNumber);
        verifyCodeEdit = findViewById(R.id.et_verifyCode);
        getCodeView = findViewById(R.id.tv_getVerifyCode);
        passwordEdit = findViewById(R.id.et_password);
        showPwdView = findViewById(R.id.img_showPwd);
        agreeView = findViewById(R.id.img_isRead);
        registerView = findViewById(R.id.tv_register);
    }

    @Override
    public String getPageName() {
        return "RegisterActivity";
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_getVerifyCode:
                // The countdown starts before the request goes out. sendVerifyCode resets it when
                // no network is available.
                countDownTimer.start();
                codeSent = true;
                sendVerifyCode();
                break;
            case R.id.img_showPwd:
                // This is an identity check against the shared singleton. Visible text switches to
                // hidden, and any other method switches to visible.
                if (passwordEdit.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
                    showPwdView.setImageResource(R.mipmap.pwd_hide);
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    showPwdView.setImageResource(R.mipmap.pwd_show);
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            case R.id.img_isRead:
                // agreeView's tag holds the agreement state. Toggling it must be followed by
                // updateSubmitState, because no text change fires for this view.
                if ("1".equals(agreeView.getTag())) {
                    agreeView.setImageResource(R.mipmap.unselected);
                    agreeView.setTag("0");
                } else {
                    agreeView.setImageResource(R.mipmap.selected);
                    agreeView.setTag("1");
                }
                updateSubmitState();
                break;
            case R.id.linear_xieyi:
                startActivity(new Intent(RegisterActivity.this, XieYiActivity.class));
                break;
            case R.id.tv_right:
                AppUtils.callPhone(RegisterActivity.this, "拨打客服电话", "即将拨打客服电话：" + getResources().getString(R.string.service_center_number),
                        getResources().getString(R.string.service_center_number));
                break;
            case R.id.tv_register:
                doRegister();
                break;
        }
    }

    private void doRegister() {
        String deviceId = AppUtils.getDeviceId();
        String phone = phoneEdit.getText().toString().trim();
        String pwd = passwordEdit.getText().toString().trim();
        String verifyCode = verifyCodeEdit.getText().toString().trim();
        int version = AppUtils.getApiVersion();

        // The checks run in order and only the first problem is reported: empty fields, then
        // agreement, then length. With the agreement ticked, a 5-character password such as abc12
        // passes the first two checks and stops at the length test.
        if (StringUtils.isEmpty(phone) || StringUtils.isEmpty(pwd) || StringUtils.isEmpty(verifyCode)) {
            ToastUtils.showLong("注册信息未填写完整，不能提交注册！");
        } else if ("0".equals(agreeView.getTag())) {
            ToastUtils.showLong("您未同意示例运输企业服务协议，不能提交注册！");
        } else if (pwd.length() < 6) {
            ToastUtils.showShort("密码不能少于6位！");
        } else {
            RequestParams params = new RequestParams();
            params.addBodyParameter("i", deviceId);
            params.addBodyParameter("p", phone);
            // The password is sent only as the result of Md5Utils.md5 on the trimmed text. The
            // plain pwd is still passed to RegisterLoginCallBack together with phone.
            params.addBodyParameter("pwd", Md5Utils.md5(pwd));
            params.addBodyParameter("c", verifyCode);
            params.addBodyParameter("v", String.valueOf(version));
            HttpUtils http = new HttpUtils();
            // When offline, no dialog is shown and no request is sent; the user only sees the
            // toast.
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.showLong(R.string.net_exception);
            } else {
                // The dialog is handed to RegisterLoginCallBack, and nothing in this class
                // dismisses it.
                LoadingDialog dialog = new LoadingDialog(this, "正在注册...", false);
                dialog.show();
                http.send(HttpRequest.HttpMethod.POST, registerUrl, params, new RegisterLoginCallBack(this,
                        phone, pwd,dialog));
            }
        }
    }

    private void sendVerifyCode() {
        String deviceId = AppUtils.getDeviceId();
        String phone = phoneEdit.getText().toString().trim();
        // Concatenating with an empty string turns the int API version into text.
        String versionCode = "" + AppUtils.getApiVersion();
        RequestParams params = new RequestParams();
        params.addBodyParameter("i", deviceId);
        params.addBodyParameter("p", phone);
        params.addBodyParameter("v", versionCode);
        // tp is sent as the fixed value "1" on every code request from this screen.
        params.addBodyParameter("tp", "1");
        HttpUtils http = new HttpUtils();
        if (!NetworkUtils.isNetworkAvailable()) {
            // Undoes the countdown that onClick started just before calling this method.
            countDownTimer.resetCountdown();
            ToastUtils.showLong(R.string.net_exception);
        } else {
            http.send(HttpRequest.HttpMethod.POST, getCodeUrl, params, new GetVerifyCodeCallBack(this));
        }
    }

}
