/*
 * Shows a question list, read through DBService, in a read-only recite mode: each question appears
 * with its answer option already checked and its explanation visible. The user moves between
 * questions by swiping sideways on the scroll view or by picking a number in a grid dialog. Every
 * navigation path sets current, derives num as current + 1, loads q from list, then calls
 * toShowQuestion, which redraws the screen from those three fields. A separate writable database
 * from DBHelper is opened in onCreate and closed in onDestroy, and the collect button writes a
 * flag for the current question through it.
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

public class Single_recite extends Activity implements GestureDetector.OnGestureListener {
	private TextView tv_title,tv_question,subjectTop;
	private Button btn_back,btn_showAnswer,btn_delect,title_back,title_about,btn_collct;
	private RelativeLayout subject;
	private ScrollView scrollView;
	private RadioButton radioButtons[];
	private RadioGroup radioGroup;
	private TextView tv_explaination_pr;
	private List<Question> list;
	private String key_current;
	private GestureDetector detector;// 手势检测器
	private int current,count;//列表中的当前题号
	private int num;//显示在视图上的题号
	private Question q;
	private String[] data;//选择题库传过来的数据
	private String db_path,sele_table_name,db_name,table_name,title_name;//数据路径表名等等
	private DBService dbService;
	private SQLiteDatabase mydb;
	private DBHelper myhelper;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_practice);
		
		// The extra must hold at least five strings in this order: question database path,
		// question table, database name, table to update when collecting, and screen title.
		data = getIntent().getStringArrayExtra("intent_data");
		db_path = data[0];
		sele_table_name = data[1];
		db_name=data[2];
		table_name=data[3];
		title_name=data[4];
		
		
		// The questions come from db_path and sele_table_name, while collecting writes to
		// table_name through the separate DBHelper database opened below.
		dbService = new DBService(db_path,sele_table_name,1);
		list =dbService.getQuestions();
		
		myhelper = new DBHelper(this);
		mydb = myhelper.getWritableDatabase();
		
		tv_title=(TextView)findViewById(R.id.titlebar_title);
		tv_title.setText(title_name);
		tv_question = (TextView) findViewById(R.id.question);
		radioButtons = new RadioButton[4];
		radioButtons[0] = (RadioButton) findViewById(R.id.answerA);
		radioButtons[1] = (RadioButton) findViewById(R.id.answerB);
		radioButtons[2] = (RadioButton) findViewById(R.id.answerC);
		radioButtons[3] = (RadioButton) findViewById(R.id.answerD);
		btn_delect=(Button)findViewById(R.id.delect);
		btn_delect.setVisibility(View.GONE);
		btn_back = (Button) findViewById(R.id.back);
		btn_back.setVisibility(View.GONE);
		btn_collct=(Button)findViewById(R.id.collect);
		tv_explaination_pr = (TextView) findViewById(R.id.explaination);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		btn_showAnswer = (Button) findViewById(R.id.showAnswer);
		btn_showAnswer.setVisibility(View.GONE);
		subjectTop = (TextView) findViewById(R.id.subjectTop);
		 
		title_back=(Button)findViewById(R.id.title_back);
		title_back.setText("返回练习");
		title_about = (Button) findViewById(R.id.titlebar_about);
		title_about.setText("关于");

		// The first question is shown at once, so the list must not be empty, or list.get(0)
		// throws.
		count=list.size();
		current = 0;
		num=current+1;
		q=list.get(current);
		toShowQuestion();
		
		detector = new GestureDetector(this, this);

		scrollView = (ScrollView) findViewById(R.id.scro_single);
		// Touches on the scroll view are passed to the gesture detector, so horizontal swipes
		// reach onFling.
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
		title_about.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(Single_recite.this)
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
		
		subject = (RelativeLayout) findViewById(R.id.selectSubject);
		subject .setOnClickListener(new View.OnClickListener() {
			private Myadapter adapter;
			private AlertDialog dialog;
			@Override
			public void onClick(View v) {
				View layout = getLayoutInflater().inflate(
						R.layout.select_subject, null);
				Button btn_delectRecord=(Button) layout.findViewById(R.id.clearRecord);
				btn_delectRecord.setVisibility(View.GONE);
				LinearLayout state1=(LinearLayout) layout.findViewById(R.id.state1);
				state1.setVisibility(View.GONE);
				

				// The list is rebuilt on each opening so its numbers match the current list, one
				// entry per question, numbered from 1; the third question becomes a Digital with
				// id 3.
				listNum.clear();
				for (int i = 0; i < list.size(); i++) {
					Digital t = new Digital(i + 1,list.get(i).selectedAnswer, list.get(i).result);
					listNum.add(t);
				}
				dialog = new AlertDialog.Builder(Single_recite.this).create();
				dialog.show();
				Window dialogWindow = dialog.getWindow();

				DisplayMetrics dm = getResources().getDisplayMetrics();
				int screenWidth = dm.widthPixels; // 得到屏幕的宽度
				int screenHeight = dm.heightPixels; // 得到屏幕的高度

				// The dialog is sized from the screen, so a 1080 by 1920 screen gives a window 972
				// wide and 1152 high.
				WindowManager.LayoutParams p = dialogWindow.getAttributes();
				p.height = (int) (screenHeight * 0.6);
				p.width = (int) (screenWidth * 0.9);
				dialogWindow.setAttributes(p);

				dialog.getWindow().setContentView(layout);

				adapter = new Myadapter(Single_recite.this,
						R.layout.item_gridview, listNum);
				gridView = (GridView) layout.findViewById(R.id.gridView1);
				gridView.setAdapter(adapter);
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						dialog.cancel();
						Digital digital = listNum.get(position);
						// Grid ids start at 1 and list indexes at 0, so id 5 selects list.get(4).
						current = digital.getId() - 1;
						num=current+1;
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
				// The list position is not the database key, so the row to update is chosen by the
				// question's own ID field.
				String s = String.valueOf(list.get(current).ID);// 先获取列表题数对应的真正按ID排位的题数
				values.put("errorAndCollection", 1);// 1为收藏
				mydb.update(table_name, values, "ID=?",
						new String[] { s });// 按数据库中每道题对应的ID更新
				Toast.makeText(Single_recite.this, "收藏成功", Toast.LENGTH_SHORT).show();

			}
		});
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the helper that owns mydb, which was opened in onCreate for the collect button.
		myhelper.close();
	}
	
	/**
	 * Redraws the screen from q and num: it resets the option colours and clears the group before
	 * checking the right option, so nothing from the previous question stays checked. q.answer is
	 * used directly as an array index, so it must be 0 to 3.
	 */
	private void toShowQuestion() {//加载显示每个内容
		ColorStateList colorStateList = getResources().getColorStateList(R.color.text_color);
		for (int i = 0; i < 4; i++) {
			radioButtons[i].setTextColor(colorStateList);
		}
		radioGroup.clearCheck();
		tv_question.setText(num + "."+ q.question);
		radioButtons[0].setText("A." + q.answerA);
		radioButtons[1].setText("B." + q.answerB);
		radioButtons[2].setText("C." + q.answerC);
		radioButtons[3].setText("D." + q.answerD);
		
		// With one call the right option is checked, in place of a user's choice.
		radioButtons[q.answer].setChecked(true);
		
		tv_explaination_pr.setText("答案：" + q.explaination);//设置标准答案
		tv_explaination_pr.setVisibility(View.VISIBLE);
		//更新题目总数显示值
		subjectTop.setText(num + "/"
				+ list.size());
	}

	
	
	
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,//velocityX ：X轴上的移动速度（像素/秒）
			float velocityY) {//velocityY ： Y轴上的移动速度（像素/秒）
		// A leftward swipe moves to the next question and a rightward swipe to the previous one. A
		// swipe from x 500 down to x 300 gives 200, which is more than 120, so it moves forward.
		// Shorter drags do nothing, and the method always returns false.
		final float minMove = 120.0f;//手指滑动的距离
		float minVelocity = 0.0f;//速度
		float x1 = e1.getX();//down
		float x2 = e2.getX();//up

		if (x1 - x2 > minMove && Math.abs(velocityX) > minVelocity) {
			// At either end a toast is shown and current does not change; the toast check and the
			// move check exclude each other.
			if (current == count - 1) {
				Toast.makeText(this, "已经是最后一题", Toast.LENGTH_SHORT).show();
			}
			if (current < count - 1) {
				current++;
				num=current+1;
				q = list.get(current);
				toShowQuestion();
			}
		} else if (x2 - x1 > minMove && Math.abs(velocityX) > minVelocity) {
			if (current == 0) {
				Toast.makeText(this, "已经是第一题", Toast.LENGTH_SHORT).show();
			}
			if (current > 0) {
				current--;
				num=current+1;
				q = list.get(current);
				toShowQuestion();
			}
		}
		return false;
	}
	
	/**
	 * gridView and listNum are shared by the subject dialog listener and the adapter; listNum is
	 * refilled every time the dialog opens.
	 */
	protected GridView gridView;
	private List<Digital> listNum = new ArrayList<Digital>();
	@SuppressLint("ResourceAsColor")
	class Myadapter extends ArrayAdapter<Digital> {
		private int resourceId;
		public Myadapter(Context context, int resource,
				List<Digital> objects) {
			super(context, resource, objects);
			resourceId = resource;
		}
		@SuppressLint("ResourceAsColor")
		public View getView(int position, View convertView, ViewGroup parent) {
			Digital t = getItem(position);
			View view;
			final ViewHolder viewHolder;
			if (convertView == null) {
				view = LayoutInflater.from(getContext()).inflate(resourceId,null);
				viewHolder = new ViewHolder();
				viewHolder.digitalView = (TextView) view.findViewById(R.id.textView1);
				view.setTag(viewHolder);
			} else {
				view = convertView;
				viewHolder = (ViewHolder) view.getTag();
			}
			// The id is turned into a String, because setText with a bare int would be read as a
			// resource id.
			viewHolder.digitalView.setText(t.getId()+"");
			return view;
		}
		
		class ViewHolder {
			TextView digitalView;
		}
	}	
		

}
