/*
 * Confirm button handler for the goods type activity's free-text field. Empty input only shows a
 * toast. Otherwise the soft keyboard is hidden and the typed text is returned as the name, with an
 * empty id, under RESULT_OK before the activity finishes.
 */
package com.welvitec.ttslenterprise.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.welvitec.ttslenterprise.util.ToastUtils;

/*
 * Confirm listener
 */
class GoodsTypeConfirmListener implements View.OnClickListener {

	final GoodsTypeSelectActivity activity;
	
	GoodsTypeConfirmListener(GoodsTypeSelectActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String content = activity.editText.getText().toString();
		// Returning early keeps the activity open, so no result is set for empty input.
		if(TextUtils.isEmpty(content)) {
			ToastUtils.showShort("请选择货物类型");
			return;
		}
		//隐藏输入法
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden through the edit text's window token before finish is called.
		inputMethodManager.hideSoftInputFromWindow(activity.editText.getWindowToken(), 0);

		Intent intent = new Intent();
		intent.putExtra("id", "");
		intent.putExtra("name", content);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

}
