package com.Valtelor.wallpaper.image.wallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

/**
 * The step AdHelper starts before a slot's ad when its digital value is nonzero. It shows the
 * "decorative" text and returns RESULT_OK after "digital" milliseconds; leaving it earlier
 * returns RESULT_CANCELED, so the ad stays unshown.
 */
public class billings extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra("decorative"));
        setContentView(text);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }, getIntent().getLongExtra("digital", 0));
    }
}
