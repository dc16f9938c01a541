/*
 * Supplies the rich editor's resource ids, file names and HTML snippets. The EDITOR switch chooses
 * between two resource sets and is set to EDITOR_NEW.
 */
package com.weldano.android.shellbaysupplier.goods.addgoods.controller;

import com.weldano.android.shellbaysupplier.R;

public class RichEditorProvider {
	
	@Deprecated
	private static final int EDITOR_OLD=0x0;//第一版
	private static final int EDITOR_NEW=0x1;//第二版
	private static int EDITOR=EDITOR_NEW;//选择版本
	/**
	 * Id of the editable div; HtmlContentParser finds and toggles it, and the selector in
	 * getStyleHtml must match it.
	 */
	public static final String EDITOR_DIV_ID="editor-mobile-qf";
	
	public static int getEditorFrameResId(){
		return R.raw.editor_frame;
	}
	public static final String HTML_FILENAME_EDITOR_FRAME="editor_frame.html";
	@Deprecated
	public static final String JS_FILENAME_OLD="rich_editor.js";
	public static final String JS_FILENAME_NEW="rich_editor_update.js";
	public static int getJsResId(){
		return EDITOR==EDITOR_OLD?
				R.raw.rich_editor:R.raw.rich_editor_update;
	}
	@Deprecated
	public static final String HTML_PATH_OLD="file:///android_res/raw/editor.html";
	public static final String HTML_PATH_NEW="file:///android_res/raw/editor_new.html";
	public static String getHtmlResPath(){
		return EDITOR==EDITOR_OLD?
				HTML_PATH_OLD:HTML_PATH_NEW;
	}
	public static String getJsFileName(){
		return EDITOR==EDITOR_OLD?
				JS_FILENAME_OLD:JS_FILENAME_NEW;
				
	}
	/**
	 * Always names the new script file, whatever EDITOR is set to.
	 */
	public static String getJsLinkHtml(){
				return	 "<script type=\"text/javascript\" src=\"" +
				JS_FILENAME_NEW+
				"\"></script>";
	}
	public static String getStyleHtml(){
		// The id must match the one removeStyleRefer looks up; the rule centers images and limits
		// them to the editor width.
		return "<style id=\"editor_img_style\" type=\"text/css\">#editor-mobile-qf img{margin:0 auto;display:block;max-width:100%;}</style>";
	}
}
