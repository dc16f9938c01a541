/*
 * Adapter that shows one image per path in a list supplied by the caller, with a delete icon on
 * each cell and a label shown only on the first cell. It keeps the list reference it is given, so
 * a delete removes the entry from the caller's list too, before OnDeleteItemListener is told the
 * removed position. getShakeAnimation builds a wobble that restarts itself while the shake flag,
 * set through setShake, stays true.
 */
package com.weldano.android.shellbaysupplier.goods.addgoods.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.image.ImageUtilFactory;

import java.util.List;

@Deprecated
public class DragAdapter extends BaseAdapter implements View.OnClickListener {

	public  interface OnDeleteItemListener {
		void onDelete(int position);
	}

	private Context mContext;
	/**
	 * Shared with the caller, not copied; getCount and getItem read it directly.
	 */
	private List<String> list;
	private OnDeleteItemListener onDeleteItemListener;

	public DragAdapter(Context context, List<String> imgPathList,
			OnDeleteItemListener listenerForDelete) {
		this.mContext = context;
		this.list = imgPathList;
		onDeleteItemListener = listenerForDelete;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The three views are inflated and looked up only for a new row; recycled rows reuse the
		// ViewHolder stored in their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_draggrid, null);
			holder = new ViewHolder();
			holder.contentImage = (ImageView) convertView
					.findViewById(R.id.adapter_drag_img);
			holder.deleteIcon = (ImageView) convertView
					.findViewById(R.id.adapter_drag_delete);
			holder.mainTextView = (TextView) convertView.findViewById(R.id.adapter_drag_main);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The position tag is refreshed on every bind because a recycled row may last have been
		// bound to another position.
		holder.deleteIcon.setTag(position);
		// Only position 0 shows the main label, so after the first image is deleted the next one
		// becomes the labelled one.
		if (position == 0) {
			holder.mainTextView.setVisibility(View.VISIBLE);
		} else {
			holder.mainTextView.setVisibility(View.GONE);
		}
		ImageUtilFactory.get().load(list.get(position), holder.contentImage);
		holder.deleteIcon.setOnClickListener(this);
		holder.deleteIcon.setTag(position);
		return convertView;
	}
	
	private final boolean FEATURE_SHAKE_ANIM = false;
	@Override
	public void onClick(View v) {
		// The tag is an Integer boxed from the bound position; toString and parseInt turn it back
		// into an index. Example: deleting at 2 from five paths leaves four, the old entries 3 and
		// 4 shift to 2 and 3, and the listener receives 2.
		int position = Integer.parseInt(v.getTag().toString());
		list.remove(position);
		notifyDataSetChanged();
		if (onDeleteItemListener != null) {
			onDeleteItemListener.onDelete(position);
		}
	}

	/**
	 * Read by ShakeAnimationListener each time a cycle ends; clearing it stops the loop after the
	 * current cycle.
	 */
	private boolean shake;
	/**
	 * 得到一个摇晃效果的动画
	 */
	private Animation getShakeAnimation(View view){
		// Three rotations about the view's centre run back to back: 0 to 10 degrees over 0–100 ms,
		// 10 to -10 over 100–300 ms, then -10 to 0 over 300–400 ms, so one cycle lasts 400 ms and
		// ends upright.
		AnimationSet mAnimation = new AnimationSet(true);
		RotateAnimation mRotateAnimation0 = new RotateAnimation(0, 10f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
		RotateAnimation mRotateAnimation1 = new RotateAnimation(10f, -10f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
		RotateAnimation mRotateAnimation2 = new RotateAnimation(-10f, 0f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
		mRotateAnimation0.setDuration(100);
		
		mRotateAnimation1.setDuration(200);
		mRotateAnimation1.setStartOffset(100);
		mRotateAnimation2.setDuration(100);
		mRotateAnimation2.setStartOffset(300);
		mAnimation.addAnimation(mRotateAnimation0);
		mAnimation.addAnimation(mRotateAnimation1);
		mAnimation.addAnimation(mRotateAnimation2);
		mAnimation.setAnimationListener(new ShakeAnimationListener(view,mAnimation));
		
		
		return mAnimation;
	}
	
	private class ShakeAnimationListener implements Animation.AnimationListener{
		
		private View view;
		
		public ShakeAnimationListener(View view,Animation animation) {
			this.view=view;
		}

		@Override
		public void onAnimationStart(Animation animation) {
			
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Keep repeating the shake while shaking is enabled
			if (shake) {
				// Restarting the same animation when it ends is what makes the shake repeat.
				view.startAnimation(animation);
			}
		}
		
	}
	
	public void setShake(boolean shake) {
		this.shake = shake;
	}
	
	private class ViewHolder {
		ImageView contentImage;
		ImageView deleteIcon;
		TextView mainTextView;
	}

}
