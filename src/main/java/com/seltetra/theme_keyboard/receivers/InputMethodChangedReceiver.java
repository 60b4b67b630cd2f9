/*
 * A TimerTask that, on each tick, checks whether this app's keyboard is among the enabled input
 * methods; once it is, it opens ListEvdaLixActivity in a fresh task and cancels itself so it stops
 * firing. The constructor caches the ActivityManager and context for use on the timer thread.
 * Before Android 5.0 the check runs only while the settings package is on top.
 */
package com.seltetra.theme_keyboard.receivers;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.seltetra.theme_keyboard.mykeyboard.seltetra.ListEvdaLixActivity;

import java.util.List;
import java.util.TimerTask;

public class InputMethodChangedReceiver extends TimerTask {

	public Context context;
	public ActivityManager activityManager;

	@SuppressLint("Instantiatable")
	public InputMethodChangedReceiver(Context context, boolean flag) {
		activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		this.context = context;
	}

	@Override
	@SuppressLint("WrongConstant")
	public void run() {
		
		List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);

		if (!taskInfo.isEmpty()) {
			ActivityManager.RunningTaskInfo topActivityInfo = taskInfo.get(0);
			
			ComponentName topActivity = topActivityInfo.topActivity;

			if (topActivity.getPackageName().equals(this.context.getPackageName())) {
				
			}
		}
		// On Android 5.0 and later this takes the first running process's name; earlier it takes
		// the package of the top task.
		String packageName="";
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
			List<ActivityManager.RunningAppProcessInfo> pids = activityManager.getRunningAppProcesses();

			ActivityManager.RunningAppProcessInfo forground=pids.get(0);
			 packageName=forground.processName;
		}else {
			List<ActivityManager.RunningTaskInfo> task = activityManager.getRunningTasks(1);

			ComponentName componentInfo = task.get(0).topActivity;
			 packageName=componentInfo.getPackageName();
		}
		 
		try {
			// Since Lollipop the process list holds only this app's own processes, so the app in front
			// can't be read; there, like ListEvdaLixActivity.SettingsPoolingHandler, it opens home once the keyboard is enabled.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH || packageName.equals("com.android.settings")) {
				
				InputMethodManager js = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
				List<InputMethodInfo> listMethod = js.getEnabledInputMethodList();
				// Matching is a substring test on the list's toString, so any enabled method whose
				// description contains this package name counts.
				if (listMethod.toString().contains(this.context.getPackageName())) {
					Intent intent = new Intent(this.context, ListEvdaLixActivity.class);
					
					// NEW_TASK is needed to start an activity from a non-activity context;
					// CLEAR_TASK empties the task it lands in first.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					
					this.context.startActivity(intent);
					 
					// cancel stops later ticks of this task; the current run finishes normally.
					this.cancel();
				}
				
			}
		} catch (Exception e) {

		} 
	}
}
