/*
 * Drives the screen shared by fill-in, simple, discussion and case questions from the start
 * screen. It covers revealing answers, collecting, moving by swipe and by grid, resuming after
 * reopening, clearing the record, reciting and the error book. Each check reads both the screen
 * and the stored columns of the table through the base class.
 */
package com.dalbevan.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import org.junit.Test;

/**
 * Fill-in, simple, discussion and case questions, which share the blanks screens: practice,
 * recite and the error book (blanks_biandian has four questions).
 */
public class BlanksTest extends ExamTestBase {
	private static final String T = "blanks_biandian";

	/**
	 * The explanation view's visibility stands for whether the current answer is revealed.
	 */
	private static int answer(Activity a) {
		return a.findViewById(R.id.explaination).getVisibility();
	}

	@Test
	public void practiceRevealsCollectsGridsClearsAndResumes() {
		MainActivity main = start();
		blanks b = open(main, R.id.fill_blanks_biandian);
		assertEquals("变电-填空题", text(b, R.id.titlebar_title));
		assertTrue(text(b, R.id.question).startsWith("1.高压设备发生接地时"));
		assertEquals("1/4", text(b, R.id.subjectTop));
		// showAnswer toggles: the first press reveals and stores showresult 1, and the second
		// hides and stores 0; the third press leaves question 1 revealed for the grid and resume
		// checks below.
		click(b, R.id.showAnswer);
		assertEquals(View.VISIBLE, answer(b));
		assertEquals("答案：4；8", text(b, R.id.explaination));
		assertEquals(1, column(T, 1, "showresult"));
		click(b, R.id.showAnswer);
		assertEquals(View.INVISIBLE, answer(b));
		assertEquals(0, column(T, 1, "showresult"));
		click(b, R.id.showAnswer);

		// A swipe from x 700 to 100 moves to the next question, which opens hidden; going back
		// shows question 1 revealed again because its showresult was stored.
		swipe(b, R.id.scro_blanks, true);
		assertEquals(View.INVISIBLE, answer(b));
		click(b, R.id.collect);
		assertEquals("收藏成功", toast());
		assertEquals(1, column(T, 2, "errorAndCollection"));
		swipe(b, R.id.scro_blanks, false);
		assertEquals(View.VISIBLE, answer(b));
		swipe(b, R.id.scro_blanks, false);
		assertEquals("已经是第一题", toast());

		// Cell 1 takes the answered colour from its reveal, while question 2 stays default
		// although it was collected; this grid hides selectSubject_right.
		Dialog grid = grid(b);
		assertEquals(View.GONE, grid.findViewById(R.id.selectSubject_right).getVisibility());
		assertEquals(color(b, R.color.select_answered), cell(grid, 1));
		assertEquals(color(b, R.color.select_default), cell(grid, 2));
		tapCell(grid, 4);
		assertEquals("4/4", text(b, R.id.subjectTop));
		swipe(b, R.id.scro_blanks, true);
		assertEquals("已经是最后一题", toast());
		// Leaving and reopening resumes at the last question shown, 4 of 4.
		click(b, R.id.title_back);

		b = open(main, R.id.fill_blanks_biandian);
		assertEquals("4/4", text(b, R.id.subjectTop));
		grid = grid(b);
		assertEquals(color(b, R.color.select_answered), cell(grid, 1));
		// Clearing returns to question 1, hides its answer and resets showresult in the table.
		clearRecord(grid);
		assertEquals(color(b, R.color.select_default), cell(grid, 1));
		assertEquals("1/4", text(b, R.id.subjectTop));
		assertEquals(View.INVISIBLE, answer(b));
		assertEquals(0, column(T, 1, "showresult"));
	}

	/**
	 * The simple, discussion and case buttons also open blanks, each with its own table and title.
	 */
	@Test
	public void simpleDiscussAndCaseQuestionsOpenInTheFillInScreen() {
		MainActivity main = start();
		blanks simple = open(main, R.id.simple_ans_xianlu);
		assertEquals("线路-简答题", text(simple, R.id.titlebar_title));
		assertTrue(text(simple, R.id.question).startsWith("1.同杆塔架设多层电力线路"));
		blanks discuss = open(main, R.id.discuss_peidian);
		assertEquals("配电-讨论题", text(discuss, R.id.titlebar_title));
		assertEquals("1/3", text(discuss, R.id.subjectTop));
		blanks cases = open(main, R.id.case_biandian);
		click(cases, R.id.showAnswer);
		assertTrue(text(cases, R.id.explaination).startsWith("答案：一、停电不彻底"));
		assertEquals(1, column("case_biandian", 1, "showresult"));
	}

	@Test
	public void reciteShowsEachAnswerAndCollects() {
		blanks b = open(start(), R.id.case_xianlu);
		// The title bar's about button opens the recite screen, where each answer is shown without
		// pressing showAnswer.
		Blanks_recite r = open(b, R.id.titlebar_about);
		assertEquals("线路-案例题-背题", text(r, R.id.titlebar_title));
		assertEquals(View.VISIBLE, answer(r));
		assertTrue(text(r, R.id.explaination).startsWith("答案：单人巡线时"));
		swipe(r, R.id.scro_blanks, true);
		assertEquals("2/3", text(r, R.id.subjectTop));
		tapCell(grid(r), 3);
		assertTrue(text(r, R.id.question).startsWith("3.大风天气下"));
		click(r, R.id.collect);
		assertEquals(1, column("case_xianlu", 3, "errorAndCollection"));
	}

	@Test
	public void errorBookRevealsAndRemovesQuestions() {
		MainActivity main = start();
		blanks b = open(main, R.id.fill_blanks_biandian);
		click(b, R.id.collect);
		swipe(b, R.id.scro_blanks, true);
		click(b, R.id.collect);

		// Chooser index 3 is the fill-in type, and the two collected questions make the book two
		// long.
		chooseError(main, R.id.error_biandian, 3);
		blanks_error e = next(main);
		assertEquals("变电-填空题-错题", text(e, R.id.titlebar_title));
		assertEquals("1/2", text(e, R.id.subjectTop));
		click(e, R.id.showAnswer);
		assertEquals(View.VISIBLE, answer(e));
		Dialog grid = grid(e);
		assertEquals(color(e, R.color.select_answered), cell(grid, 1));
		tapCell(grid, 2);
		assertEquals("2/2", text(e, R.id.subjectTop));
		// Question 2 was never revealed in the book, so its answer starts hidden.
		assertEquals(View.INVISIBLE, answer(e));

		// removing the last shows the one before under its own number
		click(e, R.id.delect);
		assertEquals(0, column(T, 2, "errorAndCollection"));
		assertEquals("1/1", text(e, R.id.subjectTop));
		assertTrue(text(e, R.id.question).startsWith("1.高压设备发生接地时"));
		assertEquals(View.VISIBLE, answer(e));
		// Removing the only question left empties the book.
		click(e, R.id.delect);
		leavesOnceEmpty(e);
	}
}
