/*
 * Applies a patch file that StartActivity has downloaded, but only when the version string given
 * as appVersion equals the running API version. When it applies, the patch replaces all earlier
 * patches and its patchVersion is stored in AppPreferences.
 */
package com.welvitec.ttslenterprise.main;

import com.welvitec.ttslenterprise.application.AppPreferences;
import com.welvitec.ttslenterprise.application.HdcApplication;
import com.welvitec.ttslenterprise.util.AppUtils;
import com.welvitec.ttslenterprise.util.StringUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class PatchDownloadCallBack extends RequestCallBack<File>{
	private StartActivity activity;
	private String appVersion;
	private String patchVersion;
	PatchDownloadCallBack(StartActivity activity,String appVersion,String patchVersion){
		this.activity = activity;
		this.appVersion = appVersion;
		this.patchVersion = patchVersion;
	}
	@Override
	public void onSuccess(ResponseInfo<File> responseInfo) {
		File file = responseInfo.result;
		try{
			String currPatchVc = appVersion;
			// For example, with API version 12, appVersion "12" applies the patch, while "" or
			// "11" leave it alone. A non-numeric value throws and is caught below.
			if (StringUtils.isEmpty(currPatchVc) || AppUtils.getApiVersion() != Integer.parseInt(currPatchVc)) {// 如果补丁vc为空，或者补丁对应的vc与补丁vc不匹配
			}else{
				// Existing patches are removed first, so only this file stays registered.
				HdcApplication.getPatchManager().removeAllPatch();
				HdcApplication.getPatchManager().addPatch(file.getAbsolutePath());
				// The version is stored after the patch is added. A non-numeric patchVersion
				// therefore throws only after the file is already registered.
				AppPreferences.getInstance().setPatchVersion(Integer.parseInt(patchVersion));
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	@Override
	public void onFailure(HttpException error, String msg) {
		
	}
}
