// Stand-in for the SwiftPass SDK's H5 pay page (not served): finishes at once with the answer
// PayPlugin holds.
package com.switfpass.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayPluginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("resultCode", PayPlugin.resultCode);
        setResult(RESULT_OK, data);
        finish();
    }
}
