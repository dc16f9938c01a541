/*
 * Drives the rich-text detail editor for a goods item in two round trips through
 * HtmlContentParser, which gets this controller as its listener. To open the editor,
 * createEditableHtml copies the editor frame once and asks the parser to build a full page from
 * the body HTML. onParseDetailContentFinish then writes that page to Constants.EDITOR_TEMP_HTML
 * with the editor script beside it. To save, handleHtml parses that temp file back; any images
 * found are compressed, uploaded and swapped for server paths before the parser rewrites the HTML
 * and onUpdateFinish hands the body to the OnRichInforListener. Failures reach the listener as a
 * message, or as relogin and shop-punish signals from the upload.
 */
package com.weldano.android.shellbaysupplier.goods.addgoods.controller;

import android.content.Context;
import android.util.Log;

import com.weldano.android.shellbaysupplier.Constants;
import com.weldano.android.shellbaysupplier.goods.addgoods.http.RequestManager;
import com.weldano.android.shellbaysupplier.goods.addgoods.http.ResultParseManager;
import com.weldano.android.shellbaysupplier.goods.addgoods.model.ImageResponseBean;
import com.weldano.android.shellbaysupplier.shop.http.MyHttpUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 新增(编辑时)商品详情编辑控制器
 * 
 * @ClassName: GoodsEditController
 * 
 */
public class GoodsEditController implements HtmlContentParser.OnParseListener {
	private final String TAG = "GoodsEditController";

	private Context mContext;
	private HtmlContentParser htmlContentParser;
	private OnRichInforListener mListener;
	/**
	 * True only after createHtml copied every byte and closed the file; createTempHtmlFile returns
	 * it.
	 */
	private boolean mHtmlWritten;

	public GoodsEditController(Context context) {
		mContext = context;
		htmlContentParser = new HtmlContentParser(this);
	}

	/**
	 * The first four callbacks answer the handleHtml save flow, the last two answer
	 * createEditableHtml; each call is skipped while no listener is set.
	 */
	public interface OnRichInforListener {
		public void onRichInforHandleSuccess(String bodyHtml);

		public void onRichInforHandleError(String msg);

		public void onRichInforHandleRelogin();

		public void onRichInforHandleShopPunish();

		public void onParseDetailContentSuccess(String editBody);

		public void onParseDetailContentError(String msg);
	}

	public void setOnRichInforListener(OnRichInforListener l) {
		mListener = l;
	}

	/**
	 * 解析、更新HTML
	 * 
	 * @Title: handleHtml
	 */
	public void handleHtml() {
		htmlContentParser.startParseHtmlFile(Constants.EDITOR_TEMP_HTML);
	}

	@Override
	public void onParseFinish() {
		Log.d(TAG, "onParseFinish");

		// With no images in the parsed map, compression and upload are skipped and the HTML is
		// rewritten directly.
		if (htmlContentParser.getImgMap().size() > 0) {
			// 压缩图片
			compressImages();
		} else {
			htmlContentParser.updateHtmlCode();
		}
	}

	private void compressImages() {
		final HashMap<String, String> imageMap = htmlContentParser.getImgMap();

		// idSequence and pathList are filled in the same keySet pass, so position i in both refers
		// to the same image; uploadImages pairs results back to ids by that position.
		final List<String> idSequence = new ArrayList<String>();
		List<String> pathList = new ArrayList<String>();

		for (String id : imageMap.keySet()) {
			idSequence.add(id);
			pathList.add(imageMap.get(id));
		}
		Log.d("shellBay_publish_good", "html image -- compressImages start");

		new CompressTask(new CompressTask.OnCompressListener() {
			@Override
			public void onCompressSuccess(List<String> data) {

				Log.d("shellBay_publish_good", "html image -- onCompressSuccess");
				Log.d("shellBay_publish_good", "html image -- uploadImages start");

				// The compressed paths are uploaded instead of the originals, still paired with
				// idSequence by position.
				uploadImages(data, idSequence);
			}

			@Override
			public void onCompressFail() {
				Log.d("shellBay_publish_good", "html image -- onCompressFail");

				if (mListener != null) {
					mListener.onRichInforHandleError("图片压缩失败");
				}
			}
		}, pathList).execute();
	}

	/**
	 * 上传富文本内容中的图片
	 * 
	 * @Title: uploadImages
	 * @param pathList
	 */
	protected void uploadImages(List<String> pathList, final List<String> idSequence) {
		RequestManager requestManager = new RequestManager();
		requestManager.uploadHtmlImages(pathList, new MyHttpUtils.HttpCallback() {
			@Override
			public void onSuccess(String result) {
				Log.d("shellBay_http_log", "uploadHtmlImages onSuccess");
				try {
					List<ImageResponseBean> mBeans = new ResultParseManager().parseImageResonseList(result);
					HashMap<String, String> tempHtmlMap = htmlContentParser.getImgMap();
					// Response i is matched to id i; an id with no response entry, or whose status
					// is not "1", keeps its local path. For example, three images answered with
					// statuses 1, 0, 1 replace only the first and third.
					for (int i = 0; i < idSequence.size(); i++) {
						if (i < mBeans.size()) {
							ImageResponseBean message = mBeans.get(i);
							if (message.getStatus().equals("1")) {
								// 图片上传成功则替换为返回的路径
								tempHtmlMap.put(idSequence.get(i), mBeans.get(i).getPath());
							}
						}
					}
					Log.d("shellBay_http_log", "uploadHtmlImages onSuccess " + tempHtmlMap);
					htmlContentParser.updateHtmlCode();
				} catch (Exception e) {
					e.printStackTrace();
					Log.d("shellBay_http_log", "uploadImages catch exception " + e.getMessage());
					if (mListener != null) {
						mListener.onRichInforHandleError("上传图片失败");
					}
				}

			}

			@Override
			public void onFail(String msg) {
				Log.d("shellBay_http_log", "uploadHtmlImages onFail " + msg);
				if (mListener != null) {
					mListener.onRichInforHandleError(msg);
				}
			}

			@Override
			public void onReLogin() {
				if (mListener != null) {
					mListener.onRichInforHandleRelogin();
				}
			}

			@Override
			public void onShopPunish() {
				if (mListener != null) {
					mListener.onRichInforHandleShopPunish();
				}
			}
		});
	}

