/*
 * Abstract base for editors that implement RichEditAction; the constructor ignores its Context.
 */
package com.weldano.android.shellbaysupplier.goods.addgoods.view;

import android.content.Context;

import com.weldano.android.shellbaysupplier.goods.addgoods.action.RichEditAction;

public abstract class MyRichEditor implements RichEditAction {
    public MyRichEditor(Context context) {
    }

}
