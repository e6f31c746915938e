/*
 * Runs a single-choice practice session over a question bank, one question at a time. onCreate
 * unpacks the intent array, then loads the questions through DBService and opens a writable
 * database through DBHelper. Radio choices, the show-answer toggle and the collect button write to
 * the in-memory Question objects and to table_name through updateDBdata, keyed by the current
 * question's ID. A horizontal fling on the scroll view, or a tap in the number-grid dialog, moves
 * `current`. Each move sets `q` to `list.get(current)` and then calls toShowQuestion followed by
 * toRecoverQuestionState. The reached index is saved under key_current in activity preferences
 * when leaving.
 */
package com.dalbevan.exam;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that also acts as its own gesture listener, so the GestureDetector built in onCreate
 * calls onFling on this instance.
 */
@SuppressLint("ResourceAsColor")
public class single_sele extends Activity implements GestureDetector.OnGestureListener
	{
	/**
	 * Holds the A-D radio buttons in order, so an index 0-3 stored as selectedAnswer or answer
	 * picks the matching button directly.
	 */
	private RadioButton[] radioButtons;
	private RadioGroup radioGroup;
	private ScrollView scrollView;
	private GestureDetector detector;
	private TextView tv_question;
	private Button btn_showAnswer, btn_collct,title_back,title_about;
	/**
	 * current is the 0-based index into list; num is always set to current + 1 for display; count
	 * is list.size(), fixed when onCreate runs.
	 */
	private int num, current, count;
	/**
	 * Raw intent payload; onCreate reads six entries, indices 0 to 5, so a shorter array fails at
	 * startup.
	 */
	private String[] data;
	private String db_path,db_name,table_name,title_name,sele_table_name,key_current;
	private Button btn_delect,btn_back;
	protected Context context;
	private GridView gridView;
	/**
	 * Grid model rebuilt from list each time the picker dialog opens, one entry per question with
	 * a 1-based id.
	 */
	private List<Digital> listNum = new ArrayList<Digital>(); // 数字题号
	private Dialog dialog;
	private TextView subjectTop;
	private RelativeLayout subject;
	/**
	 * Activity-private preferences; the position is stored under key_current, a key passed in by
	 * the caller, so each caller-supplied key keeps its own saved index.
	 */
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	/**
	 * Always reassigned to list.get(current) before the display methods run, because both of them
	 * read q rather than the list.
	 */
	private Question q;
	private List<Question> list;
	private DBService dbService;
	private DBHelper myhelper ;
	private SQLiteDatabase mydb;
	private MySQLite mySQLite;
	private TextView tv_title,tv_explaination_pr;
	/**
	 * Setup order matters: list must be loaded and current read from preferences before q is
	 * taken, and the views must be bound before toShowQuestion touches them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
		{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_practice);
		preferences=this.getPreferences(MODE_PRIVATE);
		editor=preferences.edit();
		SysApplication.getInstance().addActivity(this) ;
		
		//接收intent传递过来的数据,并且拆分数据到各个变量
		data=getIntent().getStringArrayExtra("intent_data");
		// Entries by position: database path, source table for DBService, database name, progress
		// table written by updateDBdata, title text, preference key.
		db_path=data[0];
		sele_table_name=data[1];
		db_name=data[2];
		table_name=data[3];
		title_name =data[4];
		key_current=data[5];
		
		//初始化题库信息
		dbService=new DBService(db_path,sele_table_name,1);
		list=dbService.getQuestions();
		
		//初始化sqlitedb信息
		myhelper=new DBHelper(this);
		// Kept open for the activity's lifetime; every answer change is written through this
		// handle, and onDestroy closes the helper.
		mydb=myhelper.getWritableDatabase();
		
		tv_title=(TextView)findViewById(R.id.titlebar_title);
		tv_title.setText(title_name);
		
		tv_question = (TextView) findViewById(R.id.question);
		radioButtons = new RadioButton[4];
		radioButtons[0] = (RadioButton) findViewById(R.id.answerA);
		radioButtons[1] = (RadioButton) findViewById(R.id.answerB);
		radioButtons[2] = (RadioButton) findViewById(R.id.answerC);
		radioButtons[3] = (RadioButton) findViewById(R.id.answerD);
		btn_delect =(Button) findViewById(R.id.delect);
		btn_back=(Button) findViewById(R.id.back);
		btn_back.setVisibility(View.GONE);
		btn_collct = (Button) findViewById(R.id.collect);
		tv_explaination_pr = (TextView) findViewById(R.id.explaination);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		btn_showAnswer = (Button) findViewById(R.id.showAnswer);
		subjectTop = (TextView) findViewById(R.id.subjectTop);
		title_back=(Button)findViewById(R.id.title_back);
		title_about=(Button)findViewById(R.id.titlebar_about);
		
		title_about.setText("背题模式");
		count=this.list.size();
		// Resumes at the saved index, defaulting to 0 the first time; with four questions and a
		// saved 2, the third question shows as "3/4".
		current=preferences.getInt(key_current, 0);
		num=current+1;
		btn_delect.setVisibility(View.GONE);
		q = list.get(current);
		toShowQuestion();// 页面显示题目并且恢复记录;
		toRecoverQuestionState();

		// 实例化手势检测类
		detector = new GestureDetector(this, this);
		scrollView = (ScrollView) findViewById(R.id.scro_single);

		// scrollview添加滑动事件
		scrollView.setOnTouchListener(new View.OnTouchListener()
			{

				@Override
				public boolean onTouch(View v, MotionEvent event)
					{
					// Passing every touch to the detector is what lets a horizontal swipe over the
					// scroll view reach onFling.
					return detector.onTouchEvent(event);
					}
			});
		
		title_back.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
					{
					// The index is saved before finishing, and finish runs only if commit reports
					// success.
					editor.putInt(key_current, current);
					if(editor.commit())
						{
						finish();
						}
					}
			});
		
		title_about.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
					{
					// Forwards the first five intent entries with a "-背题" suffix on the title to
					// the recite screen; no preference key is passed.
					String[] temp={db_path,sele_table_name, db_name, table_name,title_name+"-背题"};
					Intent it_practice2=new Intent(single_sele.this,Single_recite.class);
					it_practice2.putExtra("intent_data", temp);
					startActivity(it_practice2);
					}
			});
		
		subject = (RelativeLayout) findViewById(R.id.selectSubject);
		subject.setOnClickListener(new View.OnClickListener() {
			private Myadapter adapter;
			
			@Override
			public void onClick(View v) {
				View layout = getLayoutInflater().inflate(R.layout.select_subject, null);
				Button clearRecord = (Button) layout.findViewById(R.id.clearRecord);
				
				// Rebuilt on every open so grid colours reflect answers given since the dialog was
				// last shown.
				listNum.clear();
				for(int k=0;k<list.size();k++){
					Digital dt=new Digital(k+1, list.get(k).selectedAnswer, list.get(k).result);
					listNum.add(dt);
				}

				// Dialog设置
				dialog = new AlertDialog.Builder(single_sele.this).create();
				// The window attributes are changed after show(), which sizes the dialog to 90% of
				// the screen width and 60% of its height, e.g. 972x1152 on a 1080x1920 screen.
				dialog.show();

				Window dialogWindow = dialog.getWindow();    
				DisplayMetrics dm = getResources().getDisplayMetrics();
				int screenWidth = dm.widthPixels;
				int screenHeight = dm.heightPixels;
				
				WindowManager.LayoutParams p = dialogWindow.getAttributes();
				p.height = (int)(screenHeight * 0.6);
				p.width = (int)(screenWidth * 0.9);
				dialogWindow.setAttributes(p);
				
				dialog.getWindow().setContentView(layout);

				adapter = new Myadapter(single_sele.this, R.layout.item_gridview, listNum);
				gridView = (GridView) layout.findViewById(R.id.gridView1);
				gridView.setAdapter(adapter);		
				
				//清空做题记录
				clearRecord.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// Resets both the grid entries and every in-memory Question, so the page
						// and the grid agree once the dialog closes.
						listNum.clear();//数字题号
						for (int k = 0; k < list.size(); k++) {
							Digital dt = new Digital(k + 1,-1,-1);
							listNum.add(dt);
							list.get(k).selectedAnswer = -1;
							list.get(k).showresult = 0;
							list.get(k).result = -1;

							list.get(k).isShow = false;
						}
						// Only the in-memory index is reset here; the dismiss listener then shows
						// question 1.
						current = 0; //当前初始位置
						adapter = new Myadapter(single_sele.this, R.layout.item_gridview,listNum);
						gridView.setAdapter(adapter);
						
						// 更新当前数据库信息
						// These updates have no WHERE clause, so every row in table_name is reset,
						// not just the current question.
						mydb.execSQL("UPDATE " + table_name + " SET selectedAnswer=?"
								,new String[] { "-1"});
						mydb.execSQL("UPDATE " + table_name + " SET showresult=?"
								,new String[] { "0"});
						mydb.execSQL("UPDATE " + table_name + " SET result=?"
								,new String[] { "-1"});
					}
				});

				// Any close of the dialog re-renders from current, so clearing records takes
				// effect on screen as soon as the dialog goes away.
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {

						q = list.get(current);
						num = current + 1;
						toShowQuestion();// 页面显示题目
						toRecoverQuestionState();// 恢复记录
					}
				});
				
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						dialog.cancel();
						Digital dt2=listNum.get(position);
						// Grid ids are 1-based, so tapping the cell labelled 5 opens list index 4.
						current=dt2.getId()-1;
						num=current+1;

						q = list.get(current);
						toShowQuestion();
						toRecoverQuestionState();
												
					}
				});
			}
		});
		
		btn_collct.setOnClickListener(new View.OnClickListener()
			{

				@SuppressWarnings("static-access")
				@Override
				public void onClick(View v)
					{
					// Marks the current row in the errorAndCollection column, the same flag a
					// wrong answer sets when shown.
					updateDBdata("errorAndCollection", 1);
					Toast toast=Toast.makeText(single_sele.this, "收藏成功", Toast.LENGTH_SHORT);
					toast.show();
					}
			});

		// 单选监听事件
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
			{

				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId)
					{
					// Finds the checked button and stores its index both in memory and in the
					// database. clearCheck in toShowQuestion also fires this listener, but with
					// nothing checked the loop writes nothing. The setChecked calls in
					// toRecoverQuestionState re-save the same index.
					for (int i = 0; i < 4; i++) {
						if (radioButtons[i].isChecked()) {
							list.get(current).selectedAnswer = i;
							updateDBdata("selectedAnswer", i);
							break;
							}
						}
					}
			});

		// 显示答案按钮
		btn_showAnswer.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
					{
					// Toggles the answer display. The first tap reveals and grades; the second tap
					// wipes this question's choice and result, both in memory and in the database.
					q.isShow = !q.isShow;
					if (q.isShow)
						{
						// 选择了显示答案
						q.showresult = 1;
						updateDBdata("showresult", 1);
						// An unanswered question has selectedAnswer -1, which never equals a valid
						// answer index, so revealing it with no choice grades it as wrong and
						// flags it in errorAndCollection.
						if (q.answer != q.selectedAnswer)
							{
							// 选择了错误答案
							q.result = 1;
							updateDBdata("result", 1);
							ColorStateList colorStateList = getResources()
									.getColorStateList(R.color.select_error);
							radioButtons[q.answer]
									.setTextColor(colorStateList);
							tv_explaination_pr.setText("答案：" + q.explaination);

							tv_explaination_pr.setTextColor(colorStateList);
							tv_explaination_pr.setVisibility(View.VISIBLE);
							updateDBdata("errorAndCollection", 1);
							// 添加到错题库中
							}
						else
							{
							// 选择了正确答案
							q.result = 0;
							updateDBdata("result", 0);
							ColorStateList colorStateList = getResources()
									.getColorStateList(R.color.select_right);
							radioButtons[q.answer]
									.setTextColor(colorStateList);
							tv_explaination_pr.setText("答案：" + q.explaination);

							tv_explaination_pr.setTextColor(colorStateList);
							tv_explaination_pr.setVisibility(View.VISIBLE);
							}

						}
					else
						{
						// 选择了不显示答案
						q.selectedAnswer = -1;
						// These reset values (-1, 0, -1) are the same "untouched" state that
						// toRecoverQuestionState treats as nothing to restore.
						q.showresult = 0;
						q.result = -1;
						updateDBdata("selectedAnswer", -1);
						updateDBdata("showresult", 0);
						updateDBdata("result", -1);
						tv_explaination_pr.setVisibility(View.INVISIBLE);
						// Clearing the group fires the checked-change listener with no button
						// checked, so nothing further is saved.
						radioGroup.clearCheck();
						ColorStateList colorStateList = getResources()
								.getColorStateList(R.color.text_color);
						for (int i = 0; i < 4; i++) {
							radioButtons[i].setTextColor(colorStateList);
							}
						}
					}
			});
		}

	/**
	 * Paints q as a fresh, unanswered question with default colours, no check and the explanation
	 * hidden; toRecoverQuestionState must run after it to reapply saved progress.
	 */
	private void toShowQuestion()
		{
		// 设置字体颜色为默认色
		ColorStateList colorStateList = getResources().getColorStateList(
				R.color.text_color);
		for (int i = 0; i < 4; i++) {
			radioButtons[i].setTextColor(colorStateList);
			}
		// Must come before restoring a choice, otherwise the previous question's checked button
		// would carry over.
		radioGroup.clearCheck();

		// 将问题写进页面的UI上
		tv_question.setText(num + "." + q.question);
		radioButtons[0].setText("A." + q.answerA);

		radioButtons[1].setText("B." + q.answerB);

		radioButtons[2].setText("C." + q.answerC);

		radioButtons[3].setText("D." + q.answerD);

		tv_explaination_pr.setText("答案：" + q.explaination);

		tv_explaination_pr.setVisibility(View.INVISIBLE);
		// Progress counter, e.g. "3/10" when num is 3 and the bank holds ten questions.
		subjectTop.setText(num + "/" + list.size() + "");
		}

	/**
	 * Saves the position just like the title-bar back button.
	 */
	@Override
	public void onBackPressed()
		{
		super.onBackPressed();
		editor.putInt(key_current, current);
		if(editor.commit())
			{
			finish();
			}
		}

	@Override
	protected void onDestroy()
		{
		super.onDestroy();
		// Releases the database helper whose writable handle was opened in onCreate.
		myhelper.close();
		}

	@Override
	public boolean onDown(MotionEvent e)
		{
		return false;
		}

	/**
	 * Only horizontal distance decides direction. The release velocity just has to exceed 0 in
	 * absolute value. The method returns false, so the event is not reported as consumed.
	 */
	@SuppressWarnings("unused")
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY)
		{
		// Swiping from x=400 to x=250 moves 150 pixels leftward, which is more than 120, so the
		// next question is shown; a 100-pixel swipe does nothing.
		float minMove = 120; // 最小滑动距离
		float minVelocity = 0; // 最小滑动速度
		float beginX = e1.getX();
		float endX = e2.getX();
		//向左滑动
		if ((beginX - endX > minMove) && (Math.abs(velocityX) > minVelocity))
			{
			// At the last index a toast is shown and the following check leaves current unchanged.
			if(current==count-1)
				{
				Toast toast=Toast.makeText(single_sele.this, "已经是最后一题", Toast.LENGTH_SHORT);
				toast.show();
				}
			if (current < count - 1)
				{
				current++;
				num = current + 1;

				q = list.get(current);
				toShowQuestion();
				toRecoverQuestionState();
				}

			}//向右滑动
		else if ((endX - beginX > minMove)
				&& (Math.abs(velocityX) > minVelocity))
			{
			// Mirror of the leftward case: at index 0 a toast appears and no move happens.
			if(current==0)
				{
				Toast toast=Toast.makeText(single_sele.this, "已经是第一题", Toast.LENGTH_SHORT);
				toast.show();
				}
			if (current > 0)
				{
				current--;
				num = current + 1;
				q = list.get(current);
				toShowQuestion();
				toRecoverQuestionState();
				}

			}
		return false;
		}

	@Override
	public void onLongPress(MotionEvent e)
		{

		}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY)
		{
		return false;
		}

	@Override
	public void onShowPress(MotionEvent e)
		{

		}

	@Override
	public boolean onSingleTapUp(MotionEvent e)
		{
		return false;
		}

	/**
	 * Reapplies saved progress from q's selectedAnswer, showresult and result fields. With a
	 * choice but no reveal, it only re-checks the button. With a reveal, it colours the correct
	 * option red or green by result and shows the explanation. With a reveal but no choice, it
	 * marks the correct option red.
	 */
	private void toRecoverQuestionState()
		{//恢复问题状态
		if (q.selectedAnswer != -1 && q.showresult == 0)
			{
			radioButtons[q.selectedAnswer].setChecked(true);
			}
		else if (q.selectedAnswer != -1 && q.showresult == 1)
			{
			if (q.result == 1)
				{// 有记录，回答错误
				ColorStateList colorStateList = getResources()
						.getColorStateList(R.color.select_error);
				radioButtons[q.answer].setTextColor(colorStateList);
				radioButtons[q.selectedAnswer].setChecked(true);
				tv_explaination_pr.setText("答案：" + q.explaination);
				tv_explaination_pr.setTextColor(colorStateList);
				tv_explaination_pr.setVisibility(View.VISIBLE);
				}
			else
				{
				// 有记录，回答正确
				ColorStateList colorStateList = getResources()
						.getColorStateList(R.color.select_right);
				radioButtons[q.answer].setTextColor(colorStateList);
				// A result of 0 means the choice equalled the answer, so checking the answer
				// button restores the user's own choice.
				radioButtons[q.answer].setChecked(true);
				tv_explaination_pr.setText("答案：" + q.explaination);
				tv_explaination_pr.setTextColor(colorStateList);
				tv_explaination_pr.setVisibility(View.VISIBLE);
				}
			}
		else if (q.selectedAnswer == -1 && q.showresult == 1)
			{
			// 未作答但显示了答案
			ColorStateList colorStateList = getResources().getColorStateList(
					R.color.select_error);
			radioButtons[q.answer].setTextColor(colorStateList);
			tv_explaination_pr.setText("答案：" + q.explaination);
			tv_explaination_pr.setTextColor(colorStateList);
			tv_explaination_pr.setVisibility(View.VISIBLE);
			}
		}

	/**
	 * Writes one column of the current question's row, located by that question's ID, e.g.
	 * ("result", 1) on the row with ID 42.
	 */
	private void updateDBdata(String fieldname, int value)
		{
		ContentValues values = new ContentValues();
		String s = list.get(current).ID + "";

		// 更新当前数据库信息
		values.put(fieldname, value);
		mydb.update(table_name, values, "ID=?", new String[] { s });
		}

	/**
	 * Colours each grid cell from its stored choice and result: green for answered correctly, red
	 * for any wrong result, the answered colour for chosen but not revealed, and default
	 * otherwise.
	 */
	@SuppressLint("ResourceAsColor")
	class Myadapter extends ArrayAdapter<Digital>
		{
		private int resourceId;

		public Myadapter(Context context, int resource, List<Digital> objects)
			{
			super(context, resource, objects);
			resourceId = resource;
			}

		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
			{
			Digital digital = getItem(position);// 获取当前项的实例
			View view;
			ViewHolder viewHolder;
			// Reuses recycled cells and their cached TextView; only a newly inflated cell gets a
			// new holder.
			if (convertView == null)
				{
				view = LayoutInflater.from(getContext()).inflate(resourceId,
						null);
				viewHolder = new ViewHolder();
				viewHolder.digitalView = (TextView) view
						.findViewById(R.id.textView1);
				view.setTag(viewHolder);
				}
			else
				{
				view = convertView;
				viewHolder = (ViewHolder) view.getTag();
				}
			viewHolder.digitalView.setText(digital.getId() + "");
			// 选择了答案且回答正确
			if (digital.getSelectAnswer() != -1 && digital.getResult() == 0)
				{
				viewHolder.digitalView.setBackgroundResource(R.color.select_right);
				}
			// 回答错误（含未作答但显示了答案）
			else if ((digital.getSelectAnswer() != -1 && digital.getResult() == 1)||(digital.getSelectAnswer() == -1 && digital.getResult() == 1))
				{
				// A result of 1 gives red whether or not a choice was made, because revealing an
				// unanswered question also sets result to 1.
				viewHolder.digitalView.setBackgroundResource(R.color.select_error);
				}
			// 选择了答案没有显示答案
			else if (digital.getSelectAnswer() != -1 && digital.getResult() == -1)
				{
				viewHolder.digitalView.setBackgroundResource(R.color.select_answered);
				}
			else
				{
				viewHolder.digitalView.setBackgroundResource(R.color.select_default);
				}
			return view;
			}

		class ViewHolder
			{
			TextView digitalView;
			}

		}

	}
