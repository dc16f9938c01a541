package com.weldano.android.shellbaysupplier.publicview.draggrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * Grid whose items are reordered by long-pressing one and dragging it over another: each time the
 * finger enters another item, the adapter's exchange moves the dragged item there. The grid shows
 * all its rows (it is meant to sit inside a scrolling page) and needs a DragGridAdapter to drag.
 */
public class DragGrid extends GridView {

	private Bitmap mDragBitmap;
	private int mDragPosition = INVALID_POSITION;
	private int mTouchX, mTouchY;
	private int mOffsetX, mOffsetY;
	private final Paint mDragPaint = new Paint();

	public DragGrid(Context context) {
		this(context, null);
	}

	public DragGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDragPaint.setAlpha(180);
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				return startDrag(view, position);
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mTouchX = (int) ev.getX();
			mTouchY = (int) ev.getY();
		}
		return super.dispatchTouchEvent(ev);
	}

	private boolean startDrag(View item, int position) {
		if (!(getAdapter() instanceof DragGridAdapter) || item.getWidth() == 0 || item.getHeight() == 0) {
			return false;
		}
		mDragPosition = position;
		mOffsetX = mTouchX - item.getLeft();
		mOffsetY = mTouchY - item.getTop();
		mDragBitmap = Bitmap.createBitmap(item.getWidth(), item.getHeight(), Bitmap.Config.ARGB_8888);
		item.draw(new Canvas(mDragBitmap));
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		((DragGridAdapter) getAdapter()).setShowDropItem(false);
		onDragStart();
		invalidate();
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mDragBitmap == null) {
			return super.onTouchEvent(ev);
		}
		mTouchX = (int) ev.getX();
		mTouchY = (int) ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int position = pointToPosition(mTouchX, mTouchY);
			if (position != INVALID_POSITION && position != mDragPosition) {
				((DragGridAdapter) getAdapter()).exchange(mDragPosition, position);
				mDragPosition = position;
			}
			onDrag();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			stopDrag();
			break;
		default:
			break;
		}
		invalidate();
		return true;
	}

	private void stopDrag() {
		mDragBitmap = null;
		mDragPosition = INVALID_POSITION;
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(false);
		}
		((DragGridAdapter) getAdapter()).setShowDropItem(true);
		onDragEnd();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mDragBitmap != null) {
			canvas.drawBitmap(mDragBitmap, mTouchX - mOffsetX, mTouchY - mOffsetY, mDragPaint);
		}
	}

	/** Called when a long press picks an item up. */
	protected void onDragStart() {
	}

	/** Called on every move while an item is dragged. */
	protected void onDrag() {
	}

	/** Called when the dragged item is dropped. */
	protected void onDragEnd() {
	}
}
