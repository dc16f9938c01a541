/*
 * Converts rich-editor HTML between its editable form and the form sent on publish, running Jsoup
 * work on background threads and relaying results through a Handler to OnParseListener.
 * startParseHtml or startParseHtmlFile parses a document and records local image paths keyed by
 * img id. updateHtmlCode then rewrites that shared document, restoring those paths and stripping
 * editor-only markup. parsDetailContent loads the editor frame file and puts stored detail content
 * back into an editable frame. All threads share mDocument, imgMap and the two HTML strings, so
 * getHtml and getHtmlBody should be read only after the matching finish callback.
 */
package com.weldano.android.shellbaysupplier.goods.addgoods.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.weldano.android.shellbaysupplier.Constants;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class HtmlContentParser implements Handler.Callback {
	private final int PARSE_FINISH = 1;
	private final int PARSE_ERROR = 0;
	private final int UPDATE_FINISH = 11;
	private final int UPDATE_ERROR = 10;
	private final int PARSE_DETAIL_FINISH = 21;
	private final int PARSE_DETAIL_ERROR = 20;
	private final String TAG = "HtmlContentParser";

	public HtmlContentParser(OnParseListener onParseListener) {
		this.onParseListener = onParseListener;
		// Handler(Callback) binds to the constructing thread's Looper, so the constructor must run
		// on a thread that has one, and listener calls arrive on that thread.
		mHandler = new Handler(this);
		imgMap = new HashMap<String, String>();

	}

	private Handler mHandler;
	private OnParseListener onParseListener;
	private String mHtmlContent;
	private String mHtmlBodyContent;
	private String mFilePath;
	/**
	 * Set by ParseThread and ParseDetailContentThread and reused by UpdateThread, which parses
	 * mHtmlContent itself only while this is still null.
	 */
	private Document mDocument;
	private HashMap<String, String> imgMap;
	
	public static interface OnParseListener {
		public void onParseFinish();

		public void onParseError();

		public void onUpdateFinish();

		public void onUpdateError();

		public void onParseDetailContentFinish();

		public void onParseDetailContentError();
	}

	private class ParseThread extends Thread {

		@Override
		public void run() {
			try {
				// A file path takes precedence; startParseHtml clears it so that an earlier file
				// is not read again.
				mDocument = mFilePath != null ? Jsoup.parse(new File(mFilePath), "UTF-8") : Jsoup.parse(mHtmlContent);
				parseImageTags(mDocument);
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(PARSE_ERROR);
				return;
			}
			mHandler.sendEmptyMessage(PARSE_FINISH);
		}

		private void parseImageTags(Document document) {
			imgMap.clear();
			Elements imgs = document.getElementsByTag("img");
			for (int i = 0; i < imgs.size(); i++) {
				Element img = imgs.get(i);
				String path = img.attr("src");
				if (path.startsWith("file://")) {
					path = path.substring("file://".length());
					String id=img.attr("id");
					imgMap.put(id,path);
				}
			}

		}
	}

	private class UpdateThread extends Thread {
		@Override
		public void run() {
			try {
				if(mDocument==null){
					mDocument =Jsoup.parse(mHtmlContent);
				}
				// With no recorded images the src rewrite is skipped.
				if(imgMap.size()>0)
				updateImageTags(mDocument);
				// Editor attributes, the first script and the injected style are all removed
				// before serializing, so both mHtmlContent and mHtmlBodyContent hold the stripped
				// document.
				updateEditable(mDocument);
				removeJsRefer(mDocument);
				removeStyleRefer(mDocument);
				mHtmlContent = mDocument.html();
				mHtmlBodyContent=getBodyContent(mDocument);
				Log.d(TAG, mHtmlContent);
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(UPDATE_ERROR);
				return;
			}
			mHandler.sendEmptyMessage(UPDATE_FINISH);
		}
		private void removeStyleRefer(Document document) {
			Element body = document.getElementsByTag("body").get(0);
			// Searches only inside body for the style element that insertStyle appends; if it is
			// absent, the null result throws and the update reports UPDATE_ERROR.
			Element style = body.getElementById("editor_img_style");
			style.remove();
		}
		private void removeJsRefer(Document document) {
			// Removes the first script element in the whole document, wherever it sits.
			Element head =document.getElementsByTag("script").get(0);
			head.remove();
		}

		private void removeCssRefer(Document document) {
			Element style2 = document.getElementsByTag("style").get(1);
			style2.remove();
		}

		private String getBodyContent(Document document) {
			Element body = document.getElementsByTag("body").get(0);
			return body.html();
		}

		private void updateEditable(Document document) {
			// Undoes insertEditable and also drops the editor div's inline style attribute.
			Element editor = document.getElementById(RichEditorProvider.EDITOR_DIV_ID);
			editor.removeAttr("contentEditable");
			editor.removeAttr("style");
		}

		private void updateImageTags(Document document) {
			Elements imgs = document.getElementsByTag("img");
			for (int i = 0; i < imgs.size(); i++) {
				Element img = imgs.get(i);
				String id=img.attr("id");
				// Images whose id has no entry keep their current src.
				String path=imgMap.get(id);
				if(path!=null)
				img.attr("src",path);
				
			}
		}
	}

	public void startParseHtml(String htmlContent) {
		mHtmlContent = htmlContent;
		mFilePath = null;
		Log.d(TAG, htmlContent);
		new ParseThread().start();
	}

	public void startParseHtmlFile(String absoPath) {
		mFilePath = absoPath;
		Log.d(TAG, absoPath);
		new ParseThread().start();
	}

	public HashMap<String, String> getImgMap() {
		return imgMap;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case PARSE_FINISH:
			Log.i("shellBay_publish_good", "publish -- handle html -- finish");
			if (onParseListener != null)
				onParseListener.onParseFinish();
			break;
		case PARSE_ERROR:
			Log.i("shellBay_publish_good", "publish -- handle html -- error");
			if (onParseListener != null)
				onParseListener.onParseError();
			break;
		case UPDATE_FINISH:
			Log.i("shellBay_publish_good", "publish -- modify html -- finish");
			if (onParseListener != null)
				onParseListener.onUpdateFinish();
			break;
		case UPDATE_ERROR:
			Log.i("shellBay_publish_good", "publish -- modify html -- error");
			if (onParseListener != null)
				onParseListener.onUpdateError();
			break;
		case PARSE_DETAIL_FINISH:
			if (onParseListener != null)
				onParseListener.onParseDetailContentFinish();
			break;
		case PARSE_DETAIL_ERROR:
			if (onParseListener != null)
				onParseListener.onParseDetailContentError();
			break;
		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well, which for a plain
		// Handler does nothing.
		return false;
	}

	public void updateHtmlCode() {
		Log.i("shellBay_publish_good", "publish -- modify html -- start");
		new UpdateThread().start();
	}

	public String getHtml() {
		return mHtmlContent;
	}

	public String getHtmlBody() {
		return mHtmlBodyContent;
	}
	
	/**
	 * Results are read through getHtml and getHtmlBody after onParseDetailContentFinish.
	 */
	public void parsDetailContent(Context context,String detailContent) {
		new ParseDetailContentThread(context,detailContent).start();
	}
	private class ParseDetailContentThread extends Thread {
private String detailContent;
private Context mContext;
		public ParseDetailContentThread(Context context,String detailContent) {
			this.detailContent = detailContent;
		}

		@Override
		public void run() {
			try {
				 // Reads the editor frame from EDITOR_TEMP_FOLDER, so that file must already exist
				 // there; otherwise the error path runs.
				 mDocument = Jsoup.parse(
						new File(Constants.EDITOR_TEMP_FOLDER+"/"+RichEditorProvider.HTML_FILENAME_EDITOR_FRAME), "UTF-8");
				insertIntoEditorFrame(mDocument);
				insertImgEvent(mDocument);
				insertEditable(mDocument);
				insertStyle(mDocument);
				insertJsLink(mDocument);
				mHtmlBodyContent=mDocument.getElementsByTag("body").get(0).html();
				mHtmlContent=mDocument.html();
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(PARSE_DETAIL_ERROR);
				return;
			}
			mHandler.sendEmptyMessage(PARSE_DETAIL_FINISH);
		}
		private void insertStyle(Document document){
			Element body = document.getElementsByTag("body").get(0);
			body.append(RichEditorProvider.getStyleHtml());
			
		}
		private void insertJsLink(Document document){
			Element body = document.getElementsByTag("body").get(0);
			body.append(RichEditorProvider.getJsLinkHtml());
			
		}
		private void insertIntoEditorFrame(Document document) {
			// Content that already contains the editor div replaces the whole body, while bare
			// content is appended inside the frame's existing editor div.
			if (detailContent.contains(RichEditorProvider.EDITOR_DIV_ID)) {
				Element body = document.getElementsByTag("body").get(0);
				body.empty();
				body.append(detailContent);
			} else {
				Element editorDiv = document.getElementById(RichEditorProvider.EDITOR_DIV_ID);
				editorDiv.append(detailContent);
			}
		}

		private void insertEditable(Document document) {
			Element editorDiv = document.getElementById(RichEditorProvider.EDITOR_DIV_ID);
			editorDiv.attr("contentEditable", "true");
		}

		private void insertImgEvent(Document document) {
			Elements imgs = document.getElementsByTag("img");
			// Ids are consecutive from the current time, e.g. 1000 and 1001 for two new images,
			// and the same number goes into RE.deleteImage so the click can find its img; images
			// that already have an onclick keep their id.
			long id = System.currentTimeMillis();
			for (int i = 0; i < imgs.size(); i++) {
				Element element = imgs.get(i);
				if (!TextUtils.isEmpty(element.attr("onclick"))) {
					continue;
				}
				element.attr("id", "" + id);
				element.attr("onclick", "RE.deleteImage(" + id + ")");
				id++;
			}

		}
	}
/**
 * Copies a raw resource line by line into the buffer, appending a newline after every line
 * including the last.
 */
private void readToBuffer(Context context,StringBuffer buffer,int resId) throws IOException {
	InputStream is =context.getResources().openRawResource(resId);
	BufferedReader reader=new BufferedReader(new InputStreamReader(is));
	String line;
	line=reader.readLine();
	while(line!=null){
		buffer.append(line);
		buffer.append("\n");
		line=reader.readLine();
	}
	reader.close();
	is.close();
}
}
