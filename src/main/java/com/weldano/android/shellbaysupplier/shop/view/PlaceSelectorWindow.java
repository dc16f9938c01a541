/*
 * Three-level place picker (province, city, county) built on OptionsPopupWindow, which loads each
 * level through ShopRequestManager only when it is needed. requestPlaces fetches the top list,
 * then chains to the first province's cities and then to the first city's counties; the end of
 * that first chain builds the picker in initViewParams. After that, turning the province or city
 * wheel calls onWheelChanged, which requests the child level and pushes the names into the wheel
 * through the async callback. The requested*Id fields drop responses overtaken by a newer request,
 * and the *ParentId fields record which parent the current child lists belong to.
 */
package com.weldano.android.shellbaysupplier.shop.view;

import android.content.Context;

import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.publicview.pickerview.MyExtendAsyncCallback;
import com.weldano.android.shellbaysupplier.publicview.pickerview.MyExtendListener;
import com.weldano.android.shellbaysupplier.publicview.pickerview.OptionsPopupWindow;
import com.weldano.android.shellbaysupplier.shop.controller.OnPlaceSelectListener;
import com.weldano.android.shellbaysupplier.shop.http.MyHttpUtils;
import com.weldano.android.shellbaysupplier.shop.http.ShopParseManager;
import com.weldano.android.shellbaysupplier.shop.http.ShopRequestManager;
import com.weldano.android.shellbaysupplier.shop.model.PlaceBean;
import com.weldano.android.shellbaysupplier.util.DebugLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PlaceSelectorWindow extends OptionsPopupWindow implements MyExtendListener
{
    private OnPlaceSelectListener onPlaceSelectListener;
    
    private ShopRequestManager requestManager;
    
    private ShopParseManager parseManager;
    
    /**
     * PlaceBean lists keep the ids used for follow-up requests; the String lists hold the matching
     * names given to the picker.
     */
    private List<PlaceBean> provinceObjList;
    
    private List<PlaceBean> cityObjList;
    
    private List<PlaceBean> countyObjList;
    
    private ArrayList<String> provinceList;
    
    /**
     * Filled only during the first chain, with a single entry for the first province; later city
     * names go to the wheel through mAsyncCallback instead.
     */
    private ArrayList<ArrayList<String>> cityList;
    
    private ArrayList<ArrayList<ArrayList<String>>> countyList;
    
    private MyExtendAsyncCallback mAsyncCallback;
    
    /**
     * Id of the latest province whose cities were requested; a response for any other id is
     * dropped.
     */
    private String requestedProvinceId;
    
    private String requestedCityId;
    
    /**
     * Province id that cityObjList was loaded for; a selection is checked against it before it is
     * reported.
     */
    private String cityParentId;
    
    /**
     * City id that countyObjList was loaded for, or null when the province has no cities.
     */
    private String countyParentId;
    
    public PlaceSelectorWindow(Context context, OnPlaceSelectListener listener)
    {
        super(context);
        this.onPlaceSelectListener = listener;
        // Used to push freshly loaded names into a wheel by index: 1 for cities, 2 for counties.
        mAsyncCallback = getExtendAsyncCallback();
        setMyExtendListener(this);
        setSingleLine(true);
        setMaxTextItem(6);
        setTextSize(context.getResources().getDimensionPixelSize(R.dimen.shop_address_picker_text));
    }
    
    public void requestPlaces()
    {
        provinceList = new ArrayList<String>();
        requestManager = new ShopRequestManager();
        parseManager = new ShopParseManager();
        // The list returned for "0" is used as the province list.
        requestManager.requestPlace("0", new MyHttpUtils.HttpCallback()
        {
            
            @Override
            public void onSuccess(String response)
            {
                Map<String, Object> map = parseManager.parsePlace(response);
                provinceObjList = (List<PlaceBean>) map.get("list");
                for (PlaceBean bean : provinceObjList)
                {
                    provinceList.add(bean.getAreaName());
                }
                // get(0) throws on an empty province list.
                requestCityList(provinceObjList.get(0).getId(), true);
            }
            
            @Override
            public void onFail(String msg)
            {
                
            }
        });
    }
    
    protected void requestCityList(final String id, final boolean first)
    {
        // Both ids are reset before the request is sent, so any county reply still pending for the
        // previous province fails its check and is dropped.
        requestedProvinceId = id;
        requestedCityId = null;
        requestManager.requestPlace(id, new MyHttpUtils.HttpCallback()
        {
            @Override
            public void onSuccess(String response)
            {
                // Stale reply check: if the wheel moves to province A and then B, and A's reply
                // arrives late, it is ignored because requestedProvinceId is now B.
                if (!id.equals(requestedProvinceId))
                    return;
                Map<String, Object> map = parseManager.parsePlace(response);
                // This is overwritten by the load for the latest province. Selection indexes are
                // resolved against the most recent city list.
                cityObjList = (List<PlaceBean>) map.get("list");
                cityParentId = id;
                // On the first chain the names become the picker's initial city column; afterwards
                // they go straight to wheel 1.
                if (first)
                {
                    cityList = new ArrayList<ArrayList<String>>();
                    ArrayList<String> datas = new ArrayList<String>();
                    for (PlaceBean bean : cityObjList)
                    {
                        datas.add(bean.getAreaName());
                    }
                    cityList.add(datas);
                }
                else
                {
                    ArrayList<String> datas = new ArrayList<String>();
                    for (PlaceBean bean : cityObjList)
                    {
                        datas.add(bean.getAreaName());
                    }                    
                    mAsyncCallback.onDataReceived(1, datas);
                }
                
                // A province with no cities still needs an empty county column: the first chain
                // builds one empty entry and opens the picker, while later changes clear wheel 2.
                // No selection is reported in this state because the city index check fails.
                if (cityObjList.isEmpty())
                {
                    countyObjList = new ArrayList<PlaceBean>();
                    countyParentId = null;
                    if (first)
                    {
                        countyList = new ArrayList<ArrayList<ArrayList<String>>>();
                        ArrayList<ArrayList<String>> cities = new ArrayList<ArrayList<String>>();
                        cities.add(new ArrayList<String>());
                        countyList.add(cities);
                        initViewParams();
                    }
                    else
                    {
                        mAsyncCallback.onDataReceived(2, new ArrayList<String>());
                    }
                    return;
                }
                // Counties are loaded for the first city in the new list, continuing the chain
                // with the same first flag.
                requestCountyList(cityObjList.get(0).getId(), first);
            }
            
            @Override
            public void onFail(String msg)
            {
                
            }
        });
    }
    
    protected void requestCountyList(final String id, final boolean first)
    {
        // requestedProvinceId is left alone here, so a later province change, which resets
        // requestedCityId, still discards this reply.
        requestedCityId = id;
        requestManager.requestPlace(id, new MyHttpUtils.HttpCallback()
        {
            @Override
            public void onSuccess(String response)
            {
                if (!id.equals(requestedCityId))
                    return;
                Map<String, Object> map = parseManager.parsePlace(response);
                countyObjList = (List<PlaceBean>) map.get("list");
                countyParentId = id;
                // The first chain ends here: the names become the only county column of the only
                // city, and the picker is built.
                if (first)
                {
                    countyList = new ArrayList<ArrayList<ArrayList<String>>>();
                    ArrayList<ArrayList<String>> cities = new ArrayList<ArrayList<String>>();
                    ArrayList<String> datas = new ArrayList<String>();
                    for (PlaceBean bean : countyObjList)
                    {
                        datas.add(bean.getAreaName());
                    }
                    cities.add(datas);
                    countyList.add(cities);
                    initViewParams();
                }
                else
                {
                    ArrayList<String> datas = new ArrayList<String>();
                    for (PlaceBean bean : countyObjList)
                    {
                        datas.add(bean.getAreaName());
                    }                    
                    // After the first chain, county names replace the contents of wheel 2.
                    mAsyncCallback.onDataReceived(2, datas);
                }
            }
            
            @Override
            public void onFail(String msg)
            {
                
            }
        });
    }
    
    /**
     * This may run only once all three name lists exist; it is called at the end of the first
     * chain from requestCityList or requestCountyList.
     */
    protected void initViewParams()
    {
        setPicker(provinceList, cityList, countyList, true);
        setOnoptionsSelectListener(new OnOptionsSelectListener()
        {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3)
            {
                DebugLog.d("onSelectPlace" + option1 + "," + option2 + "," + option3);
                // Wheel indexes are resolved against the latest loaded lists, and the parent id
                // checks confirm those lists still belong to the chosen province and city. For
                // example, if the county load for a newly chosen city has not arrived yet,
                // countyParentId still holds the old city and nothing is reported.
                if (onPlaceSelectListener != null
                    && provinceObjList.get(option1).getId().equals(cityParentId)
                    && option2 < cityObjList.size()
                    && cityObjList.get(option2).getId().equals(countyParentId)
                    && option3 < countyObjList.size())
                    onPlaceSelectListener.onSelectPlace(provinceObjList.get(option1),
                        cityObjList.get(option2),
                        countyObjList.get(option3));
            }
        });
        applyBottomStyle();
    }

    @Override
    public void onWheelChanged(int wheelIndex, int position)
    {
        // A province change reloads its cities and then their counties, and a city change reloads
        // only counties; the county wheel sends no request.
        if (wheelIndex == 0)
        {
            // province
            requestCityList(provinceObjList.get(position).getId(), false);
        }
        else if (wheelIndex == 1)
        {
            requestCountyList(cityObjList.get(position).getId(), false);
        }
    }
}
