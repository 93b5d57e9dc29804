/*
 * Handles the home-page counts response. A status "s" of "1" shows the counts and caches the raw
 * JSON under "homepage_nums", and "2" sends the user to login. A "0", a parse error or an HTTP
 * failure shows the last cached counts instead. Any other status leaves the display unchanged.
 */
package com.welvitec.ttslenterprise.homepage;

import com.alibaba.fastjson.JSONObject;
import com.welvitec.ttslenterprise.dialog.LoginRedirector;
import com.welvitec.ttslenterprise.util.FileUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class CountsCallback extends RequestCallBack<String> {
    final HomePageFragment owner;

    CountsCallback(HomePageFragment homepagefragment) {
        super();
        owner = homepagefragment;
    }


    @Override
    public void onSuccess(ResponseInfo<String> info) {
        try {
            // A body that is not JSON throws here and falls through to the cached counts in the
            // catch block.
            JSONObject data = JSONObject.parseObject(info.result);
            if ("1".equals(data.getString("s"))) {
                owner.showCounts(data);
                // The body is cached even if showCounts fails on it, because showCounts catches
                // its own errors.
                FileUtils.writeFile(owner.activity, "homepage_nums", info.result);
            } else if ("2".equals(data.getString("s"))) {
                LoginRedirector.redirectToLogin(owner.activity);
            } else if ("0".equals(data.getString("s"))) {
                JSONObject datas = JSONObject
                        .parseObject(FileUtils.readFile(owner.activity, "homepage_nums"));
                owner.showCounts(datas);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The cache may also be empty; showCounts skips a null object.
            JSONObject data = JSONObject.parseObject(FileUtils.readFile(owner.activity, "homepage_nums"));
            owner.showCounts(data);
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        JSONObject data = JSONObject.parseObject(FileUtils
                .readFile(owner.activity, "homepage_nums"));
        owner.showCounts(data);
    }
}
