/*
 * Exercises the single choice screens against table single_biandian, which holds four questions.
 * After each UI action the tests read the database columns selectedAnswer, showresult, result and
 * errorAndCollection through column. They choose options, reveal or hide the answer, swipe between
 * questions, jump or clear through the grid dialog, leave with title_back and reopen to check the
 * saved state. They also cover recite mode and the error book. In these checks result is 0 for
 * right, 1 for wrong and -1 for not yet judged, and selectedAnswer is -1 when nothing is chosen.
 */
package com.dalbevan.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;
import android.widget.RadioGroup;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** Single choice (single_biandian: answers C, B, A, B): practice, recite and the error book. */
public class SingleTest extends ExamTestBase {
	/**
	 * Table name used by every column() read below; its rows are addressed as 1 to 4 by question
	 * number.
	 */
	private static final String T = "single_biandian";

	@Test
	public void practiceChooseRevealCollectSwipeGridAndResume() {
		MainActivity main = start();
		single_sele s = open(main, R.id.single_sele_biandian);
		assertEquals("变电-单选题", text(s, R.id.titlebar_title));
		assertTrue(text(s, R.id.question).startsWith("1.设备不停电时"));
		assertEquals("A.0.35m", text(s, R.id.answerA));
		assertEquals("1/4", text(s, R.id.subjectTop));

		// a wrong choice revealed: the right option and the answer turn red, into the error book
		click(s, R.id.answerA);
		// Option A is stored as index 0, and the choice is saved before any reveal.
		assertEquals(0, column(T, 1, "selectedAnswer"));
		click(s, R.id.showAnswer);
		assertEquals(View.VISIBLE, s.findViewById(R.id.explaination).getVisibility());
		assertEquals("答案：C", text(s, R.id.explaination));
		assertEquals(color(s, R.color.select_error), textColor(s, R.id.answerC));
		assertEquals(1, column(T, 1, "result"));
		assertEquals(1, column(T, 1, "errorAndCollection"));
		// hiding it starts the question afresh
		click(s, R.id.showAnswer);
		assertEquals(View.INVISIBLE, s.findViewById(R.id.explaination).getVisibility());
		// -1 is the RadioGroup value for no checked button, which matches the -1 stored in
		// selectedAnswer.
		assertEquals(-1, ((RadioGroup) s.findViewById(R.id.radioGroup)).getCheckedRadioButtonId());
		assertEquals(-1, column(T, 1, "selectedAnswer"));
		assertEquals(0, column(T, 1, "showresult"));
		assertEquals(-1, column(T, 1, "result"));
		// the right choice revealed turns green
		click(s, R.id.answerC);
		click(s, R.id.showAnswer);
		assertEquals(color(s, R.color.select_right), textColor(s, R.id.answerC));
		assertEquals(0, column(T, 1, "result"));

		// true swipes forward to the next question and false swipes back; subjectTop shows
		// position/total.
		swipe(s, R.id.scro_single, true);
		assertTrue(text(s, R.id.question).startsWith("2."));
		assertEquals("2/4", text(s, R.id.subjectTop));
		click(s, R.id.collect);
		assertEquals("收藏成功", toast());
		assertEquals(1, column(T, 2, "errorAndCollection"));
		swipe(s, R.id.scro_single, false);
		// The second back swipe, made from question 1, hits the first-question limit: it shows the
		// toast and leaves 1/4.
		swipe(s, R.id.scro_single, false);
		assertEquals("已经是第一题", toast());
		assertEquals("1/4", text(s, R.id.subjectTop));

		Dialog grid = grid(s);
		// Each grid cell takes the colour of its question's state. Question 2 stays default
		// because collecting it does not colour the cell.
		assertEquals(color(s, R.color.select_right), cell(grid, 1));
		assertEquals(color(s, R.color.select_default), cell(grid, 2));
		// Cells are numbered from 1. Tapping 4 jumps straight to the last question, so one forward
		// swipe then hits the end.
		tapCell(grid, 4);
		assertEquals("4/4", text(s, R.id.subjectTop));
		swipe(s, R.id.scro_single, true);
		assertEquals("已经是最后一题", toast());

		// leaving saves the place; the next visit opens there with the saved answers
		click(s, R.id.title_back);
		assertTrue(s.isFinishing());
		// Reopening from the same MainActivity brings back the saved position 4 and the right
		// answer given for question 1.
		single_sele again = open(main, R.id.single_sele_biandian);
		assertEquals("4/4", text(again, R.id.subjectTop));
		assertEquals(color(again, R.color.select_right), cell(grid(again), 1));
	}

