/*
 * Test screen using the activity_test layout, whose view setup and data loading do nothing.
 */
package com.weldano.android.shellbaysupplier;

import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

public class TestActivity extends BaseActivity {
    private final String TEST_FOLDER_SRC = Environment.getExternalStorageDirectory() + "/tempSB/src/";
    private final String TEST_FOLDER_TARGET = Environment.getExternalStorageDirectory() + "/tempSB/target/";

    @Override
    public void onClick(View v) {
        // Each click installs a touch listener that returns true, consuming every touch on the
        // scroll view so it no longer scrolls or passes touches to its children.
        findViewById(R.id.scrollview).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    public Object getContentResView() {
        return R.layout.activity_test;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }
}
