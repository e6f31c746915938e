/*
 * Checks the shipped bank against DBService's reading rules for each kind, and checks that each of
 * the 21 tables starts in a fresh, consistent state. Each test starts the launcher first so that
 * DBHelper builds the bank the base class deleted.
 */
package com.dalbevan.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;

import java.util.List;

/** The shipped question bank and the rules by which DBService reads it. */
public class BankTest extends ExamTestBase {

	/**
	 * Kind 6 reads options E and F and keeps a NULL one as null, kind 1 leaves E unread, kind 2
	 * leaves A unread, and kind 3 reads neither answer nor options.
	 */
	@Test
	public void dbServiceReadsTheColumnsOfEachKind() {
		start();
		List<Question> mult = new DBService(DB, "select * from mult_biandian", 6).getQuestions();
		assertEquals("办理工作票", mult.get(0).answerE);
		assertNull(mult.get(0).answerF);
		assertNull(mult.get(1).answerE);
		assertEquals(111, mult.get(1).answer);
		Question single = new DBService(DB, "select * from single_biandian where ID=2", 1).getQuestions().get(0);
		assertEquals("4m", single.answerB);
		assertEquals(1, single.answer);
		assertNull(single.answerE);
		Question judged = new DBService(DB, "select * from judgement_biandian", 2).getQuestions().get(2);
		assertNull(judged.answerA);
		assertEquals(1, judged.answer);

		set("blanks_biandian", "showresult", 1, 2);
		set("blanks_biandian", "selectedAnswer", 4, 2);
		set("blanks_biandian", "result", 0, 2);
		// The rows set by hand just before this read show that isShow comes from showresult being
		// 1, and that the stored choice and result pass through as they are.
		List<Question> blanks = new DBService(DB, "select * from blanks_biandian", 3).getQuestions();
		blanks.remove(0); // the screens may change the list
		Question q = blanks.get(0);
		assertEquals(2, q.ID);
		assertTrue(q.isShow);
		assertEquals(4, q.selectedAnswer);
		assertEquals(0, q.result);
		assertFalse(blanks.get(1).isShow);
		// An untouched row keeps the fresh selectedAnswer of -1.
		assertEquals(-1, blanks.get(1).selectedAnswer);
		assertNull(q.answerA);
	}

	@Test
	public void everyTableHoldsWellFormedQuestions() {
		start();
		String[] types = { "single", "mult", "judgement", "blanks", "simple", "discuss", "case" };
		int[] kinds = { 1, 6, 2, 3, 3, 3, 3 };
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DB, null, SQLiteDatabase.OPEN_READONLY);
		for (String major : new String[] { "_biandian", "_peidian", "_xianlu" }) {
			for (int t = 0; t < types.length; t++) {
				String table = types[t] + major;
				List<Question> list = new DBService(DB, "select * from " + table, kinds[t]).getQuestions();
				// Each table needs at least three questions, and each question the fresh state: no
				// choice (-1), not shown (0), no result (-1).
				assertTrue(table, list.size() >= 3);
				boolean fourOptions = false, moreOptions = false;
				for (Question q : list) {
					String where = table + " " + q.ID;
					assertFalse(where, q.question.isEmpty());
					assertEquals(where, -1, q.selectedAnswer);
					assertEquals(where, 0, q.showresult);
					assertEquals(where, -1, q.result);
					if (kinds[t] == 1) {
						assertTrue(where, q.answer >= 0 && q.answer <= 3);
						// A single-choice answer is a 0-based option index whose letter is the
						// explanation, so answer 1 must come with "B".
						assertEquals(where, String.valueOf((char) ('A' + q.answer)), q.explaination);
						assertNotNull(where, q.answerD);
					} else if (kinds[t] == 6) {
						String[] options = { q.answerA, q.answerB, q.answerC, q.answerD, q.answerE, q.answerF };
						String letters = "";
						// A multiple-choice answer holds one decimal digit per option, with A in
						// the units digit; 111 gives A, B and C, so the explanation must read
						// "ABC", each digit must be 0 or 1, each chosen option must exist and at
						// least two must be chosen.
						for (int i = 0, a = q.answer; i < 6; i++, a /= 10) {
							assertTrue(where, a % 10 <= 1);
							if (a % 10 == 1) {
								letters += (char) ('A' + i);
								assertNotNull(where, options[i]);
							}
						}
						assertEquals(where, letters, q.explaination);
						assertTrue(where, letters.length() >= 2);
						// Each multiple-choice table must hold both a four-option question and one
						// with a fifth option.
						fourOptions |= q.answerE == null;
						moreOptions |= q.answerE != null;
					} else if (kinds[t] == 2) {
						assertTrue(where, q.answer == 0 || q.answer == 1);
						// Judgement answer 0 goes with an explanation starting 正确, and answer 1
						// with 错误.
						assertTrue(where, q.explaination.startsWith(q.answer == 0 ? "正确" : "错误"));
					} else {
						assertTrue(where, q.explaination.length() > 0);
					}
				}
				if (kinds[t] == 6) {
					assertTrue(table, fourOptions && moreOptions);
				}
				// In every row, short and pinyin are lowercase letters or digits, pinyin is the
				// longer of the two, and the question is not yet in the error book.
				try (Cursor c = db.rawQuery("select short, pinyin, errorAndCollection from " + table, null)) {
					while (c.moveToNext()) {
						assertTrue(table, c.getString(0).matches("[a-z0-9]+"));
						assertTrue(table, c.getString(1).matches("[a-z0-9]+"));
						assertTrue(table, c.getString(1).length() > c.getString(0).length());
						assertEquals(table, 0, c.getInt(2));
					}
				}
			}
		}
		db.close();
	}
}
