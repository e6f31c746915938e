/*
 * Exercises the multiple-choice screens on mult_biandian. A set of ticks is stored in
 * selectedAnswer as one decimal digit per option, with A in the units digit, so ABC is 111, ABCD
 * is 1111 and C alone is 100. A question is right only when the whole set matches. A box shows
 * only for an option the row has: question 1 has E, question 2 has neither E nor F, and question 3
 * has F.
 */
package com.dalbevan.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Test;

/**
 * Multiple choice (mult_biandian: 1 = ABCD of five options, 2 = ABC of four, 3 = ABC of six):
 * practice, recite and the error book.
 */
public class MultTest extends ExamTestBase {
	/**
	 * BOXES is indexed by letter minus 'A', the same order in which tick and ticked read the
	 * boxes.
	 */
	private static final String T = "mult_biandian";
	private static final int[] BOXES = { R.id.answerA, R.id.answerB, R.id.answerC, R.id.answerD,
			R.id.answerE, R.id.answerF };

	/**
	 * Clicks the box of each letter in turn, so "AB" clicks answerA and then answerB, each click
	 * followed by idle.
	 */
	private static void tick(Activity a, String letters) {
		for (char c : letters.toCharArray()) {
			click(a, BOXES[c - 'A']);
		}
	}

	/**
	 * Lists the checked boxes as letters in A to F order, or gives an empty string when none is
	 * checked.
	 */
	private static String ticked(Activity a) {
		String s = "";
		for (int i = 0; i < 6; i++) {
			if (((CheckBox) a.findViewById(BOXES[i])).isChecked()) {
				s += (char) ('A' + i);
			}
		}
		return s;
	}

	@Test
	public void practiceComparesWholeSetsAndHidesMissingOptions() {
		MainActivity main = start();
		Mult_sele2 m = open(main, R.id.multsele_biandian);
		assertEquals("变电-多选题", text(m, R.id.titlebar_title));
		assertEquals("E.办理工作票", text(m, R.id.answerE));
		assertEquals(View.VISIBLE, m.findViewById(R.id.answerE).getVisibility());
		assertEquals(View.GONE, m.findViewById(R.id.answerF).getVisibility());

		// three of the four right options is wrong
		tick(m, "ABC");
		// Ticks are stored as they are made, before any reveal.
		assertEquals(111, column(T, 1, "selectedAnswer"));
		click(m, R.id.showAnswer);
		assertEquals("答案：ABCD", text(m, R.id.explaination));
		// Revealing ABC against ABCD shows the missing D in the error colour, leaves the unused E
		// plain and puts the question in the error book.
		assertEquals(color(m, R.color.select_error), textColor(m, R.id.answerD));
		assertEquals(color(m, R.color.text_color), textColor(m, R.id.answerE));
		assertEquals(1, column(T, 1, "result"));
		assertEquals(1, column(T, 1, "errorAndCollection"));
		// A second press clears both the ticks and the stored choice, leaving room for a fresh
		// set.
		click(m, R.id.showAnswer);
		assertEquals("", ticked(m));
		assertEquals(-1, column(T, 1, "selectedAnswer"));
		// the whole set is right
		tick(m, "ABCD");
		assertEquals(1111, column(T, 1, "selectedAnswer"));
		click(m, R.id.showAnswer);
		assertEquals(color(m, R.color.select_right), textColor(m, R.id.answerA));
		assertEquals(0, column(T, 1, "result"));

		swipe(m, R.id.scro_mult, true);
		assertEquals("2/3", text(m, R.id.subjectTop));
		assertEquals("", ticked(m));
		assertEquals(View.GONE, m.findViewById(R.id.answerE).getVisibility());
		assertEquals(View.GONE, m.findViewById(R.id.answerF).getVisibility());
		click(m, R.id.collect);
		assertEquals("收藏成功", toast());
		assertEquals(1, column(T, 2, "errorAndCollection"));
		swipe(m, R.id.scro_mult, true);
		assertEquals(View.VISIBLE, m.findViewById(R.id.answerF).getVisibility());
		swipe(m, R.id.scro_mult, true);
		assertEquals("已经是最后一题", toast());

		Dialog grid = grid(m);
		// Grid cells take their colour from the stored result, and collecting question 2 leaves
		// its cell default.
		assertEquals(color(m, R.color.select_right), cell(grid, 1));
		assertEquals(color(m, R.color.select_default), cell(grid, 2));
		tapCell(grid, 1);
		assertEquals("ABCD", ticked(m));
		assertEquals(color(m, R.color.select_right), textColor(m, R.id.answerB));
		click(m, R.id.title_back);

		// Reopened, the screen resumes at question 1, the one last picked from the grid, with its
		// ticks and revealed answer restored.
		m = open(main, R.id.multsele_biandian);
		assertEquals("1/3", text(m, R.id.subjectTop));
		assertEquals("ABCD", ticked(m));
		assertEquals(View.VISIBLE, m.findViewById(R.id.explaination).getVisibility());
		grid = grid(m);
		clearRecord(grid);
		assertEquals("", ticked(m));
		assertEquals(-1, column(T, 1, "selectedAnswer"));
		assertEquals(-1, column(T, 1, "result"));
		assertEquals(0, column(T, 1, "showresult"));
	}

