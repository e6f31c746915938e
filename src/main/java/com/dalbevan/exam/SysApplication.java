/*
 * Holds one shared instance, made on the first getInstance under a class lock, which lists
 * activities in the order they call addActivity, as MainActivity does in onCreate.
 */
package com.dalbevan.exam;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the screens that the app has opened.
 */
public class SysApplication {
	private static SysApplication instance;
	private List<Activity> activities = new ArrayList<Activity>();

	public static synchronized SysApplication getInstance() {
		if (instance == null) {
			instance = new SysApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}
}
