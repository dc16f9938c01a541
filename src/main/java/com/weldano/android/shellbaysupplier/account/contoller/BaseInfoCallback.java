/*
 * Callback contract for BaseInfoController: image upload and profile save outcomes, each success
 * or failure.
 */
package com.weldano.android.shellbaysupplier.account.contoller;

public interface BaseInfoCallback {
    public void onImageUploadSuccess(String imagePath);
    public void onImageUploadFailed(String msg);
    public void onSaveSuccess(String status,String statusMsg);
    public void onSaveFailed(String msg);
}
