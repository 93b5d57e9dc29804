/*
 * Fills FamiliarCarDetailsActivity with the details of one familiar car returned by the server.
 * The response body is DES-decrypted with DesUtil before JSON parsing. Status "1" unpacks the "d"
 * object into owner fields, text views and the picture pager; "0" or any exception shows the
 * loading-failed layout, and "2" redirects to login. Owner name and phone are stored on the
 * activity as well as displayed. Every reply or failure ends by dismissing
 * activity.progressDialog, so the activity must have created that dialog before sending the
 * request.
 */
package com.welvitec.ttslenterprise.personinfo;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.e6.hdcdes.DesUtil;
import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.dialog.LoginRedirector;
import com.welvitec.ttslenterprise.util.StringUtils;
import com.welvitec.ttslenterprise.view.PageInfo;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

class FamiliarCarDetailCallback extends RequestCallBack {

    final FamiliarCarDetailsActivity activity;

    FamiliarCarDetailCallback(final FamiliarCarDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {
        final JSONObject json;

        try {
            json = JSONObject.parseObject(DesUtil.decrypt((String) responseInfo.result));
            if ("0".equals(json.getString("s"))) {
                activity.loadingFailedLayout.setVisibility(View.VISIBLE);
            } else if ("1".equals(json.getString("s"))) {
                activity.loadingFailedLayout.setVisibility(View.GONE);
                activity.dataLayout.setVisibility(View.VISIBLE);
                // The "d" field is read as a string and parsed again, which works whether the
                // server sends it as a nested object or as a JSON string.
                final JSONObject jsonObject = JSONObject.parseObject(json.getString("d"));

                activity.ownerName = jsonObject.getString("didna");
                activity.ownerPhone = jsonObject.getString("didph");
                // 车牌号
                activity.carNoView.setText(jsonObject.getString("vno"));

                // 司机姓名
                activity.driverNameView.setText(activity.ownerName);
                // The phone number is attached to the driver view as its tag, not shown as text.
                activity.driverNameView.setTag(activity.ownerPhone);

                // 车长
                if (!TextUtils.isEmpty(jsonObject.getString("vlna"))) {
                    // For both length and type, an empty or missing value hides the view instead
                    // of leaving a blank label.
                    activity.carLengthView.setText(jsonObject.getString("vlna"));
                } else {
                    activity.carLengthView.setVisibility(View.GONE);
                }

                // 车型
                if (!TextUtils.isEmpty(jsonObject.getString("vtna"))) {
                    activity.carTypeView.setText(jsonObject.getString("vtna"));
                } else {
                    activity.carTypeView.setVisibility(View.GONE);
                }

                // 是否车队认证
                if ("1".equals(jsonObject.getString("iscfvc"))) {
                    activity.authView.setVisibility(View.VISIBLE);
                } else {
                    activity.authView.setVisibility(View.GONE);
                }

                // 司机位置
                final String address = jsonObject.getString("addr");
                final String locatm = jsonObject.getString("locatm");
                // There are three cases: with no address a placeholder is shown; with an address
                // but no locate time the address is shown alone; with both, e.g. addr "X" and
                // locatm "10:30", the text is "X(10:30)".
                if (StringUtils.isEmpty(address)) {
                    activity.addressView.setText("暂无位置信息");
                } else if (StringUtils.isEmpty(locatm)) {
                    activity.addressView.setText(address);
                } else {
                    activity.addressView.setText(new StringBuilder().append(address).append("(").append(locatm).append(")").toString());
                }

                // 跑运点
                if (!StringUtils.isEmpty(jsonObject.getString("lines"))) {
                    // Comma-separated running points are shown one per line, so "A,B" becomes
                    // "A\nB"; an empty or missing value shows a placeholder.
                    activity.citysView.setText(jsonObject.getString("lines").replace(',', '\n'));
                } else {
                    activity.citysView.setText("暂无");
                }

                JSONArray array = jsonObject.getJSONArray("pic");
                // A missing or empty "pic" array hides the pager entirely.
                if (array == null || array.size() < 1) {
                    activity.picPager.setVisibility(View.GONE);
                } else {
                    activity.picPager.setVisibility(View.VISIBLE);
                    // 点浏览图片时，要展示的图片全路径
                    ArrayList<String> photoPaths = new ArrayList<>();
                    List<PageInfo> infos = new ArrayList<>();

                    // Each picture's burl goes into photoPaths for the full-screen browser, and
                    // into a PageInfo paired with its index i as a string. PhotoClickHandler later
                    // parses pageInfo.url as an integer to pick the starting picture.
                    for (int i = 0; i < array.size(); i++) {
                        final JSONObject picJson = array.getJSONObject(i);
                        // url的值，给index，
                        PageInfo pageInfo = new PageInfo(picJson.getString("burl"), String.valueOf(i));
                        photoPaths.add(picJson.getString("burl"));
                        infos.add(pageInfo);
                    }
                    activity.picPager.setOnItemClickListener(new PhotoClickHandler(this, photoPaths));

                    activity.picPager.setDefaultItemPic(R.mipmap.icon_ttsl);
                    activity.picPager.reset();
                    activity.picPager.setPages(infos);
                }
            } else if ("2".equals(json.getString("s"))) {
                LoginRedirector.redirectToLogin(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while parsing or filling views shows the failure layout, even if some
            // views were already updated.
            activity.loadingFailedLayout.setVisibility(View.VISIBLE);
        } finally {
            activity.progressDialog.dismissDialog();
        }
    }

    @Override
    public void onFailure(HttpException e, String msg) {
        activity.loadingFailedLayout.setVisibility(View.VISIBLE);
        // An HTTP failure leaves the views as they were and only shows the failure layout.
        activity.progressDialog.dismissDialog();
    }
}
