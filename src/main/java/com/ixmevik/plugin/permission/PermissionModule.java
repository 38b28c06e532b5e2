/*
 * Uni-app module with JS methods that check single runtime permissions and answer true or false,
 * request storage access, and request permission groups chosen by a code. requestPermissions maps
 * "camera", "file", "location" or "record" to permission arrays and an HTML tip. It answers at
 * once when everything is already granted. Otherwise it shows the tip dialog and prompts the
 * system only once per code, as recorded by PermissionRecord. The latest callback is kept in a
 * field and answered later, from onRequestPermissionsResult or, for all-files access, from
 * onActivityResume once isRequestManagerStorage is set. The tip dialog is held in a static field,
 * so opening a new one first closes the old one.
 */
package com.ixmevik.plugin.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import record.PermissionRecord;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import androidx.core.content.ContextCompat;

import com.ixmevik.intelligence.library.R;

/**
 * 权限插件
 */
public class PermissionModule extends UniModule {


	/**
	 * Set by requestPermissions and by the all-files confirm button. Read later by
	 * onRequestPermissionsResult and onActivityResume.
	 */
	private UniJSCallback callback;

	/**
	 * Static, so the tip dialog is shared across module instances. dismissDialog closes it and
	 * nulls it.
	 */
	private static Dialog permissionDialog;

	private static final int CODE_PERMISSIONS = 1001;
	/**
	 * HTML text written by getPermissionsByName for a known code and read by showTipDialog.
	 */
	private String permissionTip;

	/**
	 * Set when the user is sent to the all-files settings page. onActivityResume reads it and
	 * clears it to send the answer.
	 */
	private boolean isRequestManagerStorage;

