/*
 * Plain data holder for one question row: text, up to six option strings, answer digits,
 * selection, result, explanation and pinyin keys; toString returns the question text.
 */
package com.dalbevan.exam;

public class Question {
	public int ID;
	public String question;
	public String answerA;
	public String answerB;
	public String answerC;
	public String answerD;
	public String answerE;
	public String answerF;
	public int answer;
	public int selectedAnswer;
	public int result;
	public int errorNum;
	public String explaination;// 答案解析
	public String pinyin;//汉字拼音
	public String short_pinyin;//短句首字母拼音
	public boolean isShow;// 是否显示答案解析
	public int showresult;
	@Override
	public String toString() {
		return question;
	}
}
