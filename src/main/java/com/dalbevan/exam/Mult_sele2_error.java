/*
 * Shows the multiple-choice questions flagged with errorAndCollection = 1 in a given table, one at
 * a time, and lets the user answer, reveal, move between and unflag them. onCreate loads the
 * flagged rows into list and wires six check boxes. Their listener encodes the ticks as decimal
 * digits into the current question's selectedAnswer. onCreate also sets up the show-answer,
 * delete, number-grid and swipe handlers. Moving to a question sets current first, then
 * toShowQuestion resets the screen and, when moving, toRecoverQuestionState redraws the stored
 * choice and result. Answer state lives only in memory; the database is written only to set or
 * clear the flag.
 */
package com.dalbevan.exam;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnGestureListener so the GestureDetector built in onCreate can call back onFling; the
 * other callbacks do nothing.
 */
public class Mult_sele2_error extends Activity implements GestureDetector.OnGestureListener {
	/**
	 * Each of these six fields is 0 or 1 for whether box A to F is ticked. The listener combines
	 * them as decimal digits, A in the units place up to F in the hundred-thousands place, so
	 * ticking A and C gives 101.
	 */
	private int num_answerA;// 多选题答案判断
	private int num_answerB;
	private int num_answerC;
	private int num_answerD;
	private int num_answerE;
	private int num_answerF;
	/**
	 * Indexes 0 to 5 map to options A to F; the same order is used when decoding answers and
	 * selections.
	 */
	private CheckBox[] checkBox;

	private TextView tv_title, tv_question;
	private Button title_about;// about
	// 1.返回 2.收藏 3.删除错题 4.显示答案 5.标题栏返回
	private Button btn_back, btn_collct, btn_delect, btn_showAnswer,
			title_back;

	private TextView subjectTop, tv_explaination_pr;// 题数显示,答案显示
	private RelativeLayout subject;// 选择题号
	// 获取数据库信息
	private SQLiteDatabase mydb;
	private DBHelper myhelper;
	private String db_path, db_name, sele_table_name, table_name;
	private String title_name;// 获取创建标题的字符串
	private String[] data;// 传递的数据

	private Question q;// 题目
	/**
	 * Index into list of the question on screen. The check-box listener writes to
	 * list.get(current), so current must be updated before the boxes are changed for a new
	 * question.
	 */
	private int current = 0;// 当前题目下标

	/**
	 * Holds list.size() for the swipe bounds; the delete handler lowers it when a question is
	 * removed and others remain.
	 */
	private int count;// 做题总数

	private List<Question> list;// 做题列表
	/**
	 * The 1-based number shown in the counter and before the question text, kept equal to current
	 * + 1.
	 */
	private int num;// 用来累积题号

	/**
	 * Rows read from the database; list starts as a copy of it, and navigation and deletion work
	 * on list.
	 */
	private ArrayList<Question> wrongList;// 存放错题

	// 滑动
	private GestureDetector detector;
	private ScrollView scrollView;

	// 选择题号
	private ArrayList<Digital> listNum = new ArrayList<Digital>();
	// 题号按钮
	class Myadapter extends ArrayAdapter<Digital> {
		@SuppressLint("ResourceAsColor")
		public Myadapter(Context context, int resource, List<Digital> objects) {
			super(context, resource, objects);
			this.resourceId = resource;
		}

		private int resourceId;

		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Digital digital = getItem(position);
			View view;
			ViewHolder viewHolder;
			// Reuses convertView and its ViewHolder when the grid offers one, so findViewById runs
			// only for newly inflated cells.
			if (convertView == null) {
				view = LayoutInflater.from(getContext()).inflate(resourceId,
						null);
				viewHolder = new ViewHolder();
				viewHolder.digitalView = (TextView) view
						.findViewById(R.id.textView1);
				view.setTag(viewHolder);
			} else {
				view = convertView;
				viewHolder = (ViewHolder) view.getTag();
			}
			viewHolder.digitalView.setText("" + digital.getId());
			// A choice with result 0 is right. Result 1 is an error whether or not anything was
			// chosen, since revealing an unanswered question sets 1. A choice with result -1 means
			// answered but not revealed. Anything else uses the default colour.
			if (digital.getSelectAnswer() != -1 && digital.getResult() == 0) {// 答对
				viewHolder.digitalView.setBackgroundResource(R.color.select_right);
			} else if ((digital.getSelectAnswer() != -1 && digital.getResult() == 1)
					|| (digital.getSelectAnswer() == -1 && digital.getResult() == 1)) {// 答错或未答好
				viewHolder.digitalView
				.setBackgroundResource(R.color.select_error);
			} else if (digital.getSelectAnswer() != -1
					&& digital.getResult() == -1) {// 做过题但未显示结果
				viewHolder.digitalView
				.setBackgroundResource(R.color.select_answered);
			} else
				viewHolder.digitalView
				.setBackgroundResource(R.color.select_default);
			return view;
		}

