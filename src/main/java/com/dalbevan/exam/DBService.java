package com.dalbevan.exam;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the questions that a SELECT gives from the question bank file.
 * kind: 1 single choice (options A-D), 2 judgement, 3 blanks, simple, discuss and case (no options),
 * 6 multiple choice (options A-F, a NULL option stays null).
 */
public class DBService {
	private String dbPath;
	private String sql;
	private int kind;

	public DBService(String dbPath, String sql, int kind) {
		this.dbPath = dbPath;
		this.sql = sql;
		this.kind = kind;
	}

	public List<Question> getQuestions() {
		List<Question> list = new ArrayList<Question>();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery(sql, null);
		while (c.moveToNext()) {
			Question q = new Question();
			q.ID = c.getInt(c.getColumnIndex("ID"));
			q.question = c.getString(c.getColumnIndex("question"));
			if (kind == 1 || kind == 6) {
				q.answerA = c.getString(c.getColumnIndex("answerA"));
				q.answerB = c.getString(c.getColumnIndex("answerB"));
				q.answerC = c.getString(c.getColumnIndex("answerC"));
				q.answerD = c.getString(c.getColumnIndex("answerD"));
			}
			if (kind == 6) {
				q.answerE = c.getString(c.getColumnIndex("answerE"));
				q.answerF = c.getString(c.getColumnIndex("answerF"));
			}
			if (kind != 3) {
				q.answer = c.getInt(c.getColumnIndex("answer"));
			}
			q.explaination = c.getString(c.getColumnIndex("explaination"));
			q.selectedAnswer = c.getInt(c.getColumnIndex("selectedAnswer"));
			q.showresult = c.getInt(c.getColumnIndex("showresult"));
			q.result = c.getInt(c.getColumnIndex("result"));
			q.isShow = q.showresult == 1;
			list.add(q);
		}
		c.close();
		db.close();
		return list;
	}
}
