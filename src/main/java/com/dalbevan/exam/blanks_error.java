/*
 * Shows a flip-through list of the questions whose errorAndCollection column is 1 in a database
 * table, one question at a time, with the answer hidden until asked for. onCreate loads the
 * flagged rows into list1, and all the handlers then share the index current, the on-screen number
 * num and the length count. Horizontal swipes on the scroll view, taps in a numbered grid dialog
 * and the delete button all move current. Each then sets q and redraws through toShowQuestion
 * followed by toRecoverQuestionState. Deleting clears the flag in the database, and the activity
 * finishes once no question is left.
 */
package com.dalbevan.exam;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class blanks_error extends Activity implements GestureDetector.OnGestureListener{
	
	private Question q;
	private List<Question> list1;
	/**
	 * Zero-based index into list1 of the question on screen; num is always set to current+1 for
	 * display.
	 */
	private int current;
	/**
	 * Length of list1 used as the bound for swiping and for the delete handler's "was last" test,
	 * so it must be decremented whenever an item is removed.
	 */
	private int count;
	private int num;
	private Button btn_delect;
	private TextView tv_question;
	private TextView tv_explaination_pr;
	private Button btn_showAnswer;
	private TextView subjectTop;
	private RelativeLayout subject;
	private Button title_back;
	private List<Digital> listNum = new ArrayList<Digital>();
	private GridView gridView;
	private Button btn_back;
	private Button btn_collct;
	private TextView tv_title;
	private Button title_about;
	private GestureDetector detector;
	private ScrollView scrollView;
	private SQLiteDatabase mydb;
	private DBHelper myhelper;
	private String db_path;
	private String sele_table_name;
	private String db_name;
	private String table_name;
	private String title_name;
	private ArrayList<Question> wrongList;
	private String[] data;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.blanks);
		SysApplication.getInstance().addActivity(this); 
		
		// Index 3 is the table to read and update and index 4 is the title bar text; fewer than
		// five entries would throw here.
		data = getIntent().getStringArrayExtra("intent_data");	
		db_path = data[0];
		sele_table_name = data[1];
		db_name = data[2];
		table_name = data[3];
		title_name = data[4];
		
		title_about =(Button)findViewById(R.id.titlebar_about);
		title_about.setText("返回练习");
		title_about.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		wrongList=new ArrayList<Question>();
		myhelper = new DBHelper(this);
		mydb = myhelper.getWritableDatabase();
		// The flag is passed as the string "1" through the selection arguments, so only rows whose
		// errorAndCollection matches it are loaded.
		Cursor cursor = mydb.query(table_name, new String[] { "ID","question", "explaination" },
				"errorAndCollection=?",new String[] { String.valueOf(1)}, null, null, null);
		while (cursor.moveToNext()) {
			Question qtemp = new Question();
			qtemp.ID = cursor.getInt(cursor.getColumnIndex("ID"));
			qtemp.question = cursor.getString(cursor.getColumnIndex("question"));
			qtemp.explaination = cursor.getString(cursor.getColumnIndex("explaination"));
			// Each question starts unanswered with its answer hidden; showresult is the field the
			// grid dialog and toRecoverQuestionState read back later.
			qtemp.selectedAnswer = -1;
			qtemp.showresult = 0;
			qtemp.result = -1;
			qtemp.isShow = false;
			wrongList.add(qtemp);
		}
		cursor.close();
		
		tv_title = (TextView) findViewById(R.id.titlebar_title);
		tv_title.setText(title_name);
		
		tv_question = (TextView) findViewById(R.id.question);
		btn_delect =(Button) findViewById(R.id.delect);
		tv_explaination_pr = (TextView) findViewById(R.id.explaination);
		btn_showAnswer =(Button) findViewById(R.id.showAnswer);
		subjectTop = (TextView) findViewById(R.id.subjectTop);
		btn_back =(Button) findViewById(R.id.back);
		btn_collct =(Button) findViewById(R.id.collect);
		btn_back.setVisibility(View.GONE);
		btn_collct.setVisibility(View.GONE);
		btn_delect.setVisibility(View.VISIBLE);
		subject = (RelativeLayout) findViewById(R.id.selectSubject);
		title_back =(Button) findViewById(R.id.title_back);
		
		current =0;
		list1=new ArrayList<Question>();
		// list1 is a separate list holding the same Question objects, so removals during the
		// session never touch wrongList.
		for(int i=0;i<wrongList.size();i++){
			list1.add(wrongList.get(i));
		}
		count=list1.size();
		num = current+1;
		// With five flagged rows this shows "1/5".
		subjectTop.setText(num+"/"+list1.size());
		
		// With no flagged row left, as when the screen is turned after its last question was
		// removed, there is nothing to show.
		if (list1.size() == 0) {
			Toast.makeText(this, "目前没有错题", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		q = list1.get(current);
		toShowQuestion();
		detector = new GestureDetector(this, this);
		scrollView = (ScrollView) findViewById(R.id.scro_blanks);

		// The detector's result becomes this listener's result. Every gesture callback below
		// returns false, so the scroll view should still receive the touches and keep scrolling
		// normally.
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return detector.onTouchEvent(event);
			}
		});
		title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		subject.setOnClickListener(new View.OnClickListener() {
			
			private AlertDialog dialog; 

			@Override
			public void onClick(View v) {
				View layout = getLayoutInflater().inflate(R.layout.select_subject,null);
				LinearLayout clearLayout = (LinearLayout) layout.findViewById(R.id.clearlayout);
				clearLayout.setVisibility(View.GONE);
				layout.findViewById(R.id.selectSubject_right).setVisibility(View.GONE);
				layout.findViewById(R.id.selectSubject_wrong).setVisibility(View.GONE);
				// The grid model is rebuilt on every open, so it reflects deletions and answer
				// toggles made since the last time.
				listNum.clear();
				for(int k=0; k<list1.size(); k++){
					Digital digital = new Digital((k+1), list1.get(k).selectedAnswer, list1.get(k).showresult);
					listNum.add(digital);
				}
				dialog = new AlertDialog.Builder(blanks_error.this).create();
				dialog.show();
				Window dialogWindow = dialog.getWindow();
				
				// The dialog is made 90% of the screen width, so a 1080-pixel-wide screen gives
				// 972 pixels.
				DisplayMetrics dm = getResources().getDisplayMetrics();
				int screenWidth = dm.widthPixels;	
				WindowManager.LayoutParams layoutPrams = dialogWindow.getAttributes();
				layoutPrams.width = (int) (screenWidth*0.9);
				dialogWindow.setAttributes(layoutPrams); 
				// The content view is set after show(), because AlertDialog installs its own
				// layout when it is first shown and would otherwise replace this one.
				dialog.getWindow().setContentView(layout);
				Myadapter adapter = new Myadapter(blanks_error.this, R.layout.item_gridview, listNum);
				gridView = (GridView)layout.findViewById(R.id.gridView1);
				gridView.setAdapter(adapter);
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						dialog.cancel();
						Digital digital = listNum.get(position);
						// Grid ids are position+1, so this puts current back at the tapped
						// position.
						current = digital.getId()-1;
						num = current+1;
						subjectTop.setText(num+"/"+list1.size());
						q = list1.get(current);
						tv_question.setText(q.question);
						tv_explaination_pr.setText("答案："+q.explaination);
						toRecoverQuestionState();
					}
				});
			}
		});
		
		btn_delect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clear the error flag so the question leaves the error list
				ContentValues values = new ContentValues();
				String id = String.valueOf(q.ID);
				values.put("errorAndCollection", 0);
				mydb.update(table_name, values, "id=?", new String[]{id});
				// After the removal the next question has shifted into index current, and
				// list1.size() is now count-1.
				list1.remove(current);
				// Removing the last item, for example current 4 of 5, steps back to index 3 and
				// shows "4/4". size>0 guarantees current-1 is not negative.
				if (list1.size() > 0 && current == (count - 1)) {
					q = list1.get(current - 1);
					current--;
					num = current+1;
					toShowQuestion();
					toRecoverQuestionState();
					count--;
					subjectTop.setText(num+"/"+list1.size());
				} else if (list1.size() == 0) {
					num = 0 ;
					subjectTop.setText(num +"/"+ list1.size());
					new AlertDialog.Builder(blanks_error.this)
					.setTitle("提示").setMessage("目前没有错题")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					})
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							finish();
						}
					}).show();
				} else if (list1.size() > 0) {
					q = list1.get(current);
					toShowQuestion();
					toRecoverQuestionState();
					count--;
					num = current+1;
					subjectTop.setText(num+"/"+list1.size());
				}
			}
		});

		btn_showAnswer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isShow toggles the answer, and showresult mirrors it as 1 or 0 so the state
				// survives moving away from the question and back.
				q.isShow =!q.isShow;
				if (q.isShow) {
					q.showresult = 1;	
					tv_explaination_pr.setText("答案："+q.explaination);
					tv_explaination_pr.setVisibility(View.VISIBLE);
				} else {
					q.showresult = 0;
					tv_explaination_pr.setVisibility(View.INVISIBLE);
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
		super.onDestroy();
		// Runs on the early-finish path too, since the helper is created before that return.
		myhelper.close();
	}
	
	@SuppressLint("ResourceAsColor")
	class Myadapter extends ArrayAdapter<Digital>{

		private int resourceId;
		public Myadapter(Context context, int resource,
				List<Digital> objects) {
			super(context, resource, objects);
			resourceId = resource; 
		}
		
		class ViewHolder { 
			TextView digitalView;
		}

		@SuppressLint("ResourceAsColor") 
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Digital digital = getItem(position);
			View view; 
			ViewHolder viewHolder;
			if (convertView == null) { 
				view = LayoutInflater.from(getContext()).inflate(resourceId, null);
				viewHolder = new ViewHolder();
				viewHolder.digitalView = (TextView) view.findViewById(R.id.textView1);
				view.setTag(viewHolder); 
			} else {
				view = convertView;
				viewHolder = (ViewHolder) view.getTag();
			}
			viewHolder.digitalView.setText(""+digital.getId());
			
			// The cell's background depends on the item's getResult value: any nonzero value gets
			// the answered color and zero gets the default.
			if(digital.getResult() != 0){
				viewHolder.digitalView.setBackgroundResource(R.color.select_answered);
			}else{
				viewHolder.digitalView.setBackgroundResource(R.color.select_default);
			}
			return view;
		}
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, 
			float velocityX, float velocityY) {
		// A fling counts when the finger travels more than 120 pixels horizontally. With a minimum
		// velocity of 0, any nonzero horizontal speed passes.
		final float flingMinDistance = 120; 
		final float flingMinVelocity = 0;
		float x1 = e1.getX(); float x2 = e2.getX();
		
		// A leftward fling moves forward, for example from x 400 to x 250, a difference of 150. At
		// the last question it only shows a toast.
		if (x1 -x2 > flingMinDistance && Math.abs(velocityX) > flingMinVelocity) {
			if (current == count-1) {
				Toast.makeText(this, "已经是最后一题", Toast.LENGTH_SHORT).show();
			} 
			if(current < count-1){
				current++;
				num = current+1;
				subjectTop.setText(num+"/"+list1.size());
				q=list1.get(current);
				toShowQuestion();
				toRecoverQuestionState();
			} 
		} else if (x2 - x1 >flingMinDistance && Math.abs(velocityX) > flingMinVelocity) {
			if (current == 0) {
				Toast.makeText(this, "已经是第一题", Toast.LENGTH_SHORT).show();
			}
			if(current >0){
				current--;
				num = current+1;
				subjectTop.setText(num+"/"+list1.size());
				q=list1.get(current);
				toShowQuestion();
				toRecoverQuestionState();
			}		
		}
		// Returning false leaves the touch for the scroll view even after a page change.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, 
			float distanceX, float distanceY) {	
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	/**
	 * Restores the answer's visibility from q.showresult. It must run after toShowQuestion, which
	 * always hides the answer.
	 */
	private void toRecoverQuestionState() {
		if (q.showresult == 1) {
			tv_explaination_pr.setVisibility(View.VISIBLE);
		} else {
			tv_explaination_pr.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Expects q and num to be set already; the question is prefixed with its number, as in
	 * "3.question text".
	 */
	private void toShowQuestion() {
		tv_question.setText(num+"."+q.question);
		tv_explaination_pr.setText("答案："+q.explaination);
		tv_explaination_pr.setVisibility(View.INVISIBLE);
	}
}