		class ViewHolder {
			TextView digitalView;
		}
	}

	private GridView gridView;




	/**
	 * Kept in a field so the grid's item click handler can cancel the dialog that holds the grid.
	 */
	private AlertDialog dialog;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mult_sele2);
		SysApplication.getInstance().addActivity(this);

		// 获取题库类型
		data = getIntent().getStringArrayExtra("intent_data");
		// The intent must carry a string array of at least five entries, or the indexing fails;
		// table_name picks the question table and title_name feeds the title bar.
		db_path = data[0];
		sele_table_name = data[1];
		db_name = data[2];
		table_name = data[3];
		title_name = data[4];

		// 执行查询操作，获得查找数据
		wrongList = new ArrayList<>();
		myhelper = new DBHelper(this);
		// Writable because the delete and show-answer handlers update the errorAndCollection flag;
		// the helper is closed in onDestroy.
		mydb = myhelper.getWritableDatabase();
		// Only rows whose errorAndCollection equals 1 are read, in the order the query returns
		// them.
		Cursor cursor = mydb.query(table_name, new String[] { "ID", "question",
				"answerA", "answerB", "answerC", "answerD", "answerE",
				"answerF", "answer", "explaination" }, "errorAndCollection=?",
				new String[] { String.valueOf(1) }, null, null, null);
		while (cursor.moveToNext()) {
			Question qtemp = new Question();
			qtemp.ID = cursor.getInt(cursor.getColumnIndex("ID"));
			qtemp.question = cursor.getString(cursor.getColumnIndex("question"));
			qtemp.answerA = cursor.getString(cursor.getColumnIndex("answerA"));
			qtemp.answerB = cursor.getString(cursor.getColumnIndex("answerB"));
			qtemp.answerC = cursor.getString(cursor.getColumnIndex("answerC"));
			qtemp.answerD = cursor.getString(cursor.getColumnIndex("answerD"));
			qtemp.answerE = cursor.getString(cursor.getColumnIndex("answerE"));
			qtemp.answerF = cursor.getString(cursor.getColumnIndex("answerF"));
			qtemp.answer = cursor.getInt(cursor.getColumnIndex("answer"));
			qtemp.explaination = cursor.getString(cursor
					.getColumnIndex("explaination"));
			// Each loaded question starts unanswered (-1), with no result shown and result -1,
			// which the grid draws in the default colour.
			qtemp.selectedAnswer = -1;
			qtemp.showresult = 0;
			qtemp.result = -1;
			qtemp.isShow = false;
			wrongList.add(qtemp);
		}
		cursor.close();

		// 自定义标题
		tv_title = (TextView) findViewById(R.id.titlebar_title);
		tv_title.setText(title_name);

		// 题目
		tv_question = (TextView) findViewById(R.id.question);

		// 关于
		title_about = (Button) findViewById(R.id.titlebar_about);
		// The title-bar button is relabelled and, like title_back, just closes this screen.
		title_about.setText("返回练习");
		title_about.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 选项的状态
		num_answerA = 0;
		num_answerB = 0;
		num_answerC = 0;
		num_answerD = 0;
		num_answerE = 0;
		num_answerF = 0;

		/**
		 * 选择的答案的复选框赋值
		 */
		// 所有答案复选框
		checkBox = new CheckBox[6];
		checkBox[0] = (CheckBox) findViewById(R.id.answerA);
		checkBox[1] = (CheckBox) findViewById(R.id.answerB);
		checkBox[2] = (CheckBox) findViewById(R.id.answerC);
		checkBox[3] = (CheckBox) findViewById(R.id.answerD);
		checkBox[4] = (CheckBox) findViewById(R.id.answerE);
		checkBox[5] = (CheckBox) findViewById(R.id.answerF);
		// 答案复选框点击事件的监听器
		class CheckBoxListener implements CompoundButton.OnCheckedChangeListener {
			// 实现接口的方法
			@Override
			public void onCheckedChanged(CompoundButton boxView, boolean ischecked) {
				// Each box sets only its own digit flag and the others keep their values, so the
				// flags follow the tick state.
				if (boxView.getId() == R.id.answerA) {
					if (ischecked == true) {
						num_answerA = 1;
					} else {
						num_answerA = 0;
					}
				} else if (boxView.getId() == R.id.answerB) {
					if (ischecked == true) {
						num_answerB = 1;
					} else {
						num_answerB = 0;
					}
				} else if (boxView.getId() == R.id.answerC) {
					if (ischecked == true) {
						num_answerC = 1;
					} else {
						num_answerC = 0;
					}
				} else if (boxView.getId() == R.id.answerD) {
					if (ischecked == true) {
						num_answerD = 1;
					} else {
						num_answerD = 0;
					}
				} else if (boxView.getId() == R.id.answerE) {
					if (ischecked == true) {
						num_answerE = 1;
					} else {
						num_answerE = 0;
					}
				} else if (boxView.getId() == R.id.answerF) {
					if (ischecked == true) {
						num_answerF = 1;
					} else {
						num_answerF = 0;
					}
				}

				// Recomputed on every tick change, including those caused by setChecked in code.
				// For example, ticking B and D gives 1000 + 10 = 1010; with no box ticked the
				// value is 0, not -1.
				list.get(current).selectedAnswer = num_answerF * 100000
						+ num_answerE * 10000 + num_answerD * 1000
						+ num_answerC * 100 + num_answerB * 10 + num_answerA;
			}
		}
		// 为所有复选框设置监听器
		checkBox[0].setOnCheckedChangeListener(new CheckBoxListener());
		checkBox[1].setOnCheckedChangeListener(new CheckBoxListener());
		checkBox[2].setOnCheckedChangeListener(new CheckBoxListener());
		checkBox[3].setOnCheckedChangeListener(new CheckBoxListener());
		checkBox[4].setOnCheckedChangeListener(new CheckBoxListener());
		checkBox[5].setOnCheckedChangeListener(new CheckBoxListener());

		// 功能区
		btn_delect = (Button) findViewById(R.id.delect);
		title_back = (Button) findViewById(R.id.title_back);
		tv_explaination_pr = (TextView) findViewById(R.id.explaination);
		btn_showAnswer = (Button) findViewById(R.id.showAnswer);
		subjectTop = (TextView) findViewById(R.id.subjectTop);
		btn_back = (Button) findViewById(R.id.back);
		btn_collct = (Button) findViewById(R.id.collect);
		// 收藏与消除错题处理
		btn_back.setVisibility(View.GONE);
		btn_collct.setVisibility(View.GONE);
		btn_delect.setVisibility(View.VISIBLE);
		subject = (RelativeLayout) findViewById(R.id.selectSubject);
		current = 0;

		// 题库循环练习
		list = new ArrayList<Question>();
		for (int i = 0; i < wrongList.size(); i++) {
			list.add(wrongList.get(i));
		}
		// count starts equal to the number of flagged questions loaded.
		count = list.size();// 获取题库列表加入的次数
		// 题号累积，题号显示
		num = current + 1;

		subjectTop.setText(num + "/" + list.size());

		// With no flagged row left, as when the screen is turned after its last question was
		// removed, there is nothing to show.
		if (list.size() == 0) {
			Toast.makeText(this, "目前没有错题", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		// 第一题预加载
		q = list.get(current);
		toShowQuestion();

		// 滑动切换题目定义
		detector = new GestureDetector(this, this);
		scrollView = (ScrollView) findViewById(R.id.scro_mult);
		scrollView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Every touch on the scroll view is fed to the detector, and the detector's return
				// value is passed on as the touch result.
				return detector.onTouchEvent(arg1);
			}
		});

		// 返回
		title_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		subject.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("ResourceAsColor")
			@Override
			public void onClick(View arg0) {

				LayoutInflater li = getLayoutInflater();
				View vs = li.inflate(R.layout.select_subject, null);// 获取布局
				// 找到清除记录布局
				LinearLayout clearLayout = (LinearLayout) vs
						.findViewById(R.id.clearlayout);
				// 将清除记录布局设置成不显示
				clearLayout.setVisibility(View.GONE);

				// 数据库中做题作对情况显示
				listNum.clear();
				for (int k = 0; k < list.size(); k++) {
					Digital digital = new Digital(k + 1,
							list.get(k).selectedAnswer, list.get(k).result);
					listNum.add(digital);
				}

				// The dialog is shown before its window is sized. Its width becomes 90% of the
				// screen, for example 972 pixels on a 1080-pixel screen, and the inflated grid
				// layout becomes its content.
				dialog = new AlertDialog.Builder(Mult_sele2_error.this).create();
				dialog.show();
				Window dialogWindow = dialog.getWindow();
				int screenWidth = getResources().getDisplayMetrics().widthPixels;
				WindowManager.LayoutParams p = dialogWindow
						.getAttributes();
				p.width = (int) (screenWidth * 0.90);
				dialogWindow.setAttributes(p);
				dialog.getWindow().setContentView(vs);

				Myadapter adapter = new Myadapter(Mult_sele2_error.this,
						R.layout.item_gridview, listNum);
				gridView = (GridView) vs.findViewById(R.id.gridView1);
				gridView.setAdapter(adapter);

				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {

						dialog.cancel();
						Digital digital = listNum.get(position);
						// Grid ids are 1-based, so id 3 selects index 2. current is set before
						// toShowQuestion so that unticking boxes writes to the chosen question.
						current = digital.getId() - 1;
						num = current + 1;
						subjectTop.setText(num + "/" + list.size());
						q = list.get(current);
						toShowQuestion();
						// 存在选择答案
						toRecoverQuestionState();
					}

				});

			}
		});

		btn_delect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Clears the flag in the database for the current question's ID, then removes the
				// question from the in-memory list; the three branches below choose what to show
				// next.
				ContentValues values = new ContentValues();
				String t = String.valueOf(list.get(current).ID);
				values.put("errorAndCollection", 0);
				mydb.update(table_name, values, "id=?", new String[] { t });

				list.remove(current);

				// 删除的是最后一题时，显示前一题
				if ((list.size()) > 0 && (current == (count - 1))) {
					q = list.get(current - 1);
					current = current - 1;
					num = current + 1;
					toShowQuestion();
					toRecoverQuestionState();
					count = count - 1;
					subjectTop.setText(num + "/" + list.size());
				} else if ((list.size()) == 0) {// 错题已全部删除时
					num = 0;
					subjectTop.setText(num + "/" + list.size());
					// 建立builder，用来在消除全部记录后提示
					AlertDialog.Builder builder = new AlertDialog.Builder(
							Mult_sele2_error.this);
					builder.setTitle("提示").setMessage("目前没有错题")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0,
													int arg1) {
									finish();
								}
							})
							.setOnCancelListener(new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
									finish();
								}
							}).show();
				} else if (list.size() > 0) {
					q = list.get(current);
					toShowQuestion();
					toRecoverQuestionState();
					count = count - 1;
					num = current + 1;
					subjectTop.setText(num + "/" + list.size());
				}
			}
		});

		btn_showAnswer.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("ResourceAsColor")
			@Override
			public void onClick(View v) {
				// Each press flips between revealing and hiding the answer for the current
				// question.
				q.isShow = !q.isShow;

				if (q.isShow == false) {// 隐藏
					ColorStateList _colorList = getResources()
							.getColorStateList(R.color.text_color);
					// Unticking fires the listener, which rewrites selectedAnswer, so it is set to
					// -1 only after this loop; the question returns to its unanswered state.
					for(int i=0;i<6;i++){
						checkBox[i].setTextColor(_colorList);
						checkBox[i].setChecked(false);
					}

					q.selectedAnswer = -1;
					q.showresult = 0;
					q.result = -1;

					tv_explaination_pr.setVisibility(View.INVISIBLE);
				} else {// 显示答案
					q.showresult = 1;
					// Only an exact match of the encoded numbers counts. Answer 11 (A and B)
					// against selection 1 (A only) is wrong, with no partial credit.
					if (q.answer == q.selectedAnswer) {// 选择正确
						q.result = 0;
						ColorStateList _colorList = getResources()
								.getColorStateList(R.color.select_right);
						// Each digit of answer is picked out with modulo and division. For 10100,
						// % 1000 / 100 gives 1 for C and % 100000 / 10000 gives 1 for E, so those
						// two boxes are coloured.
						if (q.answer % 10 == 1) {
							checkBox[0].setTextColor(_colorList);
						}
						if (q.answer % 100 / 10 == 1) {
							checkBox[1].setTextColor(_colorList);
						}
						if (q.answer % 1000 / 100 == 1) {
							checkBox[2].setTextColor(_colorList);
						}
						if (q.answer % 10000 / 1000 == 1) {
							checkBox[3].setTextColor(_colorList);
						}
						if (q.answer % 100000 / 10000 == 1) {
							checkBox[4].setTextColor(_colorList);
						}
						if (q.answer / 100000 == 1) {
							checkBox[5].setTextColor(_colorList);
						}



						tv_explaination_pr.setText("答案：" + q.explaination);
						tv_explaination_pr.setTextColor(_colorList);
						tv_explaination_pr.setVisibility(View.VISIBLE);
					} else {// 答错
						q.result = 1;
						ColorStateList _colorList = getResources()
								.getColorStateList(R.color.select_error);
						if (q.answer % 10 == 1) {
							checkBox[0].setTextColor(_colorList);
						}
						if (q.answer % 100 / 10 == 1) {
							checkBox[1].setTextColor(_colorList);
						}
						if (q.answer % 1000 / 100 == 1) {
							checkBox[2].setTextColor(_colorList);
						}
						if (q.answer % 10000 / 1000 == 1) {
							checkBox[3].setTextColor(_colorList);
						}
						if (q.answer % 100000 / 10000 == 1) {
							checkBox[4].setTextColor(_colorList);
						}
						if (q.answer / 100000 == 1) {
							checkBox[5].setTextColor(_colorList);
						}

						tv_explaination_pr.setText("答案：" + q.explaination);
						tv_explaination_pr.setTextColor(_colorList);
						tv_explaination_pr.setVisibility(View.VISIBLE);

						// A wrong reveal sets the row's flag to 1 again, matched by ID.
						ContentValues values = new ContentValues();
						String t = String
								.valueOf(list.get(current).ID);

						values.put(
								"errorAndCollection",
								1);
						mydb.update(table_name, values, "ID=?",
								new String[] { t });
					}
				}

			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onDestroy() {
		// Releases the database opened in onCreate; this also runs after the early finish when no
		// rows were flagged.
		super.onDestroy();
		myhelper.close();
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	// 左右滑动
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
						   float velocityY) {
		// Distances are in pixels; a minimum speed of 0 accepts any non-zero horizontal velocity.
		final float FLING_MIN_DISTANCE = 120;// 移动最小距离
		final float FLING_MIN_VELOCITY = 0;// 移动最小速度
		// A finger moving right to left by more than 120 pixels, for example from x 400 to x 250,
		// shows the next question; the opposite direction shows the previous one.
		if ((e1.getX() - e2.getX() > FLING_MIN_DISTANCE)
				&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {// Fling left
			// count, not list.size(), bounds the move; at the last index only the toast appears.
			if (current == count - 1) {
				Toast.makeText(this, "已经是最后一题", Toast.LENGTH_SHORT).show();
			}
			if (current < count - 1) {
				current++;
				num = current + 1;
				subjectTop.setText(num + "/" + list.size());
				q = list.get(current);
				toShowQuestion();
				toRecoverQuestionState();
			}
		} else if ((e2.getX() - e1.getX() > FLING_MIN_DISTANCE)
				&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {// Fling right
			if (current == 0) {
				Toast.makeText(this, "已经是第一题", Toast.LENGTH_SHORT).show();
			}
			if (current > 0) {
				current--;
				num = current + 1;
				subjectTop.setText(num + "/" + list.size());
				q = list.get(current);
				toShowQuestion();
				toRecoverQuestionState();
			}
		}
		// Returns false even when the question changed.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {

	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
							float arg3) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

	// 恢复当前题目的选择与结果显示状态
	private void toRecoverQuestionState() {
		// Three cases, chosen by whether anything was chosen and whether the result is shown. With
		// nothing chosen and no result shown, the screen cleared by toShowQuestion stays as it is.
		if (q.selectedAnswer != -1 && q.showresult == 0) {// 做过题但没点结果
			// Decoding comes before ticking because each setChecked(true) fires the listener,
			// which rebuilds selectedAnswer from all six flags. For 101 the flags F to A become
			// 0,0,0,1,0,1 and boxes A and C are ticked.
			num_answerF = q.selectedAnswer / 100000;
			num_answerE = (q.selectedAnswer % 100000) / 10000;
			num_answerD = (q.selectedAnswer % 10000) / 1000;
			num_answerC = (q.selectedAnswer % 1000) / 100;
			num_answerB = (q.selectedAnswer % 100) / 10;
			num_answerA = q.selectedAnswer % 10;
			if (num_answerA == 1) {
				checkBox[0].setChecked(true);
			}

			if (num_answerB == 1) {
				checkBox[1].setChecked(true);
			}

			if (num_answerC == 1) {
				checkBox[2].setChecked(true);
			}

			if (num_answerD == 1) {
				checkBox[3].setChecked(true);
			}

			if (num_answerE == 1) {
				checkBox[4].setChecked(true);

			}
			if (num_answerF == 1) {
				checkBox[5].setChecked(true);
			}



		} else if (q.selectedAnswer != -1 && q.showresult == 1) {
			// 做过题并点了结果
			// 颜色切换

			if (q.result == 1) {// 答错
				// Wrong result: the user's ticks are restored, but the error colour goes on the
				// correct options decoded from answer, not on the ticked ones.
				ColorStateList _colorList = getResources().getColorStateList(
						R.color.select_error);
				num_answerF = q.selectedAnswer / 100000;
				num_answerE = (q.selectedAnswer % 100000) / 10000;
				num_answerD = (q.selectedAnswer % 10000) / 1000;
				num_answerC = (q.selectedAnswer % 1000) / 100;
				num_answerB = (q.selectedAnswer % 100) / 10;
				num_answerA = q.selectedAnswer % 10;
				if (num_answerA == 1) {
					checkBox[0].setChecked(true);
				}

				if (num_answerB == 1) {
					checkBox[1].setChecked(true);
				}

				if (num_answerC == 1) {
					checkBox[2].setChecked(true);
				}

				if (num_answerD == 1) {
					checkBox[3].setChecked(true);
				}
				if (num_answerE == 1) {
					checkBox[4].setChecked(true);
				}
				if (num_answerF == 1) {
					checkBox[5].setChecked(true);
				}
				if (q.answer % 10 == 1) {
					checkBox[0].setTextColor(_colorList);
				}
				if (q.answer % 100 / 10 == 1) {
					checkBox[1].setTextColor(_colorList);
				}
				if (q.answer % 1000 / 100 == 1) {
					checkBox[2].setTextColor(_colorList);
				}
				if (q.answer % 10000 / 1000 == 1) {
					checkBox[3].setTextColor(_colorList);
				}
				if (q.answer % 100000 / 10000 == 1) {
					checkBox[4].setTextColor(_colorList);
				}
				if (q.answer  / 100000 == 1) {
					checkBox[5].setTextColor(_colorList);
				}

				tv_explaination_pr.setText("答案：" + list.get(current).explaination);
				tv_explaination_pr.setTextColor(_colorList);
				tv_explaination_pr.setVisibility(View.VISIBLE);

			} else {// 答对

				// Result 0 was set when the ticks matched answer, so here the ticked boxes
				// themselves are coloured instead of decoding answer.
				ColorStateList _colorList = getResources().getColorStateList(
						R.color.select_right);
				num_answerF = q.selectedAnswer / 100000;
				num_answerE = (q.selectedAnswer % 100000) / 10000;
				num_answerD = (q.selectedAnswer % 10000) / 1000;
				num_answerC = (q.selectedAnswer % 1000) / 100;
				num_answerB = (q.selectedAnswer % 100) / 10;
				num_answerA = q.selectedAnswer % 10;

				if (num_answerA == 1) {
					checkBox[0].setChecked(true);
					checkBox[0].setTextColor(_colorList);
				}

				if (num_answerB == 1) {
					checkBox[1].setChecked(true);
					checkBox[1].setTextColor(_colorList);
				}

				if (num_answerC == 1) {
					checkBox[2].setChecked(true);
					checkBox[2].setTextColor(_colorList);
				}

				if (num_answerD == 1) {
					checkBox[3].setChecked(true);
					checkBox[3].setTextColor(_colorList);
				}
				if (num_answerE == 1) {
					checkBox[4].setChecked(true);
					checkBox[4].setTextColor(_colorList);

				}
				if (num_answerF == 1) {
					checkBox[5].setChecked(true);
					checkBox[5].setTextColor(_colorList);
				}

				tv_explaination_pr.setText("答案：" + q.explaination);
				tv_explaination_pr.setTextColor(_colorList);
				tv_explaination_pr.setVisibility(View.VISIBLE);
			}
		} else if (q.selectedAnswer == -1 && q.showresult == 1) {// 未做题
			// 颜色切换
			ColorStateList _colorList = getResources().getColorStateList(
					R.color.select_error);
			// When nothing was chosen, the digits come from the correct answer and only the text
			// colours change. No box is checked, so the tick flags stay as they are.
			int num_answerF = q.answer / 100000;
			int num_answerE = (q.answer % 100000) / 10000;
			int num_answerD = (q.answer % 10000) / 1000;
			int num_answerC = (q.answer % 1000) / 100;
			int num_answerB = (q.answer % 100) / 10;
			int num_answerA = q.answer % 10;
			if (num_answerA == 1) {
				checkBox[0].setTextColor(_colorList);
			}

			if (num_answerB == 1) {
				checkBox[1].setTextColor(_colorList);
			}

			if (num_answerC == 1) {
				checkBox[2].setTextColor(_colorList);
			}

			if (num_answerD == 1) {
				checkBox[3].setTextColor(_colorList);
			}
			if (num_answerE == 1) {
				checkBox[4].setTextColor(_colorList);

			}
			if (num_answerF == 1) {
				checkBox[5].setTextColor(_colorList);
			}

			tv_explaination_pr.setText("答案：" + q.explaination);
			tv_explaination_pr.setTextColor(_colorList);
			tv_explaination_pr.setVisibility(View.VISIBLE);
		}
	}

	// 题目显示
	private void toShowQuestion() {
		// 题目显示颜色
		ColorStateList _colorList = getResources().getColorStateList(
				R.color.text_color);

		// The number shown comes from num, so num must be set before this call.
		tv_question.setText(num + "." + q.question);
		checkBox[0].setText("A." + q.answerA);
		checkBox[1].setText("B." + q.answerB);
		checkBox[2].setText("C." + q.answerC);
		checkBox[3].setText("D." + q.answerD);

		// Options E and F are hidden when their column value is null; A to D are always shown.
		if (q.answerE == null) {
			checkBox[4].setVisibility(View.GONE);
		} else {
			checkBox[4].setVisibility(View.VISIBLE);
			checkBox[4].setText("E." + q.answerE);
		}

		if (q.answerF == null) {
			checkBox[5].setVisibility(View.GONE);
		} else {
			checkBox[5].setVisibility(View.VISIBLE);
			checkBox[5].setText("F." + q.answerF);
		}



		// The explanation text is prepared but stays hidden until a reveal or a restore shows it.
		tv_explaination_pr.setText("答案：" + q.explaination);
		tv_explaination_pr.setVisibility(View.INVISIBLE);

		// 清空复选框会触发监听器改写所选答案，先保存再恢复
		int t = q.selectedAnswer;
		// Resets every box's colour and tick; unticking a box makes the listener set its flag back
		// to 0.
		for(int i=0;i<6;i++){
			checkBox[i].setTextColor(_colorList);
			checkBox[i].setChecked(false);
		}

		// Restoring the saved value keeps the stored choice, so toRecoverQuestionState can redraw
		// it afterwards.
		q.selectedAnswer = t;
	}

}
