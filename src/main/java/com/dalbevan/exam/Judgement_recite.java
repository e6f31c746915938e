/*
 * Shows two-option questions with the correct option already checked and the explanation visible.
 * onCreate loads the question list once through DBService. Swiping sideways or picking a number in
 * the grid dialog sets current, derives num as current plus one, takes q from the list and redraws
 * through toShowQuestion. A collect button sets a flag on the current question in a second table
 * through the database from DBHelper, and the helper is closed in onDestroy.
 */
package com.dalbevan.exam;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.DisplayMetrics;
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
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class Judgement_recite extends Activity implements GestureDetector.OnGestureListener {

	/**
	 * Two options, at indexes 0 and 1; Question.answer is used directly as an index into this
	 * array.
	 */
	private RadioButton[] radioButtons;// 答案单选
	/**
	 * current is the zero-based list index, num the one-based number shown to the user, and count
	 * the list size fixed at creation.
	 */
	private int num, current, count;
	private String[] data;
	private String title_name, db_path, sele_table_name, db_name;
	private SQLiteDatabase mydb;
	private List<Question> list;
	private Question q;
	private String table_name;

	private Button title_back;
	private GestureDetector detector;
	private ScrollView scrollView;

	private Button title_about, btn_collct, btn_delect, btn_showAnswer, btn_back;
	private RadioGroup radioGroup;
	private TextView tv_title, tv_question, tv_explaination_pr, subjectTop;
	private DBHelper myhelper;
	private RelativeLayout subject;
	/**
	 * Grid items for the jump dialog, rebuilt from list each time the dialog opens.
	 */
	private List<Digital>listNum=new ArrayList<Digital>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.judgement);
		// The extra must hold at least five strings: database path, source table, db_name, table
		// for collected flags, and the title; fewer elements throw ArrayIndexOutOfBoundsException.
		data = getIntent().getStringArrayExtra("intent_data");
		db_path = data[0];
		sele_table_name = data[1];
		db_name = data[2];
		table_name = data[3];
		title_name = data[4];
		DBService dbService = new DBService(db_path, sele_table_name, 2);
		list = dbService.getQuestions();// 得到集合
		myhelper = new DBHelper(this);
		mydb = myhelper.getWritableDatabase();
		count = list.size();
		current = 0;
		num = current + 1;
		tv_title = (TextView) findViewById(R.id.titlebar_title);
		tv_title.setText(title_name);
		title_back = (Button) findViewById(R.id.title_back);
		title_back.setText("返回练习");
		tv_question = (TextView) findViewById(R.id.question);

		radioButtons = new RadioButton[2];
		radioButtons[0] = (RadioButton) findViewById(R.id.answerA);
		radioButtons[1] = (RadioButton) findViewById(R.id.answerB);
		btn_delect = (Button) findViewById(R.id.delect);
		btn_delect.setVisibility(View.GONE);
		btn_back = (Button) findViewById(R.id.back);
		btn_back.setVisibility(View.GONE);
		btn_collct = (Button) findViewById(R.id.collect);
		tv_explaination_pr = (TextView) findViewById(R.id.explaination);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		btn_showAnswer = (Button) findViewById(R.id.showAnswer);
		btn_showAnswer.setVisibility(View.GONE);
		subjectTop = (TextView) findViewById(R.id.subjectTop);
		subject = (RelativeLayout) findViewById(R.id.selectSubject);
		title_about = (Button) findViewById(R.id.titlebar_about);
		title_about.setText("关于");
		btn_delect.setVisibility(View.GONE);
		// The list needs at least one question, because get(0) throws on an empty list.
		q = list.get(current);
		toShowQuestion();
		detector = new GestureDetector(this, this);
		scrollView = (ScrollView) findViewById(R.id.scro_judgement);
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// onDown and onScroll return false, so down and move events still reach the
				// ScrollView and it keeps scrolling.
				return detector.onTouchEvent(event);
			}
		});
		title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Judgement_recite.this.finish();
			}
		});
		title_about.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				new AlertDialog.Builder(Judgement_recite.this)
						.setTitle("关于")
						.setMessage(
								"安规题库：变电、线路、配电" + "\n "
										+ "如你的题库不同，可将题库发送至邮箱（contact@mail.example） \n"
										+ "免费帮你制作哈")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
									}
								}).show();
			}
		});
		subject = (RelativeLayout) findViewById(R.id.selectSubject);
		subject.setOnClickListener(new View.OnClickListener() {
			private AlertDialog dialog;
			private Myadapter adapter;
			private GridView gridView;

			@Override
			public void onClick(View v) {
				// 填充对话框的布局
				LayoutInflater inflater = Judgement_recite.this.getLayoutInflater();
				View layout = inflater.inflate(R.layout.select_subject, null);
				Button btn_record = (Button) layout
						.findViewById(R.id.clearRecord);
				btn_record.setVisibility(View.GONE);
				LinearLayout layouttop = (LinearLayout) layout
						.findViewById(R.id.state1);
				layouttop.setVisibility(View.GONE);
				// Clearing first keeps exactly one cell per question across repeated openings;
				// cell i gets the number i+1.
				listNum.clear();
				for (int i = 0; i < list.size(); i++) {
					Digital digital=new Digital(i+1, 0, 0);
					listNum.add(digital);
				}
				// 初始化一个自定义的Dialog
				dialog = new AlertDialog.Builder(Judgement_recite.this)
						.create();
				dialog.show();
				/**
				 * 在这里修改指定窗口的属性(空间上的属性)
				 */
				Window dialogWindow = dialog.getWindow();
				DisplayMetrics d = getResources().getDisplayMetrics(); // 获取屏幕分辨率
				int screenWidth = d.widthPixels;
				int screenHeight = d.heightPixels;
				WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
				// For example, a 1080 by 1920 pixel screen gives a dialog 972 pixels wide and 1152
				// high.
				p.height = (int) (screenHeight * 0.6); // 高度设置为屏幕的0.6
				p.width = (int) (screenWidth * 0.9); // 宽度设置为屏幕的0.9
				dialogWindow.setAttributes(p);
				dialog.getWindow().setContentView(layout);
				adapter = new Myadapter(Judgement_recite.this,
						R.layout.item_gridview, listNum);
				gridView = (GridView) layout.findViewById(R.id.gridView1);
				gridView.setAdapter(adapter);
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						dialog.cancel();
						Digital digital=listNum.get(position);
						// The cell labelled 5 has id 5, so current becomes 4 and num 5.
						current=digital.getId()-1;
						num = current + 1;
						q = list.get(current);
						toShowQuestion();
					}
				});
			}
		});
		btn_collct.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ContentValues values = new ContentValues();
				// The row is matched on the question's ID column in table_name, and the flag is
				// set to 1 even if it was already set.
				String a = String.valueOf(list.get(current).ID);
				values.put("errorAndCollection", 1);
				mydb.update(table_name, values, "ID=?", new String[] { a });
				Toast.makeText(Judgement_recite.this, "收藏成功", Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		myhelper.close();
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// 切换到下一题
		final float FLING_MIN_DISTANCE = 120;
		final float FLIN_MIN_VELOCITY = 0;
		if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE
				&& Math.abs(velocityX) > FLIN_MIN_VELOCITY) {
			// At the last question the toast appears and the check below fails, so current stays
			// at count-1.
			if (current == count - 1) {
				Toast.makeText(this, "已经是最后一题", Toast.LENGTH_SHORT).show();
			}
			if (current < count - 1) {
				current++;
				num = current + 1;
				q = list.get(current);
				toShowQuestion();
			}
		}
		// 切换到上一题
		else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE
				&& Math.abs(velocityX) > FLIN_MIN_VELOCITY) {
			// At the first question current stays 0 and only the toast is shown.
			if (current == 0) {

				Toast.makeText(this, "已经是第一题", Toast.LENGTH_SHORT).show();
			}
			if (current > 0) {
				current--;
				num = current + 1;
				q = list.get(current);
				toShowQuestion();
			}
		}
		// Returning false leaves the up event unconsumed, so the ScrollView still receives it.
		return false;
	}

	private void toShowQuestion() {
		// Both options get their text color reset on every redraw.
		ColorStateList csl = getResources().getColorStateList(R.color.text_color);
		for (int i = 0; i < 2; i++) {
			radioButtons[i].setTextColor(csl);
		}
		// Clearing the group before checking the answer leaves exactly one option checked; an
		// answer outside 0 and 1 throws ArrayIndexOutOfBoundsException on the last line of this
		// method.
		radioGroup.clearCheck();
		tv_question.setText(num + "." + q.question);
		tv_explaination_pr.setText("答案：" + q.explaination);
		tv_explaination_pr.setVisibility(View.VISIBLE);
		// For question 3 of 20 the counter reads 3/20.
		subjectTop.setText(num + "/" + list.size());
		radioButtons[q.answer].setChecked(true);
	}
	
	@SuppressLint("ResourceAsColor")
	class Myadapter extends ArrayAdapter<Digital> {
		private int resourceId;

		public Myadapter(Context context, int resource, List<Digital> objects) {
			super(context, resource, objects);
			resourceId = resource;
		}
		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Digital digital = getItem(position);
			View view;
			ViewHolder viewHolder;
			// Inflates a cell and caches its text view only when no view is recycled; a recycled
			// cell reuses the ViewHolder in its tag.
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
			viewHolder.digitalView.setText(""+digital.getId());
			
			// Every cell gets the same background, whatever the Digital's other values are.
			viewHolder.digitalView.setBackgroundResource(R.color.select_default);
			
			return view;
		}

		class ViewHolder {
			TextView digitalView;
		}
	}
}
