/*
 * Keeps weak references to registered activities so that exitApp can finish whichever of them
 * still exist and then end the process with System.exit(0). getInstance creates a single instance
 * lazily through the private constructor, and the activity list lives on that instance.
 */
package com.teltenor.callshow.components;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ExitApplication extends Application{
	private List activities=new ArrayList();

	private static ExitApplication instance;
	private ExitApplication(){}
	public static ExitApplication getInstance(){
		if(instance==null)
		instance=new ExitApplication();
		return instance;
	}
	/**
	 * 添加Activity
	 * */
	public void addActivity(Activity activity){
		// Weak references let an activity that has already gone be collected; the entry stays in
		// the list but returns null.
		activities.add(new WeakReference(activity));
	}
	public void exitApp(Context context){
		for(int i=0;i<activities.size();i++){
			Activity activity=(Activity) ((WeakReference) activities.get(i)).get();
			// Entries whose activity has been collected are skipped.
			if(activity!=null)
				activity.finish();
		}
		System.exit(0);
	}
}
