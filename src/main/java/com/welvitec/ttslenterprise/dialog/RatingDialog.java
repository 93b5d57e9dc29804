/*
 * Shows a rating dialog with five score rows, a comment field and a submit button. show() rebuilds
 * the whole view on every call. buildView gives each row its own star listener, which writes the
 * package-visible rating field and swaps the radio images through resetImages. The comment field
 * uses RatingFocusListener for the keyboard and ContentHintWatcher for its hint label.
 * RatingSubmitListener dismisses the dialog and passes the rating and trimmed text to the
 * listener. rating is never reset between shows, so a reused instance starts from the last chosen
 * score.
 */
package com.welvitec.ttslenterprise.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.util.AppUtils;

public class RatingDialog {
    private Activity activity;
    OnRatingSelectedListener listener;
    private Dialog dialog;
    private String title;
    /**
     * Starts at 5, so submitting without touching a row reports 5. The star listeners overwrite it
     * with 1 to 5.
     */
    int rating = 5;
    /**
     * RatingFocusListener and RatingKeyboardTask use this to hide and toggle the soft keyboard.
     */
    InputMethodManager inputMethod;
    private boolean cancelable;
    public RatingDialog(Activity activity, String title, boolean cancelable){
        this.activity = activity;
        this.title = title;
        this.cancelable = cancelable;
        inputMethod = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
    public void show(){
        // Building on each call creates a new Dialog and replaces the reference, so dismiss() only
        // reaches the most recent one.
        buildView();
        if(dialog != null){
            dialog.show();
        }
    }

    private void buildView(){
        if(activity != null) {
            View view = LayoutInflater.from(activity).inflate(R.layout.evaluate_dialog, null);
            dialog = createDialog(activity, view, cancelable);
            // createDialog has already applied the flag. Outside touches are disabled regardless,
            // so only the back key follows cancelable.
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(false);
            FrameLayout frameLayout = view.findViewById(R.id.framedialog);
            // The width is four fifths of the screen after integer division; for example, a 1000
            // px screen gives 800 px.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(AppUtils.getScreenWidth(activity) * 4 / 5,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            frameLayout.setLayoutParams(layoutParams);
            TextView tv_title = view.findViewById(R.id.tv_title);
            tv_title.setText(title);

            LinearLayout ll_5 = view.findViewById(R.id.linear_five);
            ImageView img_5 = view.findViewById(R.id.img_five);
            LinearLayout ll_4 = view.findViewById(R.id.linear_four);
            ImageView img_4 = view.findViewById(R.id.img_four);
            LinearLayout ll_3 = view.findViewById(R.id.linear_three);
            ImageView img_3 = view.findViewById(R.id.img_three);
            LinearLayout ll_2 = view.findViewById(R.id.linear_two);
            ImageView img_2 = view.findViewById(R.id.img_two);
            LinearLayout ll_1 = view.findViewById(R.id.linear_one);
            ImageView img_1 = view.findViewById(R.id.img_one);

            // Every row listener gets all five images so that it can clear them before marking its
            // own row.
            ll_5.setOnClickListener(new FiveStarClickListener(this, img_5, img_4, img_3, img_2, img_1));
            ll_4.setOnClickListener(new FourStarClickListener(this, img_5, img_4, img_3, img_2, img_1));
            ll_3.setOnClickListener(new ThreeStarClickListener(this, img_5, img_4, img_3, img_2, img_1));
            ll_2.setOnClickListener(new TwoStarClickListener(this, img_5, img_4, img_3, img_2, img_1));
            ll_1.setOnClickListener(new OneStarClickListener(this, img_5, img_4, img_3, img_2, img_1));

            final TextView et_content = view.findViewById(R.id.et_content);
            final TextView tv_content_hint = view.findViewById(R.id.tv_content_hint);
            et_content.setOnFocusChangeListener(new RatingFocusListener(this));

            // The hint label is handed to ContentHintWatcher, which receives every text change of
            // the comment field.
            et_content.addTextChangedListener(new ContentHintWatcher(tv_content_hint));

            TextView tv_submit = view.findViewById(R.id.tv_submit);
            tv_submit.setText("确定");
            // Submission does not validate the comment, so an empty field reaches the listener as
            // an empty string.
            tv_submit.setOnClickListener(new RatingSubmitListener(this, et_content));
        }
    }

    /**
     * Sets each given image to the unselected icon, and does nothing when called with no
     * arguments.
     */
    void resetImages(ImageView...images){
        for(ImageView image : images){
            image.setImageResource(R.mipmap.radio_btn_unselect);
        } //end for
    }

    /**
     * RatingSubmitListener calls this before it notifies the listener. It does nothing when no
     * dialog was built.
     */
    final void dismiss(){
        if(dialog != null){
            dialog.dismiss();
        }
    }

    private Dialog createDialog(Context mContext, View contentView, boolean cancelable) {
       Dialog dialog = new Dialog(mContext, R.style.dialog);
       dialog.setCancelable(cancelable);
       dialog.setContentView(contentView,new LinearLayout.LayoutParams(
               ViewGroup.LayoutParams.MATCH_PARENT,
               ViewGroup.LayoutParams.MATCH_PARENT));
       return dialog;

   }
    public void setListener(OnRatingSelectedListener listener){
        this.listener = listener;
    }
}