	@Override
	public void onParseError() {
		Log.d(TAG, "onParseError");

		if (mListener != null) {
			mListener.onRichInforHandleError("解析html失败");
		}
	}

	@Override
	public void onUpdateFinish() {
		String html = htmlContentParser.getHtmlBody();
		Log.d(TAG, "onUpdateFinish "+html);
		if (mListener != null) {
			mListener.onRichInforHandleSuccess(html);
		}
	}

	@Override
	public void onUpdateError() {
		Log.d(TAG, "onUpdateError ");
		if (mListener != null) {
			mListener.onRichInforHandleError("更新html失败");
		}
	}

	// 根据富文本代码，生成临时的待编辑的html文件
	public boolean createTempHtmlFile(String html) {
		// A null body fails at once without touching the disk.
		if (html == null) {
			return false;
		} else {
			// The return value reflects the null check and whether createHtml wrote the file.
			// IO errors in saveJsFiles are printed, not returned.
			createHtml(html, Constants.EDITOR_TEMP_HTML);
			// The script copy runs even if the HTML write failed, but only the HTML write decides
			// the result.
			saveJsFiles();
			return mHtmlWritten;
		}
	}

	private void createHtml(String html, String fullFilename) {
		Log.d(TAG, "createHtml " + fullFilename);
		// getBytes uses the platform default charset for the written file.
		ByteArrayInputStream ins = new ByteArrayInputStream(html.getBytes());
		OutputStream os = null;
		// Reset first so any failure below leaves the flag false.
		mHtmlWritten = false;
		try {
			os = new FileOutputStream(new File(fullFilename));
			byte[] bts = new byte[8192];
			int ch = -1;
			while ((ch = ins.read(bts, 0, bts.length)) != -1) {
				os.write(bts, 0, ch);
			}
			mHtmlWritten = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					// A failed close may leave the file incomplete, so the write counts as failed
					// even though every byte was passed on.
					mHtmlWritten = false;
					e.printStackTrace();
				}
			}
			try {
				ins.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 保存js文件
	 */
	private void saveJsFiles() {
		InputStream mdIns;
		String jsName = Constants.EDITOR_TEMP_FOLDER + "/" + RichEditorProvider.getJsFileName();
		// The script is copied from the raw resource only when the file is absent; an existing
		// copy is kept as is and never refreshed.
		if (!new File(jsName).exists()) {
			try {
				mdIns = mContext.getResources().openRawResource(RichEditorProvider.getJsResId());
				FileOutputStream fout = new FileOutputStream(jsName);
				byte[] bytes = new byte[8192];
				int ch = -1;
				while ((ch = mdIns.read(bytes)) > 0) {
					fout.write(bytes, 0, ch);
				}
				fout.close();
				mdIns.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 保存框架文件
	 * 
	 * @Title: saveEditorFrameFiles
	 */
	private void saveEditorFrameFiles() {
		InputStream mdIns;
		String jsName = Constants.EDITOR_TEMP_FOLDER + "/editor_frame.html";
		// Same copy-once rule as saveJsFiles, applied to the editor frame page.
		if (!new File(jsName).exists()) {
			try {
				mdIns = mContext.getResources().openRawResource(RichEditorProvider.getEditorFrameResId());
				FileOutputStream fout = new FileOutputStream(jsName);
				byte[] bytes = new byte[8192];
				int ch = -1;
				while ((ch = mdIns.read(bytes)) > 0) {
					fout.write(bytes, 0, ch);
				}
				fout.close();
				mdIns.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 创建可编辑的htm
	 * 
	 * @Title: createEditableHtml
	 * @param bodyHtml
	 * @return
	 */
	public boolean createEditableHtml(String bodyHtml) {
		
		// The frame file is put on disk before the parser is asked to build the editable page.
		saveEditorFrameFiles();

		htmlContentParser.parsDetailContent(mContext, bodyHtml);
		return false;
	}

	@Override
	public void onParseDetailContentFinish() {

		// The temp page and script are written before either callback, so a success report means
		// both files exist.
		boolean ret = createTempHtmlFile(htmlContentParser.getHtml());

		if (mListener != null) {
			if (ret) {
				String editBody = htmlContentParser.getHtmlBody();
				mListener.onParseDetailContentSuccess(editBody);
			} else {
				mListener.onParseDetailContentError("解析富文本内容失败");
			}

		}

	}

	@Override
	public void onParseDetailContentError() {
		if (mListener != null) {
			mListener.onParseDetailContentError("解析富文本内容失败");
		}
	}

}
