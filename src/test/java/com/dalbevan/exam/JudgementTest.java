/*
 * Exercises the judgement screens on judgement_biandian, whose options are answerA for 正确 (answer
 * 0) and answerB for 错误 (answer 1). The stored selectedAnswer follows the option index, and result
 * is 0 for right and 1 for wrong. A wrong answer also puts the question in the error book.
 */
package com.dalbevan.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioGroup;

import org.junit.Test;

/** Judgement (judgement_biandian: 正确, 正确, 错误, 正确): practice, recite and the error book. */
public class JudgementTest extends ExamTestBase {
	private static final String T = "judgement_biandian";

	/**
	 * Returns -1 when no option is checked.
	 */
	private static int checked(android.app.Activity a) {
		return ((RadioGroup) a.findViewById(R.id.radioGroup)).getCheckedRadioButtonId();
	}

	@Test
	public void practiceJudgesKeepsRightAnswersAndResumes() {
		MainActivity main = start();
		judgement j = open(main, R.id.judgement_biandian);
		assertEquals("变电-判断题", text(j, R.id.titlebar_title));
		assertEquals("正确", text(j, R.id.answerA));
		assertEquals("错误", text(j, R.id.answerB));
		assertEquals("1/4", text(j, R.id.subjectTop));

		// Choosing 错误 on question 1, whose answer is 正确, and then revealing gives result 1, shows
		// answerA in the error colour and sets errorAndCollection.
		click(j, R.id.answerB);
		assertEquals(1, column(T, 1, "selectedAnswer"));
		click(j, R.id.showAnswer);
		assertEquals("答案：正确", text(j, R.id.explaination));
		assertEquals(color(j, R.color.select_error), textColor(j, R.id.answerA));
		assertEquals(1, column(T, 1, "result"));
		assertEquals(1, column(T, 1, "errorAndCollection"));
		// A second press clears the choice both on screen and in selectedAnswer, so the question
		// can be answered again.
		click(j, R.id.showAnswer);
		assertEquals(-1, checked(j));
		assertEquals(-1, column(T, 1, "selectedAnswer"));
		click(j, R.id.answerA);
		click(j, R.id.showAnswer);
		assertEquals(color(j, R.color.select_right), textColor(j, R.id.answerA));
		assertEquals(0, column(T, 1, "result"));

		// Question 2 is collected here, and the reopened grid must still show its cell in the
		// default colour.
		swipe(j, R.id.scro_judgement, true);
		assertTrue(text(j, R.id.question).startsWith("2.高压设备发生接地时"));
		click(j, R.id.collect);
		assertEquals(1, column(T, 2, "errorAndCollection"));
		swipe(j, R.id.scro_judgement, false);
		swipe(j, R.id.scro_judgement, false);
		assertEquals("已经是第一题", toast());
		tapCell(grid(j), 4);
		swipe(j, R.id.scro_judgement, true);
		assertEquals("已经是最后一题", toast());
		click(j, R.id.title_back);

		// a right answer is still right after reopening
		j = open(main, R.id.judgement_biandian);
		// After reopening, the screen resumes at 4 of 4, and question 1 keeps its right colour
		// from the stored result.
		assertEquals("4/4", text(j, R.id.subjectTop));
		Dialog grid = grid(j);
		assertEquals(color(j, R.color.select_right), cell(grid, 1));
		assertEquals(color(j, R.color.select_default), cell(grid, 2));
		// Clearing resets result to -1 and showresult to 0, and returns to an unchecked question
		// 1.
		clearRecord(grid);
		assertEquals(color(j, R.color.select_default), cell(grid, 1));
		assertEquals("1/4", text(j, R.id.subjectTop));
		assertEquals(-1, checked(j));
		assertEquals(-1, column(T, 1, "result"));
		assertEquals(0, column(T, 1, "showresult"));
	}

	@Test
	public void reciteChecksEachAnswerAndCollects() {
		judgement j = open(start(), R.id.judgement_biandian);
		Judgement_recite r = open(j, R.id.titlebar_about);
		assertEquals("变电-判断题-背题", text(r, R.id.titlebar_title));
		// Recite checks each stored answer: A for question 1 and B for question 3.
		assertEquals(R.id.answerA, checked(r));
		tapCell(grid(r), 3);
		assertEquals(R.id.answerB, checked(r));
		assertTrue(text(r, R.id.explaination).startsWith("答案：错误。"));
		assertEquals(View.VISIBLE, r.findViewById(R.id.explaination).getVisibility());
		swipe(r, R.id.scro_judgement, true);
		assertEquals("4/4", text(r, R.id.subjectTop));
		click(r, R.id.collect);
		assertEquals(1, column(T, 4, "errorAndCollection"));
	}

	@Test
	public void errorBookJudgesAndRemovesQuestions() {
		MainActivity main = start();
		judgement j = open(main, R.id.judgement_biandian);
		click(j, R.id.answerB);
		click(j, R.id.showAnswer);
		// Question 1 answered wrong and question 3 collected make two entries for chooser index 2,
		// the judgement type.
		tapCell(grid(j), 3);
		click(j, R.id.collect);

		chooseError(main, R.id.error_biandian, 2);
		judgement_error e = next(main);
		assertEquals("变电-判断题-错题", text(e, R.id.titlebar_title));
		assertEquals("1/2", text(e, R.id.subjectTop));
		// The book opens with no option checked, though question 1 was answered 错误 on the practice
		// screen.
		assertEquals(-1, checked(e));
		click(e, R.id.answerA);
		click(e, R.id.showAnswer);
		assertEquals(color(e, R.color.select_right), textColor(e, R.id.answerA));
		swipe(e, R.id.scro_judgement, true);
		assertTrue(text(e, R.id.question).startsWith("2.验电前"));
		// Revealing without a choice shows the right option 错误, and later its grid cell, in the
		// error colour.
		click(e, R.id.showAnswer);
		assertEquals(color(e, R.color.select_error), textColor(e, R.id.answerB));
		assertEquals(color(e, R.color.select_error), cell(grid(e), 2));
		// The book's second question is row 3, so that row's errorAndCollection goes back to 0.
		click(e, R.id.delect);
		assertEquals(0, column(T, 3, "errorAndCollection"));
		assertEquals("1/1", text(e, R.id.subjectTop));
		assertTrue(text(e, R.id.question).startsWith("1.严禁带负荷"));
		click(e, R.id.delect);
		leavesOnceEmpty(e);
	}
}
