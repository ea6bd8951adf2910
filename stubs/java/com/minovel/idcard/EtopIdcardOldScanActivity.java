package com.minovel.idcard;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the ID-card scan screen of a licensed recognition engine that cannot be had here.
 * It recognises nothing: it returns RESULT_CANCELED with no data at once.
 */
public class EtopIdcardOldScanActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
