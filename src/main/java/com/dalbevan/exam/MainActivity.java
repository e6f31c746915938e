/*
 * Opens the question bank at start-up and sends each button of the start screen to a screen for
 * one table. onCreate makes the bank's directory and opens the bank through DBHelper, which fills
 * it from the raw script only when the file is new, then keeps the handle in mydb. For each of the
 * three majors it wires seven practice buttons, an error button and a search button. Practice and
 * error both go through open, which names the table TYPES[type] + MAJORS[major] and passes six
 * strings under "intent_data".
 */
package com.dalbevan.exam;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import java.io.File;

/**
 * The start: installs the question bank, then opens the practice, error and search screens of
 * the three majors.
 */
public class MainActivity extends Activity {
	private static final String[] MAJORS = { "_biandian", "_peidian", "_xianlu" };
	private static final String[] MAJOR_NAMES = { "变电", "配电", "线路" };
	/**
	 * TYPES, TYPE_NAMES, PRACTICE and ERROR are read with one shared index, and the chooser's item
	 * position is that index, so all four must keep the same order; indexes 3 to 6 all open the
	 * blanks screens.
	 */
	private static final String[] TYPES = { MyParameters.SINGLE, MyParameters.MULT,
			MyParameters.JUDGEMENT, MyParameters.BLANKS, MyParameters.SIMPLE, MyParameters.DISCUSS,
			MyParameters.CASE };
	private static final String[] TYPE_NAMES = { "单选题", "多选题", "判断题", "填空题", "简答题", "讨论题", "案例题" };
	private static final Class<?>[] PRACTICE = { single_sele.class, Mult_sele2.class, judgement.class,
			blanks.class, blanks.class, blanks.class, blanks.class };
	private static final Class<?>[] ERROR = { single_sele_error.class, Mult_sele2_error.class,
			judgement_error.class, blanks_error.class, blanks_error.class, blanks_error.class,
			blanks_error.class };
	// 每个专业一行：七种题型、错题、搜索
	private static final int[][] BUTTONS = {
			{ R.id.single_sele_biandian, R.id.multsele_biandian, R.id.judgement_biandian,
					R.id.fill_blanks_biandian, R.id.simple_ans_biandian, R.id.discuss_biandian,
					R.id.case_biandian, R.id.error_biandian, R.id.search_biandian },
			{ R.id.single_sele_peidian, R.id.multsele_peidian, R.id.judgement_peidian,
					R.id.fill_blanks_peidian, R.id.simple_ans_peidian, R.id.discuss_peidian,
					R.id.case_peidian, R.id.error_peidian, R.id.search_peidian },
			{ R.id.single_sele_xianlu, R.id.multsele_xianlu, R.id.judgement_xianlu,
					R.id.fill_blanks_xianlu, R.id.simple_ans_xianlu, R.id.discuss_xianlu,
					R.id.case_xianlu, R.id.error_xianlu, R.id.search_xianlu } };

	/**
	 * Stays open for the activity's life, and the error chooser counts rows through it.
	 */
	private SQLiteDatabase mydb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		SysApplication.getInstance().addActivity(this);
		// 题库按绝对路径打开，先建好目录再由DBHelper创建题库
		new File(MyParameters.DB_PATH).mkdirs();
		// On a new file this first call runs DBHelper.onCreate, so the tables are filled before
		// any button can open a screen.
		mydb = new DBHelper(this).getWritableDatabase();
		findViewById(R.id.title_back).setVisibility(View.GONE);

		for (int m = 0; m < MAJORS.length; m++) {
			final int major = m;
			for (int t = 0; t < TYPES.length; t++) {
				final int type = t;
				findViewById(BUTTONS[m][t]).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						open(PRACTICE[type], major, type, "");
					}
				});
			}
			// Index 7 of each BUTTONS row is the error button and index 8 the search button, while
			// 0 to 6 follow TYPES.
			findViewById(BUTTONS[m][7]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					chooseErrorType(major);
				}
			});
			findViewById(BUTTONS[m][8]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = new Intent(MainActivity.this, SearchActivity.class);
					it.putExtra("intent_data", new String[] { MAJORS[major], MAJOR_NAMES[major] + "-搜索" });
					startActivity(it);
				}
			});
		}
	}

	private void chooseErrorType(final int major) {
		new AlertDialog.Builder(this).setTitle(MAJOR_NAMES[major] + "-错题")
				.setItems(TYPE_NAMES, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int type) {
						String table = TYPES[type] + MAJORS[major];
						// Counts the rows whose errorAndCollection is 1; with none the user gets a
						// toast and no screen starts.
						if (DatabaseUtils.queryNumEntries(mydb, table, "errorAndCollection=?",
								new String[] { "1" }) == 0) {
							Toast.makeText(MainActivity.this, "目前没有错题", Toast.LENGTH_SHORT).show();
						} else {
							open(ERROR[type], major, type, "-错题");
						}
					}
				}).show();
	}

	private void open(Class<?> screen, int major, int type, String suffix) {
		String table = TYPES[type] + MAJORS[major];
		// The slots hold the full path, a select of the whole table, the file name, the table, the
		// title and the table again; major 0 with type 3 gives the title "变电-填空题", or "变电-填空题-错题"
		// from the error chooser.
		String[] data = { MyParameters.DB_PATH + MyParameters.DB_NAME, "select * from " + table,
				MyParameters.DB_NAME, table, MAJOR_NAMES[major] + "-" + TYPE_NAMES[type] + suffix, table };
		Intent it = new Intent(this, screen);
		it.putExtra("intent_data", data);
		startActivity(it);
	}
}
