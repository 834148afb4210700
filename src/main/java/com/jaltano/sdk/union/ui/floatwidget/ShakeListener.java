/*
 * Detects a flip of the device from accelerometer readings and reports each flip through
 * OnShakeListener. newInstance hands out one shared instance. start registers that instance for
 * accelerometer events and stop unregisters it. onSensorChanged tracks the flip with two flags
 * that delayed Handler tasks clear.
 */
package com.jaltano.sdk.union.ui.floatwidget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

@SuppressLint("NewApi")
public class ShakeListener implements SensorEventListener { 

   private SensorManager sensorManager;  
   private Sensor sensor;  
   public static ShakeListener sensor1 = null;
   private static final int UPTATE_INTERVAL_TIME = 200;  
   private static final int SPEED_SHRESHOLD = 1500;  
   private long lastUpdateTime;  
   private float lastX;  
   private float lastY;  
   private float lastZ;  
   private OnShakeListener onShakeListener;  
   private boolean isDown = false;
   private static Context context;  
   private boolean isShow = false;
   
   /**
    * Only the first call creates the instance and stores its context. Later calls ignore c, so the
    * first caller's context is the one used to get the sensor service.
    */
   public static ShakeListener newInstance(Context c) {  
	   if(sensor1 == null){
		   sensor1 = new ShakeListener();
		   context = c;
		   return sensor1;
	   }else{
		   return sensor1;
	   }
   }  
       
   @SuppressLint("NewApi")
   public void start() {  
       // The manager and the sensor are fetched once and then reused. On a device with no
       // accelerometer, nothing is registered and onShake never fires.
       if (sensorManager == null) {  
           sensorManager = (SensorManager) context  
                   .getSystemService(Context.SENSOR_SERVICE);  
       }  
       if (sensorManager != null && sensor == null) {  
           sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);  
       }  
       if (sensor != null) {  
           sensorManager.registerListener(this, sensor,  
                   SensorManager.SENSOR_DELAY_NORMAL);  
       }  
   }  

   @SuppressLint("NewApi")
   public void stop() {  
       // Unregistering with only the listener removes it from every sensor it was registered for.
       sensorManager.unregisterListener(this);  
       
   }  

   public void setOnShakeListener(OnShakeListener listener) {  
       onShakeListener = listener;  
   }  

   public interface OnShakeListener {  
       public void onShake();  
   }  

   @SuppressLint("NewApi")
   public void onSensorChanged(SensorEvent event) {  
	   float y = event.values[SensorManager.DATA_Y];  
       float z = event.values[SensorManager.DATA_Z];  
       float x = event.values[SensorManager.DATA_X];
       // 先朝下（z < -7），再在1.5秒内翻回朝上（z > 7）才算一次摇动
       if ( z < -7 ) {  
       	if(isDown == false && isShow == false){
       		isDown = true;
       		// A Handler made with no arguments posts to the current thread's looper, so the flag
       		// reset runs on the thread that delivers sensor events.
       		new Handler().postDelayed(new Runnable(){  
       			@Override  
       			public void run() { 				
       				isDown = false;
       			}  
       		}, 1500);  
       		
       	}
       }else if( z > 7){
       	
       	// isShow blocks repeats for 1000 ms. For example, z = -9.6 at 0 ms sets isDown, and z =
       	// 9.7 at 700 ms fires onShake. A face-down reading at 900 ms is then ignored. onShake is
       	// called without a null check, so a listener must be set before the first flip.
       	if(isDown == true && isShow == false){
       		isShow = true;
       		isDown = false;
       		onShakeListener.onShake();
       		new Handler().postDelayed(new Runnable(){  
       			@Override  
       			public void run() { 				
       				isShow = false;
       			}  
       		}, 1000); 
       		
       	}
       }
       
   }  

@Override
public void onAccuracyChanged(Sensor sensor, int accuracy) {
	
}  
}
