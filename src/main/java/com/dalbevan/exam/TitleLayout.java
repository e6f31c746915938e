/*
 * A custom title bar view that inflates the titlebar layout into itself and makes its about button
 * show a dialog describing the question banks.
 */
package com.dalbevan.exam;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class TitleLayout extends LinearLayout {

	public TitleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.titlebar, this);
		Button title_about = (Button) findViewById(R.id.titlebar_about);
		title_about.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cast needs the view to be inflated with an Activity context and throws
				// ClassCastException otherwise.
				new AlertDialog.Builder((Activity) getContext())
				.setTitle("关于")
				.setMessage("安规题库：变电、线路、配电\n "
						+ "如你的题库不同，可将题库发送至邮箱（quizbank@mail.example） \n"
						+ "免费帮你制作哈")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();

			}
		});
	}

}
