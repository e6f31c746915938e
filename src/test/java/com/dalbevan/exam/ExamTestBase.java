package com.dalbevan.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Starts the app from its launcher on a fresh bank and drives its screens as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class ExamTestBase {
	static final String DB = MyParameters.DB_PATH + MyParameters.DB_NAME;

	@Before
	public void deleteBank() {
		new File(DB).delete();
	}

	/** Starts the launcher screen that the manifest names. */
	static MainActivity start() {
		Context app = RuntimeEnvironment.getApplication();
		return launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/** Clicks a view of the given screen and brings up the screen that the click starts. */
	static <T extends Activity> T open(Activity from, int viewId) {
		from.findViewById(viewId).performClick();
		return next(from);
	}

	static <T extends Activity> T next(Activity from) {
		idle();
		Intent it = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen was started", it);
		return launch(it);
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> T launch(Intent it) {
		try {
			Class<T> cls = (Class<T>) Class.forName(it.getComponent().getClassName());
			return Robolectric.buildActivity(cls, it).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Opens the 错题 chooser of a major on the start screen and picks a question type. */
	static void chooseError(MainActivity main, int errorButton, int type) {
		main.findViewById(errorButton).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(type);
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void swipe(Activity a, int scrollId, boolean toNext) {
		View v = a.findViewById(scrollId);
		float from = toNext ? 700 : 100, to = toNext ? 100 : 700;
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 300, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (from + to) / 2, 300, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, to, 300, 0));
		idle();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Message of the latest alert; its positive button is then pressed. */
	static String alert() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(d).getMessage().toString();
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		return message;
	}

	/**
	 * With its last question removed, an error screen shows 目前没有错题. Turned then, it comes back
	 * empty and leaves with the same words; back on the notice leaves as 确定 does.
	 */
	static void leavesOnceEmpty(Activity e) {
		assertTrue(launch(e.getIntent()).isFinishing());
		assertEquals("目前没有错题", toast());
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("目前没有错题", shadowOf(notice).getMessage().toString());
		notice.onBackPressed();
		idle();
		assertTrue(e.isFinishing());
	}

	static int color(Activity a, int colorId) {
		return a.getResources().getColor(colorId, null);
	}

	static int textColor(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getCurrentTextColor();
	}

	/** Opens the question grid of a screen. */
	static Dialog grid(Activity a) {
		click(a, R.id.selectSubject);
		return ShadowDialog.getLatestDialog();
	}

	/** Background colour that the grid's own adapter gives the cell of question number n. */
	static int cell(Dialog grid, int n) {
		GridView g = (GridView) grid.findViewById(R.id.gridView1);
		View v = g.getAdapter().getView(n - 1, null, g);
		assertEquals(String.valueOf(n), ((TextView) v.findViewById(R.id.textView1)).getText().toString());
		return ((ColorDrawable) v.findViewById(R.id.textView1).getBackground()).getColor();
	}

	/** Presses the grid's 清除记录 and closes the grid; its cells stay readable through cell(). */
	static void clearRecord(Dialog grid) {
		grid.findViewById(R.id.clearRecord).performClick();
		grid.dismiss();
		idle();
	}

	static void tapCell(Dialog grid, int n) {
		GridView g = (GridView) grid.findViewById(R.id.gridView1);
		g.performItemClick(g.getAdapter().getView(n - 1, null, g), n - 1, n - 1);
		idle();
	}

	static int column(String table, int id, String column) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DB, null, SQLiteDatabase.OPEN_READONLY);
		try (Cursor c = db.rawQuery("select " + column + " from " + table + " where ID=?",
				new String[] { String.valueOf(id) })) {
			c.moveToFirst();
			return c.getInt(0);
		} finally {
			db.close();
		}
	}

	static void set(String table, String column, int value, int id) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DB, null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("update " + table + " set " + column + "=? where ID=?", new Object[] { value, id });
		db.close();
	}
}
