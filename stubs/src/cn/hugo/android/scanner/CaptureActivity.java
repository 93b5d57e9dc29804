// Stand-in for the QR code scanner's CaptureActivity (no camera here): it shows a short text and
// closes on a tap or back.
package cn.hugo.android.scanner;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("此处无相机，无法扫码。轻触返回");
        text.setOnClickListener((View v) -> finish());
        setContentView(text);
    }
}
