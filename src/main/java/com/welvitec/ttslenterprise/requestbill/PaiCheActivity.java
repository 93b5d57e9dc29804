/*
 * Confirms a cooperation order for one matched driver and vehicle. start packs the ids, route
 * names and type into extras, and initViews reads them and fills the screen. The user enters a
 * price and toggles one or more of three payment types. submitOrder requires at least one selected
 * type and a whole-number price of at least 1000. It then POSTs the ids, price and a comma-joined
 * list of type codes to the order endpoint, and PaiCheCallBack handles the reply and the loading
 * dialog.
 */
package com.welvitec.ttslenterprise.requestbill;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.application.AppPreferences;
import com.welvitec.ttslenterprise.bean.UrlBean;
import com.welvitec.ttslenterprise.dialog.LoadingDialog;
import com.welvitec.ttslenterprise.main.BaseActivity;
import com.welvitec.ttslenterprise.util.AppUtils;
import com.welvitec.ttslenterprise.util.NetworkUtils;
import com.welvitec.ttslenterprise.util.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;

public class PaiCheActivity extends BaseActivity implements View.OnClickListener {

    Activity activity;

    @ViewInject(R.id.tv_back)
    private TextView backView;
    @ViewInject(R.id.tv_title)
    private TextView titleView;

    @ViewInject(R.id.tv_name)
    private TextView nameView;

    @ViewInject(R.id.tv_from)
    private TextView fromView;

    @ViewInject(R.id.tv_to)
    private TextView toView;

    @ViewInject(R.id.et_price)
    private EditText priceEdit;

    @ViewInject(R.id.tv_pay_oil_card)
    private TextView oilCardView;
    @ViewInject(R.id.img_pay_oil_card)
    private ImageView oilCardIcon;

    @ViewInject(R.id.tv_pay_transfer)
    private TextView transferView;
    @ViewInject(R.id.img_pay_transfer)
    private ImageView transferIcon;

    @ViewInject(R.id.tv_pay_cash)
    private TextView cashView;
    @ViewInject(R.id.img_pay_cash)
    private ImageView cashIcon;

    @ViewInject(R.id.tv_paiChe)
    TextView submitView;

    /**
     * Read from the "position" extra; it is -1 when the extra is absent.
     */
    int position;

    private String type;

    private String shipperId;

    private String requestId;

    private String driverId;

    /**
     * Read from the "vid" extra, which start fills from its carId argument.
     */
    String vehicleId;

    /**
     * Selection flags indexed 0 for oil card, 1 for transfer and 2 for cash. Each flag is 0 or 1,
     * and several can be 1 at once.
     */
    private int[] payTypeSelected = new int[3];

    /**
     * Built once per instance; submitOrder posts here.
     */
    private String submitUrl = UrlBean.getBaseUrl() + "/Order/ConfirmGenerateOrder";