	/**
	 * 验证相机权限
	 * @param callback
	 */
	@UniJSMethod(uiThread = true)
	public void checkCamera(UniJSCallback callback) {
		if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
			// 判断是否有相机权限
			if (ContextCompat.checkSelfPermission(mUniSDKInstance.getContext(), Manifest.permission.CAMERA)
					!= PackageManager.PERMISSION_GRANTED) {
				// Returns here so the true below is not also sent.
				callback.invoke(false);
				return;
			}
		}
		callback.invoke(true);
	}


	/**
	 * 验证定位权限
	 * @param callback
	 */
	@UniJSMethod(uiThread = true)
	public void checkLocation(UniJSCallback callback) {
		if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
			// 判断是否有定位权限
			if (ContextCompat.checkSelfPermission(mUniSDKInstance.getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
					!= PackageManager.PERMISSION_GRANTED) {
				callback.invoke(false);
				return;
			}
		}
		callback.invoke(true);
	}


	/**
	 * 验证通知
	 *
	 * */
	@UniJSMethod(uiThread = true)
	public void checkNotification(UniJSCallback callback){
		// areNotificationsEnabled reports the app-level notification switch, not the settings of
		// single channels.
		NotificationManager manager = (NotificationManager) mUniSDKInstance.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
		callback.invoke(manager.areNotificationsEnabled());
	}


	/**
	 * 验证并请求存储权限
	 * @param callback
	 */
	@UniJSMethod(uiThread = true)
	public void checkOrRequestStoragePermission(UniJSCallback callback) {
		if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
			// From Android 11 broad file access is the all-files special access, granted only on a
			// settings page. A dialog therefore explains it first, instead of showing a runtime
			// prompt.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				if (!Environment.isExternalStorageManager()) {
					View dialogView = ((Activity) mUniSDKInstance.getContext()).getLayoutInflater().inflate(R.layout.dialog_message, null);
					final Dialog dialog = new Dialog(mUniSDKInstance.getContext());
					dialog.setContentView(dialogView);
					dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
					TextView titleTv = dialogView.findViewById(R.id.title_tv);
					TextView messageTv = dialogView.findViewById(R.id.message_tv);
					titleTv.setText("权限设置");
					messageTv.setText(R.string.manager_file_message);
					// Cancelling closes the dialog and answers false.
					dialogView.findViewById(R.id.cancel_tv).setOnClickListener(v1 -> {
						dialog.dismiss();
						callback.invoke(false);
					});
					dialogView.findViewById(R.id.confirm_tv).setOnClickListener(v -> {
						dialog.dismiss();
						// The callback is stored only on confirm. The answer comes when the app
						// resumes from settings, in onActivityResume.
						PermissionModule.this.callback = callback;
						isRequestManagerStorage = true;
						Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
						Uri uri = Uri.parse("package:" + mUniSDKInstance.getContext().getPackageName());
						intent.setData(uri);
						// Started without a result code, so no result comes back. The resume after
						// returning drives the answer.
						mUniSDKInstance.getContext().startActivity(intent);
					});
					dialog.show();
				}else {
					callback.invoke(true);
				}
			}else  {
				// Below Android 11 the "file" code flow runs: answer true if already granted, else
				// show the tip and then prompt once or answer false.
				if (ContextCompat.checkSelfPermission(mUniSDKInstance.getContext(),
						Manifest.permission.WRITE_EXTERNAL_STORAGE)
						!= PackageManager.PERMISSION_GRANTED) {
					requestPermissions("file", callback);
				}else {
					callback.invoke(true);
				}
			}
		}
	}

	/**
	 * 验证录音权限
	 *
	 * */
	@UniJSMethod(uiThread = true)
	public void checkRecordeAudio(UniJSCallback callback) {
		if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
			// 判断是否有录音权限
			if (ContextCompat.checkSelfPermission(mUniSDKInstance.getContext(), Manifest.permission.RECORD_AUDIO)
					!= PackageManager.PERMISSION_GRANTED) {
				callback.invoke(false);
				return;
			}
		}
		callback.invoke(true);
	}

	/**
	 * 验证存储和读取权限
	 * @param callback
	 */
	@UniJSMethod(uiThread = true)
	public void checkSaveAndRead(UniJSCallback callback) {
		if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
			// From Android 13 media permissions replace storage read, and only READ_MEDIA_IMAGES
			// is checked here.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				// 判断是否有读取图片权限
				if (ContextCompat.checkSelfPermission(mUniSDKInstance.getContext(), Manifest.permission.READ_MEDIA_IMAGES)
						!= PackageManager.PERMISSION_GRANTED) {
					callback.invoke(false);
					return;
				}
			}else {
				// 判断是否有存储权限
				if (ContextCompat.checkSelfPermission(mUniSDKInstance.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
						!= PackageManager.PERMISSION_GRANTED) {
					callback.invoke(false);
					return;
				}
			}
		}
		callback.invoke(true);
	}



	/**
	 * 通知
	 *
	 * */
	@UniJSMethod(uiThread = true)
	public void notificationSettings(){
		try {
			// Opens this app's notification settings. If starting it throws, the catch opens the
			// app details page instead.
			Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
			intent.putExtra(Settings.EXTRA_APP_PACKAGE, mUniSDKInstance.getContext().getPackageName());
			intent.putExtra(Settings.EXTRA_CHANNEL_ID, mUniSDKInstance.getContext().getApplicationInfo().uid);
			mUniSDKInstance.getContext().startActivity(intent);
		} catch (Exception e) {
			Intent intent = new Intent();
			intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			intent.setData(Uri.fromParts("package", mUniSDKInstance.getContext().getPackageName(), null));
			mUniSDKInstance.getContext().startActivity(intent);
		}
	}


	/**
	 * 获取权限
	 * @param code
	 * @return
	 */
	private String[] getPermissionsByName(String code) {
		// Stays null for an unknown code. requestPermissions then answers false without prompting.
		String[] permissions = null;
		if ("camera".equals(code)) {
			// Camera
			permissions = new String[] {
					Manifest.permission.CAMERA
			};
			permissionTip = "<b>相机权限</b><br><br>我们会在您使用扫码、拍照等对应服务时使用您的相机功能。<font color='#ecae57'>去开启权限</span>";
		}else if ("file".equals(code)) {
			// 存储权限
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				// On Android 13+ video and image read permissions. Below that, external storage
				// write and read.
				permissions = new String[] {
						Manifest.permission.READ_MEDIA_VIDEO,
						Manifest.permission.READ_MEDIA_IMAGES
				};
			}else permissions = new String[] {
					Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.READ_EXTERNAL_STORAGE
			};
			permissionTip = "<b>存储权限</b><br><br>我们会在您使用文件(文档、照片及视频)上传、保存等对应服务时收集您的文件信息。<font color='#ecae57'>去开启权限</span>";
		}else if ("location".equals(code)) {
			// 定位
			permissions = new String[] {
					Manifest.permission.ACCESS_FINE_LOCATION
			};
			permissionTip = "<b>定位权限</b><br><br>我们会在您获取当前地址信息时使用您的定位功能。<font color='#ecae57'>去开启权限</span>";
		}else  if ("record".equals(code)) {
			// 录音
			permissions = new String[] {
					Manifest.permission.RECORD_AUDIO
			};
			permissionTip = "<b>录音权限</b><br><br>我们会在您发送语音消息时使用录音功能。<font color='#ecae57'>去开启权限</span>";
		}
		return permissions;
	}


	/**
	 * 请求权限
	 * @param code
	 * @param callback
	 */
	@UniJSMethod(uiThread = true)
	public void requestPermissions(String code,UniJSCallback callback) {
		// 缓存callback
		this.callback = callback;
		String[] permissions = getPermissionsByName(code);

		// Permissions that are all granted already answer true, with no tip and no prompt.
		if (permissions != null && mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
			boolean granted = true;
			for (String permission : permissions) {
				// All must be granted. For "file" on 13+, video granted but images denied leaves
				// granted false.
				granted &= ContextCompat.checkSelfPermission(mUniSDKInstance.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
			}
			if (granted) {
				callback.invoke(true);
				return;
			}
		}

		// The tip is shown before every other request, including ones refused below, so the user
		// can always reach settings from it. Before any known code has set its text there is none.
		if (permissionTip != null) showTipDialog();

		boolean requested = false;
		// Without an Activity host nothing can be checked or prompted, so the answer is false.
		if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
			// Each code is asked through the system prompt only once. Later calls that are not
			// granted return false without prompting, and the tip dialog leads to settings instead.
			requested = PermissionRecord.isRequested(mUniSDKInstance.getContext(), code);
		}else{
			// 直接返回错误
			callback.invoke(false);
			return;
		}
		if (permissions == null || requested) {
			// 直接返回错误
			callback.invoke(false);
			return;
		}

		// Marked before the prompt, so even a prompt the user dismisses counts as asked for this
		// code.
		PermissionRecord.setRequested(mUniSDKInstance.getContext(), code, true);
		// The outcome arrives in onRequestPermissionsResult under CODE_PERMISSIONS and is sent to
		// the stored callback.
		ActivityCompat.requestPermissions((Activity) mUniSDKInstance.getContext(), permissions, CODE_PERMISSIONS);
	}

	/**
	 * 显示提示框
	 */
	private  void showTipDialog(){

		// Closes any tip still open, so only one tip dialog exists at a time.
		dismissDialog();
		View dialogView = ((Activity) mUniSDKInstance.getContext()).getLayoutInflater().inflate(R.layout.layout_toast, null);
		permissionDialog = new Dialog(mUniSDKInstance.getContext());
		permissionDialog.setContentView(dialogView);
		permissionDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		TextView tv = dialogView.findViewById(R.id.text);
		// Html.fromHtml renders the tip's bold title, line breaks and colored link text.
		tv.setText(Html.fromHtml(permissionTip));
		// Tapping the text closes the tip and opens the app details settings page.
		tv.setOnClickListener(v -> {
			dismissDialog();
			startPermissionSettings();
		});
		dialogView.findViewById(R.id.close_iv).setOnClickListener(v1 -> dismissDialog());
		permissionDialog.show();
	}

	/**
	 * 关闭
	 */
	private void dismissDialog (){
		if (permissionDialog != null) {
			permissionDialog.dismiss();
			// Nulled so repeated calls do nothing and the next tip starts fresh.
			permissionDialog = null;
		}
	}

	/**
	 * 开启权限设置界面
	 */
	private void startPermissionSettings() {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.fromParts("package", mUniSDKInstance.getContext().getPackageName(), null));
		((Activity) mUniSDKInstance.getContext()).startActivityForResult(intent, 1);
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
										   int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		if (requestCode == CODE_PERMISSIONS) {
			// The system prompt has answered, so the tip shown alongside it is closed.
			dismissDialog();
			// 目标权限全部都通过，返回true
			boolean allSuccess = true;
			// The first denial stops the loop. For example, a grantResults of [GRANTED, DENIED]
			// gives false.
			for (int grantResult : grantResults) {
				if (grantResult != PackageManager.PERMISSION_GRANTED) {
					allSuccess = false;
					break;
				}
			}

			if (callback != null) {
				callback.invoke(allSuccess);
			}
		}

	}

	@Override
	public void onActivityResume() {
		super.onActivityResume();
		// Read and cleared first, so only the first resume after the settings visit answers. Later
		// resumes do nothing.
		if (isRequestManagerStorage) {
			isRequestManagerStorage = false;
			if (callback != null) {
				// isExternalStorageManager exists only from Android 11, which is also the only
				// path that sets the flag.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
					callback.invoke(Environment.isExternalStorageManager());
				}
			}
		}
	}
}
