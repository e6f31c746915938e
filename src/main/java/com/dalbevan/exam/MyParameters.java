/*
 * Shared constants: the on-device folder and file name of the question database, and string keys
 * naming each question-bank type.
 */
package com.dalbevan.exam;

public class MyParameters {
	//Database Layout
	public static final String DB_PATH = "/data/data/com.dalbevan.exam/databases/";
	public static final String DB_NAME = "tiku.db";
	// 题库的方式
	public static final String MULT = "mult";
	public static final String SINGLE = "single";
	public static final String JUDGEMENT = "judgement";
	public static final String BLANKS = "blanks";
	public static final String SIMPLE = "simple";
	public static final String CASE = "case";
	public static final String DISCUSS = "discuss";

}
