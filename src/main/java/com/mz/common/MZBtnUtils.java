/*
 * Debounces clicks through one static flag: an action runs only while the flag is true, then the
 * flag is cleared and a Handler sets it back after 3000 ms.
 */
package com.mz.common;

import android.os.Handler;

import java.util.concurrent.Callable;

public class MZBtnUtils {
	private static boolean isDelayClick = true;
	
	public static boolean getIsDelayClick(){
		return isDelayClick;
	}
	
	// Runs the click action only when clicks are enabled, then blocks clicks for 3 seconds
	public static void setDelayClick(Callable<Boolean> clickFunc){
		// The action's Boolean result is ignored and an exception is only logged; the lock below
		// is applied either way.
		if(getIsDelayClick()){
			try{
				clickFunc.call();
			}catch(Exception e){
				MzLog.e(e.getMessage());
			}
		}
		setDelayClick();
	}
	
	public static void setDelayClick(boolean flag){
		isDelayClick = flag;
	}
	
	public static void setDelayClick(){
		// Calls made while locked do not restart the timer, so the three seconds count from the
		// first click.
		if(getIsDelayClick()){
			setDelayClick(false);
			handler.postDelayed(runnable, 3000);
		}
	}

	/**
	 * Bound to the thread that first loads the class, which therefore needs a Looper; the
	 * re-enable runs on that thread.
	 */
	static Handler handler = new Handler();

	static Runnable runnable = new Runnable() {
		@Override
		public void run() {
			setDelayClick(true);
		}
	};
}
