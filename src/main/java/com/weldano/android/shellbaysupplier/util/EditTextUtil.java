package com.weldano.android.shellbaysupplier.util;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * Bound to one EditText. It can cap the digits after the dot while typing, and pad missing
 * decimals with zeros when focus is lost.
 */
public class EditTextUtil implements TextWatcher, View.OnFocusChangeListener
{
    /**
     * The edit text.
     */
    private EditText editText;

    /**
     * bControlDight means whether to limit the number of decimal digits or not
     */
    private boolean bControlDight = false;
    
    /**
     * bAutoFillZero means whether auto fill zero or not
     */
    private boolean bAutoFillZero = false;

    /**
     * The m digit length.
     */
    private int mDigitLength;

    /**
     * Instantiates a new edit text util.
     * 
     * @param edt
     *            the edt
     */
    public EditTextUtil(EditText edt)
    {
        this.editText = edt;
        // The watcher is registered at once, but it does nothing until setControlDecimal(true) is
        // called.
        editText.addTextChangedListener(this);
    }

    /**
     * Sets the max length.
     * 
     * @param length
     *            the new max length
     */
    public void setMaxLength(int length)
    {
        // Replaces every filter already set on the field.
        editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
    }

    /**
     * Sets the control decimal.
     * 
     * @param control
     *            the new control decimal
     */
    public void setControlDecimal(boolean control)
    {
        bControlDight = control;
    }

    /**
     * Sets the decimal length.
     * 
     * @param length
     *            the new decimal length
     */
    public void setDecimalLength(int length)
    {
        mDigitLength = length;
    }

    /**
     * Auto fill zero.
     */
    public void autoFillZero()
    {
        bAutoFillZero = true;
        // Replaces any focus listener already set on the field.
        editText.setOnFocusChangeListener(this);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence, int, int, int)
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int, int, int)
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
     */
    @Override
    public void afterTextChanged(Editable edt)
    {

        if (bControlDight)
        {
            String temp = edt.toString();
            int posDot = temp.indexOf(".");
            if (posDot >= 0)
            {
                // A lone "." typed as the first character is removed.
                if (posDot == 0 && temp.length() == 1)
                {
                    edt.delete(0, 1);
                }
                else
                {
                    // mDigitLength defaults to 0, so without setDecimalLength nothing may follow
                    // the dot.
                    if (temp.length() - posDot - 1 > mDigitLength)
                    {
                        // Only the first extra digit is removed. With limit 2, "1.234" becomes
                        // "1.23". The delete fires afterTextChanged again, so longer overflow is
                        // trimmed one pass at a time.
                        edt.delete(mDigitLength + 1 + posDot, mDigitLength + 2 + posDot);
                    }
                }
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnFocusChangeListener#onFocusChange(android.view.View, boolean)
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        if (bAutoFillZero && !hasFocus)
        {
            String inputString = editText.getText().toString();
            StringBuffer str = new StringBuffer(inputString);

            if (inputString.contains("."))
            {
                // "12." becomes "12.00" with a limit of 2.
                if (inputString.indexOf('.') == inputString.length() - 1)
                {
                    for (int i = 0; i < mDigitLength; i++)
                    {
                        str.append("0");
                    }
                }
                else
                {
                    // "1.5" becomes "1.50".
                    String price = inputString.split("\\.")[1];
                    if (price.length() < mDigitLength)
                    {
                        for (int i = price.length(); i < mDigitLength; i++)
                        {
                            str.append("0");
                        }
                    }
                }
            }
            else
            {
                // Empty input stays empty; "12" becomes "12.00".
                if (inputString.length() > 0)
                {
                    str.append(".");

                    for (int i = 0; i < mDigitLength; i++)
                    {
                        str.append("0");
                    }
                }
            }
            
            // setText runs afterTextChanged again on the padded value.
            editText.setText(str.toString());
        }
    }
}
