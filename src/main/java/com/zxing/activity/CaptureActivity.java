/*
 * Shows the camera preview on a SurfaceView and tries to decode a barcode from each preview frame.
 * On the first hit it opens the result screen with the decoded text. The camera is opened in
 * onResume and released in onPause, while the surface callbacks track whether a display exists.
 * Whichever of openCamera or surfaceCreated runs second starts the preview, because both a camera
 * and a surface are needed.
 */
package com.zxing.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.fennevio.android.R;
import com.fennevio.android.base.BaseActivity;
import com.fennevio.android.util.CommUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

/**
 * 扫一扫：相机预览，逐帧识别二维码/条码，识别到后打开 ScanCodeSuccessActivity
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	private static final int REQUEST_CAMERA = 1;

	private SurfaceHolder mHolder;
	private boolean mHasSurface;
	private Camera mCamera;
	private MultiFormatReader mReader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_capture);
		setBarTitle("扫一扫");
		setGoBack();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.capture_preview);
		mHolder = surfaceView.getHolder();
		mHolder.addCallback(this);
		if (!hasCameraPermission()) {
			requestPermissions(new String[] { Manifest.permission.CAMERA }, REQUEST_CAMERA);
		}
	}

	/**
	 * Runtime permission checks exist only from API 23; earlier versions grant permissions at
	 * install.
	 */
	private boolean hasCameraPermission() {
		return Build.VERSION.SDK_INT < 23
				|| checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// 允许后回到 onResume 打开相机
		if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
			CommUtil.t(this, "没有相机权限");
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (hasCameraPermission()) {
			openCamera();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		closeCamera();
	}

	private void openCamera() {
		try {
			// Camera.open() returns null when there is no back-facing camera and throws when it
			// cannot connect; both cases close the screen.
			mCamera = Camera.open();
		} catch (RuntimeException e) {
			mCamera = null;
		}
		if (mCamera == null) {
			CommUtil.t(this, "无法打开相机");
			finish();
			return;
		}
		mCamera.setPreviewCallback(this);
		if (mHasSurface) {
			startPreview();
		}
	}

	private void startPreview() {
		try {
			// An IOException is only logged, and the preview still starts.
			mCamera.setPreviewDisplay(mHolder);
		} catch (IOException e) {
			e.printStackTrace();
		}
		mCamera.startPreview();
	}

	private void closeCamera() {
		if (mCamera != null) {
			// The callback is detached first, so onPreviewFrame cannot run against a released
			// camera.
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mHasSurface = true;
		if (mCamera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The camera keeps running until onPause; only the flag changes here, so a later
		// surfaceCreated restarts the preview.
		mHasSurface = false;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The whole frame is the scan area: no crop (offsets 0, 0) and no mirroring. The leading
		// width×height bytes of the default NV21 format are the luminance plane read here.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
				size.width, size.height, false);
		Result result;
		try {
			result = mReader.decode(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (NotFoundException e) {
			// 这一帧里没有码，等下一帧
			return;
		} finally {
			// Reset after every attempt, found or not, so that no state from one frame carries
			// into the next.
			mReader.reset();
		}
		// Stops the camera before leaving, so that no further frames are decoded.
		closeCamera();
		Intent intent = new Intent(this, ScanCodeSuccessActivity.class);
		intent.putExtra("resultString", result.getText());
		startActivity(intent);
		finish();
	}
}