	@Test
	public void movingOnLeavesTheNextQuestionUnanswered() {
		MainActivity main = start();
		Mult_sele2 m = open(main, R.id.multsele_biandian);
		tick(m, "A");
		swipe(m, R.id.scro_mult, true);
		assertEquals(-1, column(T, 2, "selectedAnswer"));
		click(m, R.id.showAnswer);
		assertEquals(-1, column(T, 2, "selectedAnswer"));
		swipe(m, R.id.scro_mult, true);
		assertEquals(color(m, R.color.select_default), cell(grid(m), 3));
	}

	@Test
	public void anAnswerShownWithoutChoiceDoesNotLeakIntoLaterTicks() {
		Mult_sele2 m = open(start(), R.id.multsele_biandian);
		click(m, R.id.showAnswer);
		swipe(m, R.id.scro_mult, true);
		swipe(m, R.id.scro_mult, false);
		assertEquals("", ticked(m));
		assertEquals(color(m, R.color.select_error), textColor(m, R.id.answerD));
		swipe(m, R.id.scro_mult, true);
		tick(m, "C");
		assertEquals(100, column(T, 2, "selectedAnswer"));
		tick(m, "AB");
		click(m, R.id.showAnswer);
		assertEquals(0, column(T, 2, "result"));
		assertEquals(color(m, R.color.select_right), textColor(m, R.id.answerC));
	}

	@Test
	public void reciteTicksEachAnswerAndCollects() {
		Mult_sele2 m = open(start(), R.id.multsele_biandian);
		Mult_recite r = open(m, R.id.titlebar_about);
		assertEquals("变电-多选题-背题", text(r, R.id.titlebar_title));
		// Recite ticks each stored answer on arrival: ABCD on question 1 and ABC on question 2.
		assertEquals("ABCD", ticked(r));
		assertEquals("答案：ABCD", text(r, R.id.explaination));
		swipe(r, R.id.scro_mult, true);
		assertEquals("ABC", ticked(r));
		assertEquals(View.GONE, r.findViewById(R.id.answerE).getVisibility());
		tapCell(grid(r), 3);
		assertEquals("3/3", text(r, R.id.subjectTop));
		assertEquals(View.VISIBLE, r.findViewById(R.id.answerF).getVisibility());
		click(r, R.id.collect);
		assertEquals(1, column(T, 3, "errorAndCollection"));
	}

	@Test
	public void errorBookJudgesWholeSetsAndRemovesQuestions() {
		MainActivity main = start();
		Mult_sele2 m = open(main, R.id.multsele_biandian);
		click(m, R.id.showAnswer);
		swipe(m, R.id.scro_mult, true);
		click(m, R.id.collect);

		// Question 1 revealed with nothing ticked and question 2 collected make two entries for
		// chooser index 1, the multiple-choice type.
		chooseError(main, R.id.error_biandian, 1);
		Mult_sele2_error e = next(main);
		assertEquals("变电-多选题-错题", text(e, R.id.titlebar_title));
		assertEquals("1/2", text(e, R.id.subjectTop));
		// question 1 revealed without a choice, then come back to it and answer question 2
		click(e, R.id.showAnswer);
		swipe(e, R.id.scro_mult, true);
		swipe(e, R.id.scro_mult, false);
		// Revealed without a choice, question 1 shows its option A in the error colour on return.
		assertEquals(color(e, R.color.select_error), textColor(e, R.id.answerA));
		swipe(e, R.id.scro_mult, true);
		tick(e, "ABC");
		click(e, R.id.showAnswer);
		assertEquals(color(e, R.color.select_right), textColor(e, R.id.answerA));
		assertEquals(color(e, R.color.select_right), cell(grid(e), 2));

		// removing the last shows the one before under its own number
		click(e, R.id.delect);
		assertEquals(0, column(T, 2, "errorAndCollection"));
		assertEquals("1/1", text(e, R.id.subjectTop));
		assertTrue(text(e, R.id.question).startsWith("1.在电气设备上工作"));
		click(e, R.id.delect);
		leavesOnceEmpty(e);
	}
}
