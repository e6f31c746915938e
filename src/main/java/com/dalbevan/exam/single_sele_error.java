/*
 * Lets the user review the single-choice questions flagged as wrong (errorAndCollection=1) in one
 * table: onCreate loads them into memory, shows one at a time and wires the controls. The index
 * `current`, its 1-based twin `num`, the shown question `q` and the length `count` are shared by
 * every handler, which must set `current`, `num` and `q` before calling toShowQuestion and then
 * toRecoverQuestionState. Swipes, the number grid and removal all move through that path; removal
 * and "show answer" also write the flag back to the table.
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
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/*对单项选择错题的处理*/

public class single_sele_error extends Activity implements OnGestureListener
{
	private TextView tv_title,tv_question,tv_explaination_pr,subjectTop;
	/**
	 * Working list in display order; `current` always indexes into it, and removal shrinks it in
	 * place.
	 */
	private List<Question> list1;
	private List<Question> wrongList;
	/**
	 * One entry per question for the jump grid, rebuilt from list1 each time the grid opens so its
	 * colours reflect the latest answers.
	 */
	private List<Digital> listNum=new ArrayList<Digital>();
	private Question q;
	/**
	 * `current` is zero-based; `num` is `current+1` and is what the counter and question text
	 * show.
	 */
	private int current,num;
	private DBHelper myhelper;
	private SQLiteDatabase mydb;
	private String db_path,db_name,table_name,sele_table_name,title_name;
	private String[] data;
	private RadioGroup radioGroup;
	private RadioButton radioButtons[];
	private Button btn_showAnswer,btn_back,btn_collct,btn_delect,title_back,title_about;
	private GridView gridView;
	private GestureDetector detector;  //滑动手势探测器
	private ScrollView scrollView;     //显示习题的滚动视图
	/**
	 * Kept equal to list1's size: it starts at the loaded size and is decremented on each removal
	 * that leaves questions. onFling uses it as the upper bound.
	 */
	private int count;          //错题数量
	private RelativeLayout subject;
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_practice);
		SysApplication.getInstance().addActivity(this);
		// The extra must hold at least five strings; index 3 names the table that is queried and
		// updated, and index 4 is the title text.
		data=this.getIntent().getStringArrayExtra("intent_data");
		db_path=data[0];
		sele_table_name=data[1];
		db_name=data[2];
		table_name=data[3];
		title_name=data[4];
		title_about=(Button)findViewById(R.id.titlebar_about);
		title_about.setText("返回练习");
		wrongList=new ArrayList<Question>();
		//连接到数据库
		myhelper=new DBHelper(this);
		mydb=myhelper.getWritableDatabase();
		//获取相应表中标记为错题的题目
		Cursor cursor=mydb.query(table_name, new String[]{"ID","question","answerA","answerB","answerC","answerD","answer","explaination"}, "errorAndCollection=?", new String[]{String.valueOf(1)}, null, null, null);
		while(cursor.moveToNext())
		{
			Question qtemp=new Question();
			qtemp.ID=cursor.getInt(cursor.getColumnIndex("ID"));
			qtemp.question=cursor.getString(cursor.getColumnIndex("question"));
			qtemp.answerA=cursor.getString(cursor.getColumnIndex("answerA"));
			qtemp.answerB=cursor.getString(cursor.getColumnIndex("answerB"));
			qtemp.answerC=cursor.getString(cursor.getColumnIndex("answerC"));
			qtemp.answerD=cursor.getString(cursor.getColumnIndex("answerD"));
			qtemp.answer=cursor.getInt(cursor.getColumnIndex("answer"));
			qtemp.explaination=cursor.getString(cursor.getColumnIndex("explaination"));
			// Every loaded question starts unanswered (-1), with its answer hidden (showresult 0,
			// isShow false) and no verdict (-1). toRecoverQuestionState and the grid colours read
			// these values.
			qtemp.selectedAnswer=-1;
			qtemp.showresult=0;
			qtemp.result=-1;
			qtemp.isShow=false;
			wrongList.add(qtemp);
		}
		cursor.close();



		tv_title=(TextView)findViewById(R.id.titlebar_title);
		tv_title.setText(title_name);
		tv_question=(TextView)findViewById(R.id.question);
		radioButtons=new RadioButton[4];
		radioButtons[0]=(RadioButton)findViewById(R.id.answerA);
		radioButtons[1]=(RadioButton)findViewById(R.id.answerB);
		radioButtons[2]=(RadioButton)findViewById(R.id.answerC);
		radioButtons[3]=(RadioButton)findViewById(R.id.answerD);
		btn_delect=(Button)findViewById(R.id.delect);  //移除错题按钮
		tv_explaination_pr=(TextView)findViewById(R.id.explaination);
		radioGroup=(RadioGroup)findViewById(R.id.radioGroup);
		btn_showAnswer=(Button)findViewById(R.id.showAnswer);
		subjectTop=(TextView)findViewById(R.id.subjectTop);
		btn_back=(Button)findViewById(R.id.back);
		btn_collct=(Button)findViewById(R.id.collect);
		title_back=(Button)findViewById(R.id.title_back);//返回菜单
		title_about.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v) {finish();}
		});
		//隐藏相应的按钮
		btn_back.setVisibility(View.GONE);
		btn_collct.setVisibility(View.GONE);
		btn_delect.setVisibility(View.VISIBLE);
		subject=(RelativeLayout)findViewById(R.id.selectSubject);
		current=0;
		list1=new ArrayList<Question>();
		for (int i = 0; i < wrongList.size(); i++)
		{
			list1.add(wrongList.get(i));
		}
		count=list1.size();
		num=current+1;
		// The counter is set before the empty check, so it briefly reads "1/0" when no rows were
		// found.
		subjectTop.setText(num+"/"+list1.size());
		// With no flagged row left, as when the screen is turned after its last question was
		// removed, there is nothing to show.
		if(list1.size()==0)
		{
			Toast.makeText(this, "目前没有错题", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		q=list1.get(current);
		toShowQuestion();
		detector=new GestureDetector(this, this);
		scrollView=(ScrollView)findViewById(R.id.scro_single);
		// Swipes on the scrolling question area go to the gesture detector. Because the callbacks
		// here return false, the ScrollView still gets the events it needs to scroll.
		scrollView.setOnTouchListener(new OnTouchListener()
		{
			public boolean onTouch(View arg0, MotionEvent event)
			{
				return detector.onTouchEvent(event);
			}
		});
		//返回练习选择页面
		title_back.setOnClickListener(new OnClickListener()
		{
			public void onClick(View arg0) 
			{
				finish();
			}
		});
		//选择题目
		subject.setOnClickListener(new OnClickListener() 
		{
			private AlertDialog dialog;
			public void onClick(View arg0) 
			{
				LayoutInflater inflater=getLayoutInflater();
				View layout=inflater.inflate(R.layout.select_subject, null);
				LinearLayout btn=(LinearLayout)layout.findViewById(R.id.clearlayout);
				btn.setVisibility(View.GONE);  //隐藏清记录
				//取数据
				listNum.clear();
				for(int k=0;k<list1.size();k++)
				{
					Digital digital=new Digital((k+1),list1.get(k).selectedAnswer,list1.get(k).result);
					listNum.add(digital);
				}
			    dialog=new AlertDialog.Builder(single_sele_error.this).create();     //这里面的内容会在onStart()方法执行之后，将被显示在屏幕上
				dialog.show();
				Window dialogWindow=dialog.getWindow();
				DisplayMetrics d=getResources().getDisplayMetrics();//获取屏幕宽、高用
				int screenWidth=d.widthPixels;
				WindowManager.LayoutParams p=dialogWindow.getAttributes();
				// The dialog takes 90% of the screen width, e.g. 1080 px gives 972 px. The
				// attributes are changed after show() so they apply to the created window.
				p.width=(int)(screenWidth*0.9);
				dialogWindow.setAttributes(p);
				dialog.getWindow().setContentView(layout);  //实现加载一个布局文件的效果
				Myadapter adapter=new Myadapter(single_sele_error.this, R.layout.item_gridview, listNum);
			    gridView=(GridView)layout.findViewById(R.id.gridView1);
			    gridView.setAdapter(adapter);
			    gridView.setOnItemClickListener(new OnItemClickListener()
				{
			    	public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
					{
			    		dialog.cancel();
						Digital digital2=listNum.get(position);
						//获得点击题目的序号
						current=digital2.getId()-1;
						num=current+1;
						//显示题目数据（顶部）
						subjectTop.setText(num+"/"+list1.size());                                                                       
						q=list1.get(current);
						toShowQuestion();
						toRecoverQuestionState();
					}
			    });
			}
		});
		//移除题目操作
		btn_delect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) 

			{
				//更新数据库信息(取消错题标记)
					  //ID,question,answerA,answerB,answerC,answerD,answer,explaination,errorAndCollection
					ContentValues values = new ContentValues();  
					String s=String.valueOf(list1.get(current).ID);
			        values.put("errorAndCollection",0); 
			        mydb.update(table_name, values, "id=?", new String[]{s});  

				//在集合中移除
				list1.remove(current);
				// After removal there are three outcomes. Example with 3 questions: removing index
				// 2 (the last, count 3) shows index 1. Removing index 0 shows the former second
				// question, now at index 0. Removing the only question leaves an empty list and a
				// closing dialog.
				if(list1.size()>0&&current==count-1)    //移除最后一道题时
				{
					q=list1.get(current-1);
					current--;
					num=current+1;
					toShowQuestion();
					toRecoverQuestionState();
					count--;
					subjectTop.setText(num+"/"+list1.size());
				}else if(list1.size()==0)                              //若集合长度等于0，则显示并返回
				{
					num=0;
					subjectTop.setText(num+"/"+list1.size());
					// Both OK and dismissing the dialog finish the activity, so the empty screen
					// is never left open.
					new AlertDialog.Builder(single_sele_error.this).setTitle("提示")
					.setMessage("目前没有错题")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface arg0, int arg1) 
						{
							finish();
						}
					})
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							finish();
						}
					})
					.show();
				}else if(list1.size()>0)              //当长度大于0，则出现下一道题
				{
					q=list1.get(current);
					toShowQuestion();
					toRecoverQuestionState();
					count--;
					num=current+1;
					subjectTop.setText(num+"/"+list1.size());
				}
			}
		});

		//选项A-D的监听函数
		radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() 
		{
			// Stores the checked option's index 0–3 in the current question. clearCheck also fires
			// this listener; with nothing checked the loop finds no button and leaves
			// selectedAnswer untouched, so later navigation can restore it.
			public void onCheckedChanged(RadioGroup group, int checkedId) 
			{
				for(int i=0;i<4;i++)
				{
					if(radioButtons[i].isChecked())
					{
						list1.get(current).selectedAnswer=i;
						break;
					}
				}
			}
		});
		//显示答案的监听函数
		btn_showAnswer.setOnClickListener(new OnClickListener() {
			public void onClick(View v) 
			{
				// Each press toggles between showing the verdict and resetting the question to
				// unanswered.
				q.isShow=!q.isShow;
				if(q.isShow)               //显示答案
				{
					q.showresult=1;
					// An unanswered question (-1) never equals the answer index, so it is treated
					// as wrong. `answer` must be 0–3 because it indexes the radio buttons.
					if(q.answer!=q.selectedAnswer)  //若选中答案与正确答案不同，则正确答案选项和解析显示为红色
					{
						q.result=1;
						ColorStateList colorStateListError=getResources().getColorStateList(R.color.select_error);
						radioButtons[q.answer].setTextColor(colorStateListError);
				        tv_explaination_pr.setText(q.explaination);
				        tv_explaination_pr.setTextColor(colorStateListError);
				        tv_explaination_pr.setVisibility(View.VISIBLE);			        
				        //数据库修改数据
				        ContentValues values = new ContentValues();
				        String s=String.valueOf(q.ID);
					    // Writes 1 to the flag, keeping a question answered wrongly again in the
					    // wrong list.
					    values.put("errorAndCollection",1);    
					    mydb.update(table_name, values, "ID=?", new String[]{s});
					    
					}else{                                   //选中答案和正确答案相同，则选中答案选项显示为绿色，解析为绿色，其他正常
						q.result=0;
						ColorStateList colorStateListRight=getResources().getColorStateList(R.color.select_right);
						radioButtons[q.answer].setTextColor(colorStateListRight);
				        tv_explaination_pr.setText(q.explaination);
				        tv_explaination_pr.setTextColor(colorStateListRight);
				        tv_explaination_pr.setVisibility(View.VISIBLE);			        
					}
				}else{ //显示习题
					// Hiding wipes the attempt, so the grid shows this number with its default
					// colour again.
					q.selectedAnswer=-1;
					q.showresult=0;
					q.result=-1;
					tv_explaination_pr.setVisibility(View.INVISIBLE);
					radioGroup.clearCheck();
					//设置恢复字体正常颜色
		    		ColorStateList colorStateList=getResources().getColorStateList(R.color.text_color);
		    		for(int i=0;i<4;i++)
		    			radioButtons[i].setTextColor(colorStateList);
				}
			}
		});
	}
	//显示题目
	private void toShowQuestion()
	{
		//设置恢复字体正常颜色
		ColorStateList colorStateList=getResources().getColorStateList(R.color.text_color);
		for(int i=0;i<4;i++)
			radioButtons[i].setTextColor(colorStateList);
		radioGroup.clearCheck();//清空选择框
		tv_question.setText(num+"."+q.question);
		radioButtons[0].setText("A."+q.answerA);
		radioButtons[1].setText("B."+q.answerB);
		radioButtons[2].setText("C."+q.answerC);
		radioButtons[3].setText("D."+q.answerD);	 
		tv_explaination_pr.setText("答案："+q.explaination);
		tv_explaination_pr.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Closes the helper created in onCreate once the activity is destroyed.
		myhelper.close();
	}

	@Override
	public boolean onDown(MotionEvent arg0) 
	{
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY)
	{
		// A swipe counts when the finger moves more than 120 px horizontally. A minimum velocity
		// of 0 accepts any non-zero horizontal speed.
		final float minMove=120;       // 最小滑动距离
		final float minVelocity=0;     // 最小滑动速度
		float beginX=e1.getX();
		float endX=e2.getX();
		// Example: a swipe from x=400 to x=250 moves 150 px leftward, which exceeds 120, so the
		// next question is shown unless `current` is already count-1.
		if(beginX-endX>minMove&&Math.abs(velocityX)>minVelocity)   //向左滑动
		{
			if(current==count-1)
				Toast.makeText(this, "已经是最后一题", Toast.LENGTH_SHORT).show();
			if(current<count-1)
			{
				current++;
				num=current+1;
				subjectTop.setText(num+"/"+list1.size());
				q=list1.get(current);
				toShowQuestion();
				toRecoverQuestionState();
			}
		}else if(endX-beginX>minMove&&Math.abs(velocityX)>minVelocity) //向右滑动
		{
			if(current==0)
				Toast.makeText(this, "已经是第一题", Toast.LENGTH_SHORT).show();
			if(current>0)
			{
				current--;
				num=current+1;
				subjectTop.setText(num+"/"+list1.size());
				q=list1.get(current);
				toShowQuestion();
				toRecoverQuestionState();
			}
		}
		// Returning false keeps the gesture unconsumed.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) 
	{
		
	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) 
	{
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) 
	{
		return false;
	}
	
	/**
	 * Reapplies saved state after toShowQuestion. Answered but hidden: re-checks the choice. Shown
	 * and wrong: red correct option, the choice re-checked, red explanation. Shown and right:
	 * green option checked, green explanation. Shown with no answer: red correct option and
	 * explanation.
	 */
	private void toRecoverQuestionState()
	{
		if(q.selectedAnswer!=-1&&q.showresult==0)  //已选答案，则恢复选中
		{      //结构处于未点击“显示答案”的状态
			radioButtons[q.selectedAnswer].setChecked(true); 
		}else if(q.selectedAnswer!=-1&&q.showresult==1)   //结果处于显示解析的状态
		{
			if(q.result==1)  //选的答案错误，则显示红色答案,选项区域显示
			{
				ColorStateList colorStateListError=getResources().getColorStateList(R.color.select_error);
				radioButtons[q.answer].setTextColor(colorStateListError);
				radioButtons[q.selectedAnswer].setChecked(true); 
				tv_explaination_pr.setText("答案："+q.explaination);
				tv_explaination_pr.setTextColor(colorStateListError);
				tv_explaination_pr.setVisibility(View.VISIBLE);
			}else{
				//选中的答案正确，显示绿色答案,展示解析
				ColorStateList colorStateListRight=getResources().getColorStateList(R.color.select_right);
				radioButtons[q.answer].setTextColor(colorStateListRight);
				radioButtons[q.answer].setChecked(true);
				tv_explaination_pr.setText("答案："+q.explaination);
				tv_explaination_pr.setTextColor(colorStateListRight);
				tv_explaination_pr.setVisibility(View.VISIBLE);
			}
		}else if(q.selectedAnswer==-1&&q.showresult==1)  //未选答案，显示答案
		{
			ColorStateList colorStateListError=getResources().getColorStateList(R.color.select_error);
			radioButtons[q.answer].setTextColor(colorStateListError);
			tv_explaination_pr.setText("答案："+q.explaination);
			tv_explaination_pr.setTextColor(colorStateListError);
			tv_explaination_pr.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Fills the jump grid with question numbers, each coloured by the state carried in its Digital
	 * entry.
	 */
	@SuppressLint("ResourceAsColor")
	class Myadapter extends ArrayAdapter<Digital>
	{
		private int resourceId;
		public Myadapter(Context context, int textViewResourceId,
				List<Digital> objects)
		{
			super(context, textViewResourceId, objects);
			resourceId=textViewResourceId;	
		}
		
		@SuppressLint("ResourceAsColor")
		public View getView(int position,View convertView,ViewGroup parent)
		{
			// Inflates a cell only when no recycled view is offered, and caches its TextView in a
			// tag so reused cells skip findViewById.
			Digital digital0=getItem(position);
			View view;
			ViewHolder viewHolder;
			if(convertView==null)
			{
				view=LayoutInflater.from(getContext()).inflate(resourceId, null);
				viewHolder=new ViewHolder();
				viewHolder.digitalView=(TextView)view.findViewById(R.id.textView1);    //返回的view是数字列表中的某一个
				view.setTag(viewHolder);
			}else{
				view=convertView;
				viewHolder=(ViewHolder)view.getTag();
			}
			viewHolder.digitalView.setText(""+digital0.getId());
			//显示相应的颜色
			if((digital0.getSelectAnswer()!=-1)&&(digital0.getResult()==0))    //正确的结果
			{
				viewHolder.digitalView.setBackgroundResource(R.color.select_right);
			}
			else if(((digital0.getSelectAnswer()!=-1)&&(digital0.getResult()==1))||((digital0.getSelectAnswer()==-1)&&(digital0.getResult()==1)))       //选中了错误的答案,或者未选中答案，直接显示了正确答案
			{
				viewHolder.digitalView.setBackgroundResource(R.color.select_error);
			}
			else if((digital0.getSelectAnswer()!=-1)&&(digital0.getResult()==-1))   //选中了答案，未显示结果
			{
				viewHolder.digitalView.setBackgroundResource(R.color.select_answered);
			}
			else                                                               //默认
			{
				viewHolder.digitalView.setBackgroundResource(R.color.select_default);
			}
			return view;
		}
		/**
		 * Holds the number TextView of one grid cell so it can be reused.
		 */
		class ViewHolder
		{
			TextView digitalView;
		}
	}

}
