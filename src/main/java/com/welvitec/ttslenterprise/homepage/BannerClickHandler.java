/*
 * Opens a tapped banner's link in the in-app browser, passing the link as "url" and the banner's
 * description as "title".
 */
package com.welvitec.ttslenterprise.homepage;

import android.content.Intent;

import com.welvitec.ttslenterprise.common.HdcBrowserActivity;
import com.welvitec.ttslenterprise.util.StringUtils;
import com.welvitec.ttslenterprise.view.OnPageClickListener;
import com.welvitec.ttslenterprise.view.PageInfo;

class BannerClickHandler implements OnPageClickListener {
    final HomePageFragment owner;

    BannerClickHandler(HomePageFragment homepagefragment) {
        owner = homepagefragment;
    }


    @Override
    public void onItemClick(PageInfo info) {
        // A banner with an empty link does nothing when tapped.
        if (!StringUtils.isEmpty(info.url)) {
            Intent intent = new Intent(owner.activity,
                    HdcBrowserActivity.class);
            intent.putExtra("url", info.url);
            intent.putExtra("title", info.description);
            owner.activity.startActivity(intent);
        }
    }
}
