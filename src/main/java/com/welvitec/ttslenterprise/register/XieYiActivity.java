/*
 * Shows the service agreement text, read from the bundled asset xieyi.txt and decoded as UTF-8. A
 * back area closes the screen through XieYiCloseListener.
 */
package com.welvitec.ttslenterprise.register;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.main.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class XieYiActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xie_yi);
        RelativeLayout backLayout = findViewById(R.id.relative_back);
        backLayout.setOnClickListener(new XieYiCloseListener(this));
        TextView xieyiView = findViewById(R.id.tv_xieyi);

        try {
            InputStream inputStream = getAssets().open("xieyi.txt");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads 4 KB chunks until read returns -1, so a file of any size is collected whole
            // into out.
            byte[] buffer = new byte[4096];
            int length = 0;
            while ((length = inputStream.read(buffer)) != -1) {
                out.write(buffer,0,length);
            }
            inputStream.close();
            // Decoding happens once, after all bytes are gathered, so a multi-byte character split
            // across two chunks still decodes correctly.
            xieyiView.setText(out.toString("utf-8"));
        } catch (Exception ex) {
            // If the asset can't be opened or read, the text view is left unchanged and the error
            // is only printed.
            ex.printStackTrace();
        }

    }

    @Override
    public String getPageName() {
        return "XieYiActivity";
    }
}