	@Test
	public void reopenRestoresEachSavedState() {
		MainActivity main = start();
		single_sele s = open(main, R.id.single_sele_biandian);
		click(s, R.id.answerB); // question 1 wrong, revealed
		click(s, R.id.showAnswer);
		swipe(s, R.id.scro_single, true);
		click(s, R.id.answerD); // question 2 chosen, not revealed
		swipe(s, R.id.scro_single, true);
		click(s, R.id.showAnswer); // question 3 revealed without a choice
		click(s, R.id.title_back);

		s = open(main, R.id.single_sele_biandian);
		assertEquals("3/4", text(s, R.id.subjectTop));
		// Question 3 was revealed with no choice, so its correct option A is coloured as an error
		// and no button is checked.
		assertEquals(color(s, R.color.select_error), textColor(s, R.id.answerA));
		assertEquals(-1, ((RadioGroup) s.findViewById(R.id.radioGroup)).getCheckedRadioButtonId());
		assertEquals(View.VISIBLE, s.findViewById(R.id.explaination).getVisibility());
		Dialog grid = grid(s);
		assertEquals(color(s, R.color.select_error), cell(grid, 1));
		// A choice that is not yet revealed counts as answered, with a colour of its own. A reveal
		// with no choice counts as wrong.
		assertEquals(color(s, R.color.select_answered), cell(grid, 2));
		assertEquals(color(s, R.color.select_error), cell(grid, 3));
		assertEquals(color(s, R.color.select_default), cell(grid, 4));
		tapCell(grid, 2);
		assertEquals(R.id.answerD, ((RadioGroup) s.findViewById(R.id.radioGroup)).getCheckedRadioButtonId());
		assertEquals(View.INVISIBLE, s.findViewById(R.id.explaination).getVisibility());
		swipe(s, R.id.scro_single, false);
		// On question 1 the chosen B stays checked, the correct C is red, and B keeps the plain
		// text colour.
		assertEquals(R.id.answerB, ((RadioGroup) s.findViewById(R.id.radioGroup)).getCheckedRadioButtonId());
		assertEquals(color(s, R.color.select_error), textColor(s, R.id.answerC));
		assertEquals(color(s, R.color.text_color), textColor(s, R.id.answerB));
	}

