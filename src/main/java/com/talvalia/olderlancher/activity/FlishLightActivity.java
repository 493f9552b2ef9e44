/*
 * Torch screen. It opens the camera in onCreate and switches the flash to torch mode at once, and
 * the single image button toggles between torch and off while swapping its icon. flashOn tracks
 * the state and camera holds the open device. onPause turns the torch off and releases the camera
 * if the torch is on, onStop releases the camera whenever it is still held, and onResume reopens
 * it when it is null.
 */
package com.talvalia.olderlancher.activity;

import android.app.Activity;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.talvalia.olderlancher.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 手电界面
 * 
 */
@SuppressWarnings("deprecation")
public class FlishLightActivity extends Activity implements OnClickListener {

	/**
	 * Null after a release in onPause or onStop, until onResume opens it again.
	 */
	private Camera camera;
	private Camera.Parameters cameraParams;
	ImageView lightButton;
	/**
	 * Starts as true so that onCreate lights the torch on launch.
	 */
	private boolean flashOn = true;

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.open_camera_light_view:
			if(flashOn){
				lightButton.setImageResource(R.drawable.flash_close);
				cameraParams = camera.getParameters();
	            cameraParams.setFlashMode(Parameters.FLASH_MODE_OFF);
	            camera.setParameters(cameraParams);

			}else{
				camera.startPreview();
				lightButton.setImageResource(R.drawable.flash_ok);
				Camera.Parameters camPara = camera.getParameters();
				camPara.setFlashMode(Parameters.FLASH_MODE_TORCH);
				camera.setParameters(camPara);
			}
			// Flipped only after the camera calls return, so an exception thrown above leaves the
			// state unchanged.
			flashOn = !flashOn;
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
        setContentView(R.layout.flash_view);

        lightButton = (ImageView) findViewById(R.id.open_camera_light_view);
        lightButton.setOnClickListener(this);

		// Camera.open with no argument opens the first back-facing camera.
		camera = Camera.open();

		// Failures while setting the flash mode are only logged, and the screen stays open.
		try {
			if (flashOn) {
				camera.startPreview();
				lightButton.setImageResource(R.drawable.flash_ok);
				Camera.Parameters camPara = camera.getParameters();
				camPara.setFlashMode(Parameters.FLASH_MODE_TORCH);				 
				camera.setParameters(camPara);				
			} else {
				lightButton.setImageResource(R.drawable.flash_close);
				cameraParams = camera.getParameters();
				cameraParams.setFlashMode(Parameters.FLASH_MODE_OFF);
				camera.setParameters(cameraParams);
			}
		} catch (Exception e) {
			Log.e("tag", "error flighs" + e.getMessage());
		}
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		
		// Setting flashOn to false here means the first toggle after coming back lights the torch
		// again.
		if (flashOn ) {
			flashOn = !flashOn;
			lightButton.setImageResource(R.drawable.flash_close);
			cameraParams = camera.getParameters();
			cameraParams.setFlashMode(Parameters.FLASH_MODE_OFF);
			camera.setParameters(cameraParams);
			camera.stopPreview();
			
			camera.release();
			camera = null;
		}

		super.onPause();
	}

	
	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		// Coming back after onPause or onStop released it, the camera is opened again.
		if (camera == null) {
			camera = Camera.open();
		}
		super.onResume();
	}

	@Override
	protected void onStop() {

		if (camera != null) {
			// The icon is reset to off so it matches the released camera.
			lightButton.setImageResource(R.drawable.flash_close);
			cameraParams = camera.getParameters();
			cameraParams.setFlashMode(Parameters.FLASH_MODE_OFF);
			camera.setParameters(cameraParams);
			camera.stopPreview();
			camera.release();
			camera = null;
		}

		super.onStop();
	}

}
