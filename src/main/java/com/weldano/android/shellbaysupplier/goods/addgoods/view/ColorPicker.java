/*
 * Shows a popup of six round colour swatches and reports the colour that is tapped. colorValues
 * and the colorLayout array share indexes, so swatch i is painted and reported with
 * colorValues[i]. selectedIndex records the current choice, and the first child of each swatch
 * layout serves as its check mark. Clicks and onColorChanged only move selectedIndex;
 * showAtLocation redraws the marks from it, so a change appears the next time the popup is shown.
 */
package com.weldano.android.shellbaysupplier.goods.addgoods.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.weldano.android.shellbaysupplier.R;

public class ColorPicker implements View.OnClickListener {

	public interface OnColorSelectListener {
		void onSelectColor(int color);
	}
	/**
	 * The order must match the order in which initPopupWindow fills colorLayout, since both arrays
	 * are read with the same i.
	 */
	public static int[] colorValues = {
		Color.rgb(0x59, 0x59, 0x59),
		Color.rgb(0xE5, 0x3E, 0x35),
		Color.rgb(0x29, 0xB5, 0xF0),
		Color.rgb(0x10, 0xBF, 0x3C),
		Color.rgb(0xD3, 0x4B, 0x8B),
		Color.rgb(0xFF, 0xB6, 0x37)
	};

	private PopupWindow popupWindow;
	private LinearLayout[] colorLayout;
	private OnColorSelectListener onColorSelectListener;
	private int selectedIndex;
	private Context mContext;

	public ColorPicker(Context context) {
		this.mContext = context;
		initPopupWindow();
	}

	public void setOnColorSelectListener(OnColorSelectListener listener) {
		onColorSelectListener = listener;
	}

	private void initPopupWindow() {
		popupWindow = new PopupWindow(mContext);
		View view = LayoutInflater.from(mContext).inflate(R.layout.color_picker, null);
		popupWindow.setContentView(view);
		popupWindow.setFocusable(true);
		popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		
		// A transparent background drawable, together with outside-touchable, lets a touch outside
		// the popup dismiss it.
		popupWindow.setBackgroundDrawable(new PaintDrawable(0));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);
		
		// Sized to six to match colorValues; the loop below reads colorValues[i] for each layout,
		// so a shorter colorValues would throw.
		colorLayout = new LinearLayout[6];
		colorLayout[0] = (LinearLayout) view.findViewById(R.id.color_picker_black);
		colorLayout[1] = (LinearLayout) view.findViewById(R.id.color_picker_red);
		colorLayout[2] = (LinearLayout) view.findViewById(R.id.color_picker_blue);
		colorLayout[3] = (LinearLayout) view.findViewById(R.id.color_picker_green);
		colorLayout[4] = (LinearLayout) view.findViewById(R.id.color_picker_purple);
		colorLayout[5] = (LinearLayout) view.findViewById(R.id.color_picker_yellow);
		colorLayout[0].getChildAt(0).setVisibility(View.VISIBLE);
		selectedIndex = 0;
		for (int i = 0; i < colorLayout.length; i++) {
			colorLayout[i].setBackgroundDrawable(getColorBGDrawable(colorValues[i]));
			colorLayout[i].setOnClickListener(this);
			// The tag holds the index that onClick reads back to pick the colour.
			colorLayout[i].setTag(Integer.valueOf(i));
		}
	}
	
	private ShapeDrawable getColorBGDrawable(int color){
		ShapeDrawable mDrawable = new ShapeDrawable(new OvalShape());
		mDrawable.getPaint().setColor(color);
		return mDrawable;
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		popupWindow.showAtLocation(parent, gravity, x, y);
		for(int i=0;i<colorLayout.length;i++){
			if(i==selectedIndex){
				colorLayout[i].getChildAt(0).setVisibility(View.VISIBLE);
			}else{
				colorLayout[i].getChildAt(0).setVisibility(View.INVISIBLE);
			}
		}
	}
	
	public void dismiss(){
		popupWindow.dismiss();
	}
	
	public boolean isShowing(){
		return popupWindow.isShowing();
	}

	@Override
	public void onClick(View v) {
		// The popup stays open after a pick; the listener is told the colour, and the caller
		// decides whether to call dismiss.
		selectedIndex = ((Integer)v.getTag()).intValue();
		if(onColorSelectListener!=null){
			onColorSelectListener.onSelectColor(colorValues[selectedIndex]);
		}
	}

	public void onColorChanged(int oldColor, int newColor) {
		// Only an exact ARGB match moves the selection; a colour not in the table leaves
		// selectedIndex unchanged, and oldColor is not read.
		for(int i = 0;i<colorValues.length;i++){
			if(newColor == colorValues[i]){
				selectedIndex = i;
				break;
			}
		}
	}
	
}