	@Test
	public void clearRecordResetsEveryQuestionAndGoesBackToTheFirst() {
		MainActivity main = start();
		single_sele s = open(main, R.id.single_sele_biandian);
		click(s, R.id.answerA);
		click(s, R.id.showAnswer);
		swipe(s, R.id.scro_single, true);
		click(s, R.id.answerA);
		Dialog grid = grid(s);
		assertEquals(color(s, R.color.select_error), cell(grid, 1));
		// Clearing resets all four rows and returns to 1/4, even though question 2 was on screen.
		clearRecord(grid);
		assertEquals(color(s, R.color.select_default), cell(grid, 1));
		assertEquals("1/4", text(s, R.id.subjectTop));
		assertEquals(View.INVISIBLE, s.findViewById(R.id.explaination).getVisibility());
		for (int id = 1; id <= 4; id++) {
			assertEquals(-1, column(T, id, "selectedAnswer"));
			assertEquals(0, column(T, id, "showresult"));
			assertEquals(-1, column(T, id, "result"));
		}
		// the error book is kept
		assertEquals(1, column(T, 1, "errorAndCollection"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void reciteShowsEachAnswerAndCollects() {
		single_sele s = open(start(), R.id.single_sele_biandian);
		assertEquals("背题模式", text(s, R.id.titlebar_about));
		// Recite mode opens from the title bar's right button, the one labelled 背题模式 on the
		// practice screen.
		Single_recite r = open(s, R.id.titlebar_about);
		assertEquals("变电-单选题-背题", text(r, R.id.titlebar_title));
		// the long title stays clear of the title bar's two buttons
		Rect title = bounds(r, R.id.titlebar_title);
		assertFalse(Rect.intersects(title, bounds(r, R.id.title_back)));
		assertFalse(Rect.intersects(title, bounds(r, R.id.titlebar_about)));
		// Recite mode checks the correct option itself, following the key C, B, A, B through the
		// questions.
		assertEquals(R.id.answerC, ((RadioGroup) r.findViewById(R.id.radioGroup)).getCheckedRadioButtonId());
		assertEquals("答案：C", text(r, R.id.explaination));
		assertEquals(View.VISIBLE, r.findViewById(R.id.explaination).getVisibility());
		swipe(r, R.id.scro_single, true);
		assertEquals(R.id.answerB, ((RadioGroup) r.findViewById(R.id.radioGroup)).getCheckedRadioButtonId());
		tapCell(grid(r), 3);
		assertEquals("3/4", text(r, R.id.subjectTop));
		assertEquals(R.id.answerA, ((RadioGroup) r.findViewById(R.id.radioGroup)).getCheckedRadioButtonId());
		// Collecting in recite mode writes the same errorAndCollection column that practice uses.
		click(r, R.id.collect);
		assertEquals("收藏成功", toast());
		assertEquals(1, column(T, 3, "errorAndCollection"));
		click(r, R.id.title_back);
		assertTrue(r.isFinishing());
	}

	@Test
	public void errorBookListsMarkedQuestionsAndRemovesThem() {
		MainActivity main = start();
		// Choice 0 leads to the single choice error book, as the single_sele_error started later
		// shows. With nothing marked it only shows a toast.
		chooseError(main, R.id.error_biandian, 0);
		assertEquals("目前没有错题", toast());
		assertNull(shadowOf(main).getNextStartedActivity());

		single_sele s = open(main, R.id.single_sele_biandian);
		click(s, R.id.showAnswer); // revealed without a choice: wrong
		swipe(s, R.id.scro_single, true);
		swipe(s, R.id.scro_single, true);
		// Question 3 enters the book by being collected alone, so the book holds questions 1 and
		// 3, hence 1/2.
		click(s, R.id.collect);
		click(s, R.id.title_back);

		chooseError(main, R.id.error_biandian, 0);
		single_sele_error e = next(main);
		assertEquals("变电-单选题-错题", text(e, R.id.titlebar_title));
		assertEquals("1/2", text(e, R.id.subjectTop));
		assertTrue(text(e, R.id.question).startsWith("1.设备不停电时"));
		click(e, R.id.answerC);
		click(e, R.id.showAnswer);
		assertEquals(color(e, R.color.select_right), textColor(e, R.id.answerC));
		// Deleting clears errorAndCollection, and the remaining entry is shown as 1/1 with its
		// question text renumbered from 1.
		click(e, R.id.delect);
		assertEquals(0, column(T, 1, "errorAndCollection"));
		assertEquals("1/1", text(e, R.id.subjectTop));
		assertTrue(text(e, R.id.question).startsWith("1.停电拉闸"));
		click(e, R.id.delect);
		// Deleting the last entry shows an alert instead of a toast and finishes the screen.
		assertEquals("目前没有错题", alert());
		assertTrue(e.isFinishing());
	}

	@Test
	public void removingTheLastErrorShowsThePreviousUnderItsOwnNumber() {
		MainActivity main = start();
		single_sele s = open(main, R.id.single_sele_biandian);
		click(s, R.id.collect);
		swipe(s, R.id.scro_single, true);
		click(s, R.id.collect);
		chooseError(main, R.id.error_biandian, 0);
		single_sele_error e = next(main);
		// Deleting the entry at 2/2 falls back to the one before it, shown as 1/1.
		swipe(e, R.id.scro_single, true);
		assertEquals("2/2", text(e, R.id.subjectTop));
		click(e, R.id.delect);
		assertEquals("1/1", text(e, R.id.subjectTop));
		assertTrue(text(e, R.id.question).startsWith("1.设备不停电时"));
		click(e, R.id.delect);
		leavesOnceEmpty(e);
	}

	/**
	 * Screen rectangle of a view, built from its top-left on screen plus its width and height. For
	 * example, a view at (10,20) sized 100x40 gives (10,20,110,60).
	 */
	private static Rect bounds(Activity a, int id) {
		View v = a.findViewById(id);
		int[] at = new int[2];
		v.getLocationOnScreen(at);
		return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
	}
}
