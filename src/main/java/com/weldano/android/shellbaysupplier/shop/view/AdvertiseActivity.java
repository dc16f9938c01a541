/*
 * Screen that toggles two shop flags, carousel status and activity status, through an
 * AdvertiseController and keeps the cached shop in step. initView must run before initData,
 * because initData uses the controller and switches that initView creates. Each switch change goes
 * to the matching enable or disable call on the controller. Results come back through the
 * AdvertiseCallback methods: onSuccess copies the controller's values into the cached shop, and
 * onFailed only shows a toast.
 */
package com.weldano.android.shellbaysupplier.shop.view;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.weldano.android.shellbaysupplier.BaseActivity;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.publicview.switchbutton.SwitchButton;
import com.weldano.android.shellbaysupplier.shop.controller.AdvertiseCallback;
import com.weldano.android.shellbaysupplier.shop.controller.AdvertiseController;
import com.weldano.android.shellbaysupplier.shop.controller.ShopCache;
import com.weldano.android.shellbaysupplier.shop.model.Shop;

/**
 * 广告位管理
 *
 */
public class AdvertiseActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, AdvertiseCallback
{
    private SwitchButton mAdverSwitch;
    
    private SwitchButton mActivitySwitch;
    
    private AdvertiseController mController;
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.shop_actionbar_back:
                finish();
                break;
            
            default:
                break;
        }
    }
    
    @Override
    public Object getContentResView()
    {
        return R.layout.activity_shop_advertise_manage;
    }
    
    @Override
    public void initView()
    {
        // The controller gets this activity as its AdvertiseCallback, so request results arrive in
        // onSuccess and onFailed.
        mController = new AdvertiseController(this);
        mAdverSwitch = (SwitchButton) findViewById(R.id.shop_adver_switch_position);
        mActivitySwitch = (SwitchButton) findViewById(R.id.shop_adver_switch_activity);
        
        findViewById(R.id.shop_actionbar_back).setOnClickListener(this);
        
        ((TextView) findViewById(R.id.shop_actionbar_title)).setText(R.string.shop_advertise_title);
    }
    
    @Override
    public void initData()
    {
        Shop shop = ShopCache.getShop();
        // The controller is seeded with the current flags so it holds the starting state before
        // any toggle.
        mController.initBoolValue(shop.isCarouselStatus(), shop.isActivityStatus());
        mAdverSwitch.setChecked(shop.isCarouselStatus());
        mActivitySwitch.setChecked(shop.isActivityStatus());
        
        // Listeners are attached after setChecked, so the preset values reach no listener and are
        // not sent back as changes.
        mAdverSwitch.setOnCheckedChangeListener(this);
        mActivitySwitch.setOnCheckedChangeListener(this);
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Identity comparison picks which switch fired; any other button is ignored.
        if (buttonView == mAdverSwitch)
        {
            if (isChecked)
            {
                enableAdvertise();
            }
            else
            {
                disableAdvertise();
            }
        }
        else if (buttonView == mActivitySwitch)
        {
            if (isChecked)
            {
                enableActivity();
            }
            else
            {
                disableActivity();
            }
        }
    }
    
    private void disableActivity()
    {
        mController.disableActivity();
    }
    
    private void enableActivity()
    {
        mController.enableActivity();
    }
    
    private void disableAdvertise()
    {
        mController.disableAdvertise();
    }
    
    private void enableAdvertise()
    {
        mController.enableAdvertise();
    }
    
    @Override
    public void onSuccess()
    {
        // The cache is updated only here, from the controller's values rather than from the switch
        // states, so a failed request leaves the cached shop as it was.
        Shop shop = ShopCache.getShop();
        shop.setActivityStatus(mController.isActivityStatus());
        shop.setCarouselStatus(mController.isCarouselStatus());
    }
    
    @Override
    public void onFailed(String msg)
    {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