    public static void start(Context context, int position, String name, String from, String to, String type, String shipperId,
                             String requestId, String driverId, String carId) {
        Intent intent = new Intent(context, PaiCheActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("name", name);
        intent.putExtra("from", from);
        intent.putExtra("to", to);
        intent.putExtra("tp", type);
        intent.putExtra("sid", shipperId);
        intent.putExtra("rqid", requestId);
        intent.putExtra("did", driverId);
        intent.putExtra("vid", carId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pai_che);

        // Fills the @ViewInject fields from the layout just set. It must follow setContentView and
        // come before initViews, which uses those views.
        ViewUtils.inject(this);

        initViews();
    }

    private void initViews() {
        activity = this;

        Intent intent = getIntent();

        // Falls back to -1 when no position was passed.
        position = intent.getIntExtra("position", -1);

        type = intent.getStringExtra("tp");

        shipperId = intent.getStringExtra("sid");

        requestId = intent.getStringExtra("rqid");

        driverId = intent.getStringExtra("did");

        vehicleId = intent.getStringExtra("vid");

        titleView.setText("确认合作");

        nameView.setText(intent.getStringExtra("name"));

        fromView.setText(intent.getStringExtra("from"));

        toView.setText(intent.getStringExtra("to"));

        backView.setOnClickListener(this);

        oilCardView.setOnClickListener(this);

        transferView.setOnClickListener(this);

        cashView.setOnClickListener(this);

        submitView.setOnClickListener(this);

        // The watcher gets this activity and reacts to every edit of the price field.
        priceEdit.addTextChangedListener(new PriceTextWatcher(this));

        //默认选择现金支付
        cashView.performClick();
    }

    /**
     * 获取页面名称
     *
     * @return 页面名称
     */
    @Override
    public String getPageName() {
        return "PaiCheActivity";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Because initViews clicks the cash view once, cash starts selected, and the next tap
            // clears it.
            case R.id.tv_pay_cash:
                //现金
                if (payTypeSelected[2] == 0) {
                    payTypeSelected[2] = 1;
                } else {
                    payTypeSelected[2] = 0;
                }
                // The flag flips first, so the repaint always matches the new state.
                updatePayTypeView(2, payTypeSelected[2]);
                break;
            case R.id.tv_pay_oil_card:
                //油卡
                if (payTypeSelected[0] == 0) {
                    payTypeSelected[0] = 1;
                } else {
                    payTypeSelected[0] = 0;
                }
                updatePayTypeView(0, payTypeSelected[0]);
                break;
            case R.id.tv_pay_transfer:
                //转账
                if (payTypeSelected[1] == 0) {
                    payTypeSelected[1] = 1;
                } else {
                    payTypeSelected[1] = 0;
                }
                updatePayTypeView(1, payTypeSelected[1]);
                break;
            case R.id.tv_paiChe:
                //派车
                submitOrder();
                break;
            case R.id.tv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 更新选中的支付类型（0：油卡，1：转账，2：现金）
     *
     * @param payType
     * @param selected 0:未选中，1：已选中
     */
    private void updatePayTypeView(int payType, int selected) {
        // Paints one payment view and its icon from its flag. Selected means blue text, a
        // blue-stroked background and a visible icon; unselected means grey text on a plain
        // background. Any payType outside 0 to 2 changes nothing.
        switch (payType) {
            case 0:
                //油卡
                if (selected == 1) {
                    oilCardView.setTextColor(getResources().getColor(R.color.light_blue_text));
                    oilCardView.setBackgroundResource(R.drawable.bg_no_circle_white_fill_blue_stroke);
                    oilCardIcon.setVisibility(View.VISIBLE);
                } else {
                    oilCardView.setTextColor(Color.parseColor("#666666"));
                    oilCardView.setBackgroundColor(Color.parseColor("#f0efed"));
                    // INVISIBLE keeps the icon's space, so the layout does not shift when the
                    // option is toggled.
                    oilCardIcon.setVisibility(View.INVISIBLE);
                }
                break;
            case 1:
                //转账
                if (selected == 1) {
                    transferView.setTextColor(getResources().getColor(R.color.light_blue_text));
                    transferView.setBackgroundResource(R.drawable.bg_no_circle_white_fill_blue_stroke);
                    transferIcon.setVisibility(View.VISIBLE);
                } else {
                    transferView.setTextColor(Color.parseColor("#666666"));
                    transferView.setBackgroundColor(Color.parseColor("#f0efed"));
                    transferIcon.setVisibility(View.INVISIBLE);
                }
                break;
            case 2:
                //现金
                if (selected == 1) {
                    cashView.setTextColor(getResources().getColor(R.color.light_blue_text));
                    cashView.setBackgroundResource(R.drawable.bg_no_circle_white_fill_blue_stroke);
                    cashIcon.setVisibility(View.VISIBLE);
                } else {
                    cashView.setTextColor(Color.parseColor("#666666"));
                    cashView.setBackgroundColor(Color.parseColor("#f0efed"));
                    cashIcon.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 确认合作
     */
    private void submitOrder() {
        // Scans all three flags; one selected type is enough to continue.
        boolean noPayTypeSelected = true;
        for(int i = 0; i < payTypeSelected.length; i++) {
            int value = payTypeSelected[i];
            if(value == 1) {
                noPayTypeSelected = false;
            }
        }
        if(noPayTypeSelected) {
            ToastUtils.showLong("请选择一种货款支付方式！");
        } else {
            int price;
            try {
                // Blank text fails too, because parseInt of an empty string throws, so an empty
                // field shows the same toast. Input such as "1.5" or "1,000" ends up there as
                // well.
                price = Integer.parseInt(priceEdit.getText().toString().trim());
            } catch (NumberFormatException e) {
                // A price too long for an int, e.g. 30000000000
                ToastUtils.showLong("请输入正确的价格！");
                return;
            }
            // 999 is rejected and 1000 is sent. A negative entry such as -5 parses and is rejected
            // here.
            if(price < 1000) {
                ToastUtils.showLong("您输入的价格过低！");
            } else {
                // The dialog appears before the network check. It is dismissed on the no-network
                // path; otherwise PaiCheCallBack receives it.
                LoadingDialog loadingDialog = new LoadingDialog(activity, "正在处理中...", false);
                loadingDialog.show();
                //发送请求
                RequestParams params = new RequestParams();
                params.addBodyParameter("tk", AppPreferences.getInstance().getToken());
                params.addBodyParameter("v", AppUtils.getApiVersion() + "");
                // "tp" carries the type extra from the intent. The local payType built below is
                // a separate value sent as "paytype".
                params.addBodyParameter("tp", type);
                params.addBodyParameter("sid", shipperId);
                params.addBodyParameter("rqid", requestId);
                params.addBodyParameter("did", driverId);
                params.addBodyParameter("vid", vehicleId);
                params.addBodyParameter("price", String.valueOf(price));
                // Codes are appended in index order with commas between them: oil card plus cash
                // gives "0,2", and all three give "0,1,2". The string is never empty here, because
                // an empty selection returned earlier.
                String payType = "";
                if (payTypeSelected[0] == 1) {
                    // A comma is added only when a code is already in the string, so the result
                    // has no leading separator.
                    if (!"".equals(payType)) {
                        payType += ",";
                    }
                    payType += "0";
                }
                if (payTypeSelected[1] == 1) {
                    if (!"".equals(payType)) {
                        payType += ",";
                    }
                    payType += "1";
                }
                if (payTypeSelected[2] == 1) {
                    if (!"".equals(payType)) {
                        payType += ",";
                    }
                    payType += "2";
                }
                params.addBodyParameter("paytype", payType);

                HttpUtils utils = new HttpUtils();
                // With no network, nothing is sent, and the dialog opened above is closed right
                // away.
                if (!NetworkUtils.isNetworkAvailable()) {
                    //无网络
                    ToastUtils.showLong(R.string.net_exception);
                    loadingDialog.dismissLoading();
                } else {
                    utils.send(HttpMethod.POST, submitUrl, params, new PaiCheCallBack(this, loadingDialog));
                }
            }
        }
    }
}
