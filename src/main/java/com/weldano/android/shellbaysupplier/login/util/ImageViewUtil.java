/*
 * Acts as a checkbox image: sets the ImageView's background to the agree drawable when the flag is
 * true and to the not-agree drawable otherwise.
 */
package com.weldano.android.shellbaysupplier.login.util;

import android.widget.ImageView;

import com.weldano.android.shellbaysupplier.R;

/**
 * 选择是否同意 勾与未勾的图片替换utils
 *
 */
public class ImageViewUtil {

    public static void imgChange(ImageView mImg, boolean isChooche){
        if (isChooche){
            mImg.setBackgroundResource(R.drawable.consent_agree);
        }
        else {
            mImg.setBackgroundResource(R.drawable.donot_agree);
        }
    }
}
