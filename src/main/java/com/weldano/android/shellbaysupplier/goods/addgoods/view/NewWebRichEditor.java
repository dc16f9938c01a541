/*
 * Adapts a RichEditorWebView to MyRichEditor by forwarding each editing call to the web view. The
 * constructor casts the given view and sets the editor height to 400. restartCheck and pauseCheck
 * do nothing here.
 */
package com.weldano.android.shellbaysupplier.goods.addgoods.view;

import android.content.Context;
import android.os.IBinder;
import android.view.View;

public class NewWebRichEditor extends MyRichEditor {
    private RichEditorWebView richEditor;

    public NewWebRichEditor(Context context, View view) {
        super(context);
        richEditor = (RichEditorWebView) view;
        richEditor.setEditorHeight(400);
    }

    @Override
    public void setBold() {
        richEditor.setBold();
    }

    @Override
    public void setTextColor(int color) {
        richEditor.setTextColor(color);
    }

    @Override
    public void insertImage(String filePath, String imageUid, String width) {
        // A null width picks the plain insert; a given width is passed through as a string.
        if (width == null) {
            richEditor.insertImage(filePath, imageUid);
        } else {
            richEditor.insertImageWithWidth(filePath, imageUid, width);
        }
    }

    @Override
    public IBinder getWindowToken() {
        return richEditor.getWindowToken();
    }

    @Override
    public void requestFocus() {
        richEditor.focusEditor();
    }

    @Override
    public void restartCheck() {

    }

    @Override
    public void pauseCheck() {

    }

    @Override
    public void getWholeHtml() {
        richEditor.getWholeHtml();
    }

    @Override
    public void destroy() {
        richEditor.destroy();
    }

    public RichEditorWebView getRichEditor() {
        return richEditor;
    }
}
