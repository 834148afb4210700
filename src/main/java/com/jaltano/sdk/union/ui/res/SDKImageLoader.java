/*
 * Shows an image from a URL in an ImageView through Universal Image Loader. Each call configures
 * the loader with default settings and builds new display options before loading.
 */
package com.jaltano.sdk.union.ui.res;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class SDKImageLoader {
	private static ImageLoader imageLoader = ImageLoader.getInstance();
	private static DisplayImageOptions options;
	  
    
    public static void show(ImageView image,String url,Context mContext,ImageLoadingListener listener) {
    	imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
    	// EXACTLY scales the image to the view's exact size. The two cache flags keep the
    	// downloaded image in memory and on disk, so later calls for the same URL can reuse it.
    	options = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.EXACTLY)
		.cacheInMemory()// 设置下载的图片是否缓存在内存中
		.cacheOnDisc()// 设置下载的图片是否缓存在SD卡中
		.build();
		// Loading is asynchronous, and the listener receives the load results.
		imageLoader.displayImage(url, image, options,listener);
    }
    

}
