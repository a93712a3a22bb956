// Stand-in for the zxing scanner library (com.yzq.zxinglibrary), which no registry here serves. A camera is a
// device, so this screen scans nothing: it hands back, with RESULT_OK, the content it was started with in the
// extra Constant.CODED_CONTENT ("codedContent"), or RESULT_CANCELED without it, and finishes at once.
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.yzq.zxinglibrary.common.Constant;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String content = getIntent().getStringExtra(Constant.CODED_CONTENT);
        if (content != null) {
            setResult(RESULT_OK, new Intent().putExtra(Constant.CODED_CONTENT, content));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
