/*
 * Shows a six-option multiple-choice question bank in recite mode, where each question appears
 * with its correct options already ticked and its explanation visible. onCreate reads five strings
 * from the launching intent, loads the questions through DBService, opens a writable database
 * through DBHelper and wires up the views. Navigation state is the pair current (zero-based index)
 * and num (one-based label). Swipes and grid picks update both, then assign q and call
 * toShowQuestion. The collect button flags the current question's row in table_name.
 */
package com.dalbevan.exam;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class Mult_recite extends Activity implements OnGestureListener{
	/**
	 * Intent strings by index: 0 database path, 1 table to read questions from, 2 database name, 3
	 * table to update, 4 page title; fewer than five entries makes onCreate throw.
	 */
	private String data[];
	private Question q;
	/**
	 * Per-option digits decoded from q.answer in toShowQuestion; only a value of 1 ticks the
	 * matching box.
	 */
	private int num_answerA;
	private int num_answerB;
	private int num_answerC;
	private int num_answerD;
	private int num_answerE;
	private int num_answerF;
	private CheckBox[] checkBox;
	private TextView tv_question;
	private TextView tv_explaination_pr;// 答案解析
	private TextView subjectTop;
	private ScrollView scrollView;
	private SQLiteDatabase mydb;
	private RelativeLayout subject;
	private Button btn_back;// 返回按钮
	private Button btn_collct;
	private Button btn_delect;
	private Button btn_showAnswer;
	private DBHelper myhelper;
	private DBService dbService;
	private List<Question> list;
	private TextView tv_title;// 标题
	private Button title_back;
	private Button title_about;
	private int count;//总题数
	private int current;//当前题号
	/**
	 * Always kept equal to current + 1, and shown in the question text and the "n/total" header.
	 */
	private int num;
	private GestureDetector detector;
	private String table_name;// 数据库表名
	private String db_path;// 数据库所在地址
	private String sele_table_name;// 选择数据库
	private String db_name;// 数据库名称
	private String title_name;// 页面标题
	/**
	 * Rebuilt from list each time the progress dialog opens; entry i carries the one-based number
	 * i + 1.
	 */
	private List<Digital> listNum = new ArrayList<Digital>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//取消标题栏
		setContentView(R.layout.mult_sele2);
		data = getIntent().getStringArrayExtra("intent_data");
		db_path = data[0]; //选择数据库所在的地址
		sele_table_name = data[1]; //选择数据库
		db_name = data[2];
		table_name = data[3]; //数据库表名
		title_name = data[4];//页面标题
		dbService = new DBService(db_path, sele_table_name, 6);// 查询数据库（6 个选项）
		list = dbService.getQuestions();
		myhelper = new DBHelper(Mult_recite.this);
		// This handle is only written by the collect button, and it is released through myhelper
		// in onDestroy.
		mydb = myhelper.getWritableDatabase();

		// Cached once; an empty list makes list.get(current) below throw, so the bank needs at
		// least one question.
		count = list.size();//总题数
		current = 0;//当前题号
		num = current+1;
		tv_title = (TextView) this.findViewById(R.id.titlebar_title);
		tv_title.setText(title_name);
		tv_question = (TextView) this.findViewById(R.id.question);
		
		num_answerA = 0;
		num_answerB = 0;
		num_answerC = 0;
		num_answerD = 0;
		num_answerE = 0;
		num_answerF = 0;
		checkBox = new CheckBox[6];
		checkBox[0] = (CheckBox) this.findViewById(R.id.answerA);
		checkBox[1] = (CheckBox) this.findViewById(R.id.answerB);
		checkBox[2] = (CheckBox) this.findViewById(R.id.answerC);
		checkBox[3] = (CheckBox) this.findViewById(R.id.answerD);
		checkBox[4] = (CheckBox) this.findViewById(R.id.answerE);
		checkBox[5] = (CheckBox) this.findViewById(R.id.answerF);

		btn_delect = (Button) this.findViewById(R.id.delect);
		// Delete, back and show-answer controls are hidden because recite mode always shows the
		// answer.
		btn_delect.setVisibility(View.GONE);
		btn_back = (Button) this.findViewById(R.id.back);
		btn_back.setVisibility(View.GONE);
		btn_collct = (Button) this.findViewById(R.id.collect);
		tv_explaination_pr = (TextView) this.findViewById(R.id.explaination);

		btn_showAnswer = (Button) this.findViewById(R.id.showAnswer);
		btn_showAnswer.setVisibility(View.GONE);
		subjectTop = (TextView) this.findViewById(R.id.subjectTop);
        
        //Titlebar
  		title_back = (Button) this.findViewById(R.id.title_back);
  		title_back.setText("返回练习");
  		title_about = (Button) this.findViewById(R.id.titlebar_about);
  		title_about.setText("关于");

		// q and num must be set before toShowQuestion, which reads both.
		q = list.get(current);
		toShowQuestion();

		detector = new GestureDetector(this, this);
		scrollView = (ScrollView) this.findViewById(R.id.scro_mult);

		// Touches on the scroll view are passed to the detector, which calls onFling below for
		// swipes.
		scrollView.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return detector.onTouchEvent(event);// 响应滑屏事件
			}
		});

		
		
		title_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Mult_recite.this.finish();				
			}
		});
		title_about.setOnClickListener(new OnClickListener() {// 调出关于页面
			@Override
			public void onClick(View v) {

				new AlertDialog.Builder(Mult_recite.this)
						.setTitle("关于")
						.setMessage("安规题库：变电、线路、配电\n "
								+ "如你的题库不同，可将题库发送至邮箱（tiku@mail.example） \n"
								+"免费帮你制作哈")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {

									}
								}).show();
			}
		});
		// 当前做题进度
		subject = (RelativeLayout) this.findViewById(R.id.selectSubject);
		subject.setOnClickListener(new OnClickListener() {
			private GridView gridView;
			private Myadapter adapter;
			private AlertDialog dialog;

			@Override
			public void onClick(View v) {
				View view = getLayoutInflater().inflate(R.layout.select_subject,
						null);
				Button button_clear = (Button) view.findViewById(R.id.clearRecord);
				button_clear.setVisibility(View.GONE);
				LinearLayout layout = (LinearLayout) view.findViewById(R.id.state1);
				layout.setVisibility(View.GONE);
				// 清空listNum
				listNum.clear();
				// Snapshots each question's selectedAnswer and result with its one-based number
				// for the grid.
				for (int i = 0; i < list.size(); i++) {
					Digital digita = new Digital(i + 1,
							list.get(i).selectedAnswer, list.get(i).result);
					listNum.add(digita);
				}
				dialog = new AlertDialog.Builder(Mult_recite.this).create();
				dialog.show();

				Window dialogWindow = dialog.getWindow();
				DisplayMetrics d = getResources().getDisplayMetrics();
				int x = d.widthPixels;
				int y = d.heightPixels;
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();

				// Sizes the dialog from the screen, e.g. a 1080x1920 display gives a 972-wide,
				// 1152-high window.
				lp.height = (int) (y * 0.6);
				lp.width = (int) (x * 0.9);

				dialogWindow.setAttributes(lp);
				dialog.getWindow().setContentView(view);
				adapter = new Myadapter(Mult_recite.this,
						R.layout.item_gridview, listNum);
				gridView = (GridView) view.findViewById(R.id.gridView1);
				gridView.setAdapter(adapter);
				gridView.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						dialog.cancel();
						Digital num = listNum.get(position);
						// Grid numbers are one-based, so tapping cell 5 gives current 4.
						current = num.getId() - 1;
						// Qualified because the local Digital named num hides the field.
						Mult_recite.this.num = current+1;

						q = list.get(current);
						toShowQuestion();
					}
				});
			}
		});

		btn_collct.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ContentValues values = new ContentValues();
				// The question's ID becomes the where argument; tapping again rewrites the same
				// value of 1.
				String where = list.get(current).ID + "";
				values.put("errorAndCollection", 1);
				mydb.update(table_name, values, "ID=?", new String[] { where });
				Toast.makeText(Mult_recite.this, "收藏成功", Toast.LENGTH_SHORT).show();// 2秒后消失
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		myhelper.close();
	}

	/**
	 * Renders q: numbered text, option labels, header, explanation and ticks for the correct
	 * options.
	 */
	private void toShowQuestion() {
		getResources().getColorStateList(
				R.color.text_color);
		tv_question.setText(num + "." + q.question);
		checkBox[0].setText("A." + q.answerA);
		checkBox[1].setText("B." + q.answerB);
		checkBox[2].setText("C." + q.answerC);
		checkBox[3].setText("D." + q.answerD);
		subjectTop.setText(num + "/" + list.size());
		// E/F 为 null 时隐藏该选项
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
		tv_explaination_pr.setText("答案：" + q.explaination);
		tv_explaination_pr.setVisibility(View.VISIBLE);// 显示答案
		// 先清空所有选项，再勾选正确答案
		
		for (int i = 0; i < 6; i++) {
			checkBox[i].setChecked(false);
		}
		// answer 每一位对应一个选项：个位为 A，依次到十万位为 F
		num_answerF = q.answer / 100000;
		num_answerE = q.answer % 100000 / 10000;
		num_answerD = q.answer % 10000 / 1000;
		num_answerC = q.answer % 1000 / 100;
		num_answerB = q.answer % 100 / 10;
		num_answerA = q.answer % 10;
		if (num_answerA == 1)
			checkBox[0].setChecked(true);
		if (num_answerB == 1)
			checkBox[1].setChecked(true);
		if (num_answerC == 1)
			checkBox[2].setChecked(true);
		if (num_answerD == 1)
			checkBox[3].setChecked(true);
		if (num_answerE == 1)
			checkBox[4].setChecked(true);
		if (num_answerF == 1)
			checkBox[5].setChecked(true);
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {
		
	}

	// identify the sliding motions
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A zero velocity floor means any horizontal fling counts once the 120-pixel distance is
		// passed.
		float minMove = 120;// 最小水平滑动距离
		float minVelocity = 0;// 最小水平滑动速度

		float x1 = e1.getX();
		float x2 = e2.getX();

		// 当滑动时,参数1是起始位置onFling,参数2是结束位置时触发,参数3、为 x轴方向滑动的速度(像素/秒),参数4:为y轴方向滑动的速度
		if (x1 - x2 > minMove
				&& Math.abs(velocityX) > minVelocity) {
			// On the last question only the toast appears; current is not changed.
			if(current == count-1){
				Toast.makeText(this, "已经是最后一题", Toast.LENGTH_SHORT).show();
			}
			if(current < count-1){
				current++;
				num = current+1;
				q = list.get(current);
				toShowQuestion();
			}
		} else if (x2 - x1 > minMove
				&& Math.abs(velocityX) > minVelocity) {
			// On the first question only the toast appears; current is not changed.
			if(current == 0){
				Toast.makeText(this, "已经是第一题", Toast.LENGTH_SHORT).show();
			}
			if(current>0){
				current--;
				num = current+1;
				q = list.get(current);
				toShowQuestion();
			}
		}
		// Returns false whether or not the question changed.
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}
	
	@SuppressLint("ResourceAsColor")
	class Myadapter extends ArrayAdapter<Digital> {
		private int resourceId;

		public Myadapter(Context context, int textViewResourceId,
				List<Digital> objects) {
			super(context, textViewResourceId, objects);
			resourceId = textViewResourceId;
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Digital digitalView = getItem(position);
			View view;
			ViewHolder viewHolder;
			// A new cell is inflated only when there is no view to recycle; its TextView is cached
			// in a ViewHolder tag so reused cells skip findViewById.
			if (convertView == null) {
				view = LayoutInflater.from(getContext()).inflate(
						resourceId, null);
				viewHolder = new ViewHolder();
				viewHolder.digitalView = (TextView) view
						.findViewById(R.id.textView1);

				view.setTag(viewHolder);
			} else {
				view = convertView;
				viewHolder = (ViewHolder) view.getTag();
			}

			viewHolder.digitalView.setText(digitalView.getId() + "");
			viewHolder.digitalView.setBackgroundResource(R.color.select_default);
			return view;

		}

		class ViewHolder {
			TextView digitalView;
		}
	}
}
