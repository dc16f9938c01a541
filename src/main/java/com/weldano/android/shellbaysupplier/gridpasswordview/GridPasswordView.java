/*
 * Builds a row of equal cells under an invisible EditText and mirrors the EditText's text into the
 * cells after every edit. Each edit flows from the EditText's TextWatcher into refreshCells and
 * then to the listener: onChanged on every change, and onMaxLength as well when the text is six
 * characters long. mVisible decides whether the cells show the real characters or dots.
 * setPasswordType sets the keyboard type and also resets visibility, so it decides whether the
 * cells start hidden.
 */
package com.weldano.android.shellbaysupplier.gridpasswordview;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldano.android.shellbaysupplier.R;

/**
 * Six-cell password input. A transparent EditText lies over the row of cells and takes the
 * keyboard input; each cell shows one character, or a dot while the password is hidden.
 */
public class GridPasswordView extends FrameLayout implements PasswordView {

	public interface OnPasswordChangedListener {
		/** Called on every change of the password. */
		void onChanged(String psw);

		/** Called when all cells are filled. */
		void onMaxLength(String psw);
	}

	private static final int PASSWORD_LENGTH = 6;
	private static final String DOT = "\u25CF";

	private final EditText mInput;
	/**
	 * Index i shows character i of the EditText's text.
	 */
	private final TextView[] mCells = new TextView[PASSWORD_LENGTH];
	/**
	 * True shows real characters in the cells, false shows DOT; changed only through
	 * setPasswordVisibility.
	 */
	private boolean mVisible;
	private OnPasswordChangedListener mListener;

	public GridPasswordView(Context context) {
		this(context, null);
	}

	public GridPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout row = new LinearLayout(context);
		for (int i = 0; i < PASSWORD_LENGTH; i++) {
			TextView cell = new TextView(context);
			cell.setGravity(Gravity.CENTER);
			cell.setTextSize(20);
			cell.setTextColor(context.getResources().getColor(R.color.widget_text));
			cell.setBackgroundResource(R.drawable.widget_grid_cell);
			// Width 0 with weight 1 gives every cell an equal share of the row's width.
			row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
			mCells[i] = cell;
		}
		addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// Added after the row, so it lies on top in the FrameLayout and receives the touches and
		// keyboard focus.
		mInput = new EditText(context);
		mInput.setBackgroundColor(Color.TRANSPARENT);
		// Transparent text and no cursor hide the EditText's own drawing, so only the cells show
		// the input.
		mInput.setTextColor(Color.TRANSPARENT);
		mInput.setCursorVisible(false);
		// Caps the text at PASSWORD_LENGTH characters, which is what lets afterTextChanged detect
		// a full password by an exact length check.
		mInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(PASSWORD_LENGTH)});
		mInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Cells are updated before the listener runs, so a listener that reads the view
				// already sees the new state.
				refreshCells();
				String psw = s.toString();
				if (mListener != null) {
					mListener.onChanged(psw);
					// Fires on any change that leaves six characters, including setPassword with a
					// six-character string, not only on typing the last digit.
					if (psw.length() == PASSWORD_LENGTH) {
						mListener.onMaxLength(psw);
					}
				}
			}
		});
		addView(mInput, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setPasswordType(PasswordType.NUMBER);
	}

	private void refreshCells() {
		String psw = mInput.getText().toString();
		for (int i = 0; i < PASSWORD_LENGTH; i++) {
			// Example: text "12" with mVisible false gives dots in cells 0 and 1 and empty text in
			// cells 2 to 5.
			String c = i < psw.length() ? (mVisible ? String.valueOf(psw.charAt(i)) : DOT) : "";
			mCells[i].setText(c);
		}
	}

	@Override
	public void setPasswordVisibility(boolean visible) {
		mVisible = visible;
		refreshCells();
	}

	@Override
	public void setPassword(String password) {
		// Goes through the TextWatcher, so the cells refresh and the listener is called just as
		// for typed input.
		mInput.setText(password);
	}

	@Override
	public void togglePasswordVisibility() {
		setPasswordVisibility(!mVisible);
	}

	@Override
	public String getPassWord() {
		return mInput.getText().toString();
	}

	@Override
	public void setPasswordType(PasswordType type) {
		int inputType;
		switch (type) {
			case TEXT:
				inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
				break;
			case TEXTVISIBLE:
				inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
				break;
			case TEXTWEB:
				inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD;
				break;
			case NUMBER:
			default:
				// Any unlisted type falls through to the numeric password keyboard, the same as
				// NUMBER.
				inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
				break;
		}
		mInput.setInputType(inputType);
		// Only TEXTVISIBLE shows the characters, so calling this with any other type hides them
		// again.
		setPasswordVisibility(type == PasswordType.TEXTVISIBLE);
	}

	@Override
	public void clearPassword() {
		// Also notifies the listener through the TextWatcher, with onChanged("").
		mInput.setText("");
	}

	@Override
	public void setOnPasswordChangedListener(OnPasswordChangedListener onpasswordChangedListener) {
		mListener = onpasswordChangedListener;
	}
}
