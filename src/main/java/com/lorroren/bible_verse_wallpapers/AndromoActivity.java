package com.lorroren.bible_verse_wallpapers;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

/**
 * Base of the app's screens. onCreate shows the subclass's layout through setContentView() and,
 * when the parent screen can be reached, the up arrow, which leads back to that parent.
 */
public abstract class AndromoActivity extends Activity {

	/** Tells whether an activity has a parent screen, other than itself, that can be started. */
	public static class ParentReachability {
		public boolean isReachable(AndromoActivity activity, String style) {
			return activity.getParentClass() != null;
		}
	}


	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	protected abstract boolean isDetailActivity();

	protected abstract void setContentView();


	protected boolean getHandleCustomWindowColor() {
		return false;
	}


	/** The app's root screen, the gallery, is every screen's parent. */
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}


	protected boolean isParentReachable() {
		return new ParentReachability().isReachable(this, "material");
	}


	protected boolean isToolbarEnabled() {
		return true;
	}


	public void onDelayedAdLoad() {
	}


	/** The first class named by getParentClassNamesArray() that exists and is not this one, or null. */
	private Class<?> getParentClass() {
		for (String className : getParentClassNamesArray()) {
			try {
				Class<?> parentClass = Class.forName(className);
				if (parentClass != getClass()) {
					return parentClass;
				}
			} catch (ClassNotFoundException e) {
			}
		}
		return null;
	}


	protected void setToolbarTitle(int titleId) {
		setTitle(titleId);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView();

		ActionBar actionBar = getActionBar();
		if (actionBar != null && isParentReachable()) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home && isParentReachable()) {
			Intent parentIntent = new Intent(this, getParentClass());
			parentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(parentIntent);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
