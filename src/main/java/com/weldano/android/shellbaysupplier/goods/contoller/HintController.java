/*
 * Holds the GoodsOptionHint given at construction and forwards each adapterRefresh call to its
 * onGoodsOptionHint.
 */
package com.weldano.android.shellbaysupplier.goods.contoller;

public class HintController {

    private GoodsOptionHint mGoodsOptionHint;
    public HintController(GoodsOptionHint optionhint){
        mGoodsOptionHint = optionhint;
    }
    public  void adapterRefresh(){
        mGoodsOptionHint.onGoodsOptionHint();
    }
}
