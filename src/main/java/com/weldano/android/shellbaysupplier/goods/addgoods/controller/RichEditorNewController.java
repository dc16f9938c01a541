/*
 * Tracks the rich editor's bold state and font color as reported by callbacks, forwarding only
 * real changes to an OnCheckStatusListener. The check lifecycle methods and the string-based bold
 * and color callbacks do nothing here.
 */
package com.weldano.android.shellbaysupplier.goods.addgoods.controller;

import android.graphics.Color;

import com.weldano.android.shellbaysupplier.goods.addgoods.action.OnCheckStatusListener;
import com.weldano.android.shellbaysupplier.goods.addgoods.action.RichEditorControllerAction;
import com.weldano.android.shellbaysupplier.goods.addgoods.view.ColorPicker;

public class RichEditorNewController implements RichEditorControllerAction {
	
	@Override
	public void setColor(int color) {
		this.mColor=color;
	}
	@Override
	public int getColor() {
		return this.mColor;
	}

	@Override
	public void setOnCheckStatusListener(OnCheckStatusListener listener) {
		this.mListener=listener;
	}

	@Override
	public void startCheck() {
		
	}

	@Override
	public void stop() {
		
	}

	@Override
	public void restartCheck() {
		
	}

	@Override
	public void onBoldCallback(String result) {
		
		
	}
	@Override
	public void onColorCallback(String color) {
		
		
	}
	@Override
	public void onReceiveWholeHtml(String html) {
		if(mListener!=null){
			mListener.onReceiveWholeHtml(html);
		}
		
	}
	@Override
	public void onBoldCallback(boolean result) {
		
		if(mListener!=null){
			// isBold starts false, so a first report of false is not forwarded, and nothing is
			// recorded while no listener is set.
			if(result!=isBold){
				mListener.onFontBoldChanged(result);
				isBold=result;
			}
		}
	}
	@Override
	public void onColorNumCallback(String colorNum) {
		int color;
		// A hex string such as "ff8000" becomes r=255, g=128, b=0; "undefined" falls back to the
		// picker's first color.
		if(colorNum.equals("undefined")){
			color=ColorPicker.colorValues[0];
		}else{
		int r=Integer.parseInt(colorNum.substring(0, 2), 16);
		int g=Integer.parseInt(colorNum.substring(2, 4), 16);
		int b=Integer.parseInt(colorNum.substring(4, 6), 16);
		color=Color.rgb(r, g, b);
		}
		if(color!=mColor){
			if(mListener!=null){
				// Passes the old color, then the new one; unlike bold, the stored color updates
				// even when no listener is set.
				mListener.onFontColorChanged(mColor,color);
			}
			mColor=color;
		}
		
	}
	private OnCheckStatusListener mListener;
	private boolean isBold;
	private int mColor;
	}
