/*
 * Callbacks through which a page load reports its progress and its completion.
 */
package com.jaltano.sdk.union.ui.iapi;

public interface IPageLoader{
     void onPageFinished(); // 加载结束时的回调函数。
	 void onProgressChanged(int progress); // 加载的进度的回调函数。
}
