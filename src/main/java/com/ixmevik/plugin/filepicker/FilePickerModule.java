/*
 * Uni-app module whose JS methods each launch the system content picker with a MIME filter and
 * later report the chosen file as a path. Each pick method stores the JS callback in one shared
 * field and starts the picker for result with request code 2001. onActivityResult turns the
 * returned URI into a path through FileUtils.getFilePath and invokes the stored callback with it.
 * An empty string means no file: there is no Activity host, or the picker returned no data. Only
 * the latest pick call's callback is kept, so starting a second pick before the first returns
 * replaces the first caller's callback.
 */
package com.ixmevik.plugin.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import files.FileUtils;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

/**
 * 文件选择插件
 */
public class FilePickerModule extends UniModule {

	/**
	 * Written by every pick method and read in onActivityResult. It is not cleared after use.
	 */
	private UniJSCallback callback;

	/**
	 * Shared by all pick methods. onActivityResult only acts on results carrying this code.
	 */
	private static final int CODE_PICK_FILE = 2001;

	/**
	 * 选择音频，这里包含MP3、WAVE等吧
	 *
	 * @param callback
	 */
	@UniJSMethod(uiThread = true)
	public void pickAudio(UniJSCallback callback) {
		// startActivityForResult needs an Activity. Without one the callback gets "" at once and
		// the stored callback is left unchanged.
		if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
			this.callback = callback;
			// 选择音频，这里包含MP3、WAVE等吧
			((Activity) this.mUniSDKInstance.getContext()).startActivityForResult(
					getPickIntentByType("audio/*"), CODE_PICK_FILE);

		} else {
			// "" is the same value onActivityResult sends when nothing was picked, so JS handles
			// both cases one way.
			callback.invoke("");
		}
	}


	/**
	 * 选择CAD文件
	 *
	 * @param callback
	 */
	@UniJSMethod(uiThread = true)
	public void pickAutocad(UniJSCallback callback) {
		if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
			this.callback = callback;
			// 选择CAD文件
			((Activity) this.mUniSDKInstance.getContext()).startActivityForResult(
					getPickIntentByType("application/x-autocad"), CODE_PICK_FILE);
		} else {
			callback.invoke("");
		}
	}


	/**
	 * 仅仅选excel
	 *
	 * @param callback
	 */
	@UniJSMethod(uiThread = true)
	public void pickExcel(UniJSCallback callback) {
		if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
			this.callback = callback;
			// 仅仅选excel
			((Activity) this.mUniSDKInstance.getContext()).startActivityForResult(
					getPickExcelIntent(), CODE_PICK_FILE);
		} else {
			callback.invoke("");
		}
	}

	/**
	 * 选文件，什么文件都可以选
	 *
	 * @param callback
	 */
	@UniJSMethod(uiThread = true)
	public void pickFile(UniJSCallback callback) {
		if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
			this.callback = callback;
			// 选文件，什么文件都可以选
			((Activity) this.mUniSDKInstance.getContext()).startActivityForResult(
					getPickIntentByType("*/*"), CODE_PICK_FILE);
		} else {
			callback.invoke("");
		}
	}


	/**
	 * 选PPT
	 *
	 * @param callback
	 */
	@UniJSMethod(uiThread = true)
	public void pickPPT(UniJSCallback callback) {
		if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
			this.callback = callback;
			((Activity) this.mUniSDKInstance.getContext()).startActivityForResult(
					getPickPPTIntent(), CODE_PICK_FILE);
		} else {
			callback.invoke("");
		}
	}


	/**
	 * 选择PDF文件
	 *
	 * @param callback
	 */
	@UniJSMethod(uiThread = true)
	public void pickPdf(UniJSCallback callback) {
		if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
			this.callback = callback;
			// 选择PDF文件
			((Activity) this.mUniSDKInstance.getContext()).startActivityForResult(
					getPickIntentByType("application/pdf"), CODE_PICK_FILE);
		} else {
			callback.invoke("");
		}
	}

	/**
	 * 选取照片
	 *
	 * @param callback
	 */
	@UniJSMethod(uiThread = true)
	public void pickPhoto(UniJSCallback callback) {
		if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
			this.callback = callback;
			// 选取照片
			((Activity) this.mUniSDKInstance.getContext()).startActivityForResult(
					getPickIntentByType("image/*"), CODE_PICK_FILE);
		} else {
			callback.invoke("");
		}
	}


	/**
	 * 选择视频文件
	 *
	 * @param callback
	 */
	@UniJSMethod(uiThread = true)
	public void pickVideo(UniJSCallback callback) {
		if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
			this.callback = callback;
			// 选择视频文件
			((Activity) this.mUniSDKInstance.getContext()).startActivityForResult(
					getPickIntentByType("video/*"), CODE_PICK_FILE);
		} else {
			callback.invoke("");
		}
	}


	/**
	 * 选择Word文件
	 *
	 * @param callback
	 */
	@UniJSMethod(uiThread = true)
	public void pickWord(UniJSCallback callback) {
		if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
			this.callback = callback;
			((Activity) this.mUniSDKInstance.getContext()).startActivityForResult(
					getPickWordIntent(), CODE_PICK_FILE);
		} else {
			callback.invoke("");
		}
	}

	/**
	 * 获取文件选择器
	 *
	 * @return
	 */
	public Intent getPickIntentByType(String type) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType(type);
		return intent;
	}

	/**
	 * 获取文件选择器
	 *
	 * @return
	 */
	public Intent getPickExcelIntent() {

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		// 仅仅选excel
		intent.setType("application/vnd.ms-excel|application/x-excel|application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
		// The setType string joins three types with '|'. From KitKat the same three types are also
		// sent as an EXTRA_MIME_TYPES array, which the picker reads as a list of accepted types.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			String[] mimeTypes = new String[]{"application/vnd.ms-excel", "application/x-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"};
			intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
		}

		return intent;
	}

	/**
	 * 选PPT文件
	 *
	 * @return
	 */
	public Intent getPickPPTIntent() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		// Same scheme as the Excel intent: a pipe-joined type string, plus, from KitKat, an array
		// listing the two PowerPoint types.
		intent.setType("application/vnd.ms-powerpoint|application/vnd.openxmlformats-officedocument.presentationml.presentation");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			String[] mimeTypes = new String[]{"application/vnd.ms-powerpoint", "application/vnd.openxmlformats-officedocument.presentationml.presentation"};
			intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
		}

		return intent;
	}

	/**
	 * 选择Word文件
	 *
	 * @return
	 */
	public Intent getPickWordIntent() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		// Same scheme again for the legacy Word type and the OOXML document type.
		intent.setType("application/msword|application/vnd.openxmlformats-officedocument.wordprocessingml.document");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			String[] mimeTypes = new String[]{"application/msword", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"};
			intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
		}
		return intent;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results with other request codes only reach super and never touch the stored callback.
		if (requestCode == CODE_PICK_FILE) {
			// resultCode is not checked. A picker closed without a choice gives null data here,
			// which is answered with "".
			if (data != null) {
				Uri fileUri = data.getData();
				// getData() gives the picked content URI. FileUtils.getFilePath turns it into the
				// path string handed to JS unchanged.
				String filePath = FileUtils.getFilePath(mUniSDKInstance.getContext(), fileUri);
				callback.invoke(filePath);
			} else {
				callback.invoke("");
			}
		}
	}

}
