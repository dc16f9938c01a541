/*
 * Shows a negotiation screenshot enlarged. initView loads the image at the Intent's imgurl extra
 * into the ImageView through the shared ImageUtil. A tap on the surrounding layout closes the
 * screen.
 */
package com.weldano.android.shellbaysupplier.order;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.weldano.android.shellbaysupplier.BaseActivity;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.image.ImageUtil;
import com.weldano.android.shellbaysupplier.image.ImageUtilFactory;

/**
 *
 * 协商截图放大显示的类
 */
public class ConsultImageViewActivity extends BaseActivity{

    private ImageView imageview;
    private RelativeLayout relativelayout;
    /**
     * Obtained from ImageUtilFactory when the activity object is created, before initView uses it.
     */
    private ImageUtil util = ImageUtilFactory.get();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The whole background layout acts as the close button.
            case R.id.relativelayout:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public Object getContentResView() {
        return R.layout.activity_consult_image;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        relativelayout = (RelativeLayout) findViewById(R.id.relativelayout);
        relativelayout.setOnClickListener(this);
        imageview = (ImageView) findViewById(R.id.imageview);
        util.load(intent.getStringExtra("imgurl"), imageview);
    }

    @Override
    public void initData() {

    }
}
