package com.weldano.android.shellbaysupplier.threetools.contoller;

import com.weldano.android.shellbaysupplier.threetools.model.ThreeUserInfo;

/**
 * Result of a QQ, WeChat or Weibo sign-in. Exactly one method is called per attempt, on the main
 * thread.
 */
public interface ThreeLoginListener {

    void onThreeLogin(ThreeUserInfo info);

    void onCancel();

    void onError();
}
