/*
 * Opens the full-screen photo browser for a familiar car's pictures when a pager page is clicked.
 * It passes the whole URL list and, as the start index, pageInfo.url parsed as an integer.
 */
package com.welvitec.ttslenterprise.personinfo;

import com.welvitec.ttslenterprise.util.PhotoBrowser.ViewPagerActivity;
import com.welvitec.ttslenterprise.view.OnPageClickListener;
import com.welvitec.ttslenterprise.view.PageInfo;

import java.util.ArrayList;

class PhotoClickHandler implements OnPageClickListener {

    final FamiliarCarDetailCallback parent;
    final ArrayList urls;

    PhotoClickHandler(final FamiliarCarDetailCallback parent, final ArrayList urls) {
        this.parent = parent;
        this.urls = urls;
    }

    @Override
    public void onItemClick(final PageInfo pageInfo) {
        ViewPagerActivity.start(parent.activity, Integer
                .parseInt(pageInfo.url), urls, false);
    }
}
