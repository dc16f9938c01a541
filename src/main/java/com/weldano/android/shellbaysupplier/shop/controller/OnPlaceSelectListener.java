/*
 * Delivers a chosen province, city and district together in one call.
 */
package com.weldano.android.shellbaysupplier.shop.controller;

import com.weldano.android.shellbaysupplier.shop.model.PlaceBean;

public interface OnPlaceSelectListener {
    public void onSelectPlace(PlaceBean province, PlaceBean city, PlaceBean distric);
}
