/*
 * Opens the change-mobile flow inside one container, starting with OldMobilenoFragment. It has no
 * views or click handling of its own.
 */
package com.weldano.android.shellbaysupplier.account;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.weldano.android.shellbaysupplier.BaseActivity;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.account.view.OldMobilenoFragment;

public class ChangeMobilenoActivity extends BaseActivity {

  @Override
  public Object getContentResView() {
    return R.layout.activity_change_mobileno;
  }

  @Override
  public void initView() {
  }

  @Override
  public void initData() {
    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
    // The first step goes into R.id.framelyt and is added to the back stack.
    beginTransaction.replace(R.id.framelyt, new OldMobilenoFragment());

    beginTransaction.addToBackStack(null);
    beginTransaction.commit();

  }

  @Override
  public void onClick(View v) {

  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back is reported as unhandled and never reaches super, so the base class's back handling in
    // this method is bypassed. All other keys go to super.
    return keyCode == KeyEvent.KEYCODE_BACK ? false : super.onKeyDown(keyCode, event);
  }

}
