package com.dalbevan.exam;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The question bank at MyParameters.DB_PATH + DB_NAME. A new file is filled from res/raw/tiku.sql,
 * one statement per line; an existing bank is left as it is.
 */
public class DBHelper extends SQLiteOpenHelper {
	private Context context;

	public DBHelper(Context context) {
		super(context, MyParameters.DB_PATH + MyParameters.DB_NAME, null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				context.getResources().openRawResource(R.raw.tiku), "UTF-8"))) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().length() > 0 && !line.startsWith("--")) {
					db.execSQL(line);
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("题库文件读取失败", e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
