/*
 * Shows the rows of a database table flagged as wrong answers as two-option judgement questions
 * that the user can page through, answer, reveal and unflag. onCreate loads every row whose
 * errorAndCollection is 1 into list1 and wires the listeners. current indexes list1, num is
 * current+1 for display, and q is the question on screen. Each move, whether by fling, by the
 * number grid or after a removal, sets current and q first, then calls toShowQuestion to reset the
 * widgets and toRecoverQuestionState to replay that question's saved answer state. Answer state
 * lives in each Question object, so it survives paging but is reset whenever onCreate reloads the
 * rows.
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

/**
 * Implements the gesture listener so that touches on the scroll view can be fed to detector, which
 * calls back into onFling for left and right swipes.
 */
public class judgement_error extends Activity implements GestureDetector.OnGestureListener{
	
	private TextView tv_title,tv_question,tv_explaination_pr;
	private TextView subjectTop;
	private Button title_back,btn_showAnswer,title_about,btn_collct,btn_back,btn_delect;
	private GridView gridView;
	private ScrollView scrollView;
	
	/**
	 * Intent extra that must hold at least five strings; index 3 names the table queried and
	 * updated, and index 4 is the title shown.
	 */
	private String[] data;
	private String db_path,sele_table_name,db_name,table_name,title_name;
	
	private int num;                                               //题目序号
	/**
	 * Kept equal to list1.size(): the delete handler decrements it whenever the list stays
	 * non-empty, and onFling uses it to bound paging.
	 */
	private int count;                                             //题目总数
	private int current;                                           //当前题目 
	
	private Question q;
	private RadioGroup radioGroup;
	private RadioButton[] rb;
	private RelativeLayout subject;
	
	//数据库
	private DBHelper myhelper;
	private SQLiteDatabase mydb;
	private List<Question> wrongList;
	private List<Question> list1;
		
	//存储题号，当前题目状态，当前题目答案
	private List<Digital> listNum = new ArrayList<Digital>();
		
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.judgement);
	    SysApplication.getInstance().addActivity(this);
		
		data = getIntent().getStringArrayExtra("intent_data");
		db_path = data[0];
		sele_table_name = data[1];
		db_name = data[2];
		table_name = data[3];
		title_name = data[4];
		//返回练习
		title_about = (Button)findViewById(R.id.titlebar_about);
		title_about.setText("返回练习");
		
		//数据库连接
		wrongList = new ArrayList<Question>();
		myhelper = new DBHelper(this);
		mydb = myhelper.getWritableDatabase();
			// Only flagged rows are read; each Question starts with selectedAnswer -1, showresult
			// 0, result -1 and isShow false, which the rest of the class reads as unanswered and
			// not revealed.
			Cursor cursor = mydb.query(table_name,new String[]{"ID","question","answer",
					  "explaination"},"errorAndCollection=?",new String[]{String.valueOf(1)},null,null,null);
			while(cursor.moveToNext())
		    {	
				Question qtemp = new Question();
				qtemp.ID = cursor.getInt(cursor.getColumnIndex("ID"));
				qtemp.question = cursor.getString(cursor.getColumnIndex("question"));
				qtemp.answer = cursor.getInt(cursor.getColumnIndex("answer"));
				qtemp.explaination = cursor.getString(cursor.getColumnIndex("explaination"));
				qtemp.selectedAnswer = -1;
				qtemp.showresult = 0;
				qtemp.result = -1;
				qtemp.isShow = false;
				wrongList.add(qtemp);
			} 
			cursor.close();
		//显示标题
		tv_title = (TextView)findViewById(R.id.titlebar_title);
		tv_title.setText(title_name);
		//单选题目控件
		tv_question = (TextView)findViewById(R.id.question);
        rb = new RadioButton[2];
        rb[0] = (RadioButton)findViewById(R.id.answerA);
		rb[1] = (RadioButton)findViewById(R.id.answerB);
		btn_delect = (Button)findViewById(R.id.delect);
		tv_explaination_pr = (TextView)findViewById(R.id.explaination);
	    radioGroup = (RadioGroup)findViewById(R.id.radioGroup);
	    btn_showAnswer = (Button)findViewById(R.id.showAnswer);	
	    //显示当前题号/总题数、收藏、返回按钮
	    subjectTop = (TextView)findViewById(R.id.subjectTop);
		btn_back = (Button)findViewById(R.id.back);
		btn_collct = (Button)findViewById(R.id.collect);
		title_back = (Button)findViewById(R.id.title_back);
		//初始化显示
	    btn_back.setVisibility(View.GONE);
		btn_collct.setVisibility(View.GONE);
		btn_delect.setVisibility(View.VISIBLE);
		//跳转某个题目
		subject = (RelativeLayout)findViewById(R.id.selectSubject);
		current = 0;
		list1 = new ArrayList<Question>();
		// list1 holds the same Question objects as wrongList, so answer state is shared, but
		// removals happen only in list1.
		for(int i=0;i<wrongList.size();i++)
		{
			list1.add(wrongList.get(i));
		}
		count = list1.size();
		num = current+1;
		subjectTop.setText(num+"/"+list1.size());
		// With no flagged row left, as when the screen is turned after its last question was
		// removed, there is nothing to show.
		if(list1.size()==0){
			Toast.makeText(this, "目前没有错题", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		//表里内容
		q = list1.get(current);
		tv_question.setText(num+"."+q.question);
		tv_explaination_pr.setText("答案："+q.explaination);
		tv_explaination_pr.setVisibility(View.INVISIBLE);
		//题目时单选题
		radioGroup.clearCheck();
		//返回练习页
		title_about.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
	    });
		//滑屏
		detector = new GestureDetector(judgement_error.this, judgement_error.this);  
	    scrollView = (ScrollView)findViewById(R.id.scro_judgement);
	    scrollView.setOnTouchListener(new View.OnTouchListener() 
	    {  
	        @Override  
	        public boolean onTouch(View view, MotionEvent event) 
	        {  
	            // The touch goes to the gesture detector, whose callbacks here return false, so
	            // the scroll view can still handle the touch and scroll.
	            return detector.onTouchEvent(event);
	        }  
	    });
	    //返回上一页 
	    title_back.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View view) {
				finish();
			}
	    });
	    //绑定
		subject.setOnClickListener(new Button.OnClickListener(){
			// Kept in a field of the listener so the grid's item click can cancel the dialog it
			// belongs to.
			AlertDialog  dialog;
			
			@Override
			public void onClick(View view) {
				View lay = getLayoutInflater().inflate(R.layout.select_subject,null);
				LinearLayout clearlayout = (LinearLayout)lay.findViewById(R.id.clearlayout);
				clearlayout.setVisibility(View.GONE);
				// Rebuilt on each open so the numbers and colours match the current list after
				// removals and answers.
				listNum.clear();
				for(int k=0;k<list1.size();k++){
					Digital digital = new Digital((k+1),list1.get(k).selectedAnswer,list1.get(k).result);
				    listNum.add(digital);
				}
				dialog = new AlertDialog.Builder(judgement_error.this).create();
	            dialog.show();
	            Window dialogWindow = dialog.getWindow();
	            int screenWidth =  getResources().getDisplayMetrics().widthPixels;

	            WindowManager.LayoutParams p = dialogWindow.getAttributes();  // 获取对话框当前的参数值  	       
	            p.width =(int) (screenWidth * 0.9);    // 宽度设置为屏幕的0.9
	            dialogWindow.setAttributes(p);

				//需要根据题目的状态判断，这里用状态数组表示
				dialog.getWindow().setContentView(lay);
				// The adapter colours each number from that question's selected answer and result.
				Myadapter adapter = new Myadapter(judgement_error.this, R.layout.item_gridview, listNum);
				gridView = (GridView)lay.findViewById(R.id.gridView1);
				gridView.setAdapter(adapter);
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						dialog.cancel();
						Digital digital = listNum.get(position);
						// Each grid entry's id is its position plus one, so this turns the tapped
						// cell back into an index into list1.
						current = digital.getId()-1;
						num = current+1;
						subjectTop.setText(num+"/"+list1.size());
						q = list1.get(current);
						toShowQuestion();
						toRecoverQuestionState();    
					}	
				});	
			}	
		});
		btn_delect.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View view) {
				//修改数据库中errorAndCollection字段为0
				ContentValues values = new ContentValues(); 
				// Clears the flag for the question on screen, so it no longer appears the next
				// time the table is loaded.
				String s = String.valueOf(q.ID);
			    values.put("errorAndCollection",0);
			    mydb.update(table_name, values, "id=?", new String[]{s});
				//表里内容
			    list1.remove(current);
				// count still holds the old size here, so this catches removal of the last item:
				// with 3 questions and current 2, the list drops to 2, q becomes list1.get(1),
				// current 1, and the header reads 2/2.
				if(list1.size()>0 && current==count-1){
				     q = list1.get(current-1);
				     current--;
				     num = current+1;
					 toShowQuestion();
					 toRecoverQuestionState();    
				     count--;
				     subjectTop.setText(num +"/"+list1.size());
				}
				else if(list1.size()==0){
					num = 0;
					subjectTop.setText(num +"/"+list1.size());
					//消息提示对话框
					new AlertDialog.Builder(judgement_error.this)
					.setTitle("提示")
					.setMessage("目前没有错题")
					.setPositiveButton("确定", new AlertDialog.OnClickListener() {
							
						@Override
						public void onClick(DialogInterface dialogInterface, int which) {
							finish();	
						}
					})
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							finish();
						}
					}).show();
				}
				else if(list1.size()>0){
				     q = list1.get(current);
					 toShowQuestion();
					 toRecoverQuestionState();    
				     count--;
				     num = current+1;
				     subjectTop.setText(num+"/"+list1.size());
				}
			}	
	    });
		//绑定
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){	
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
            // clearCheck also fires this listener with no button checked, so the loop finds
            // nothing and selectedAnswer keeps its value; a later setChecked writes the same index
            // back.
            for(int i=0;i<2;i++)
            {
            	if(rb[i].isChecked())
            	{
            		q.selectedAnswer = i;
            		break;
            	}
            }
		}
	    });
		//绑定
		btn_showAnswer.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {   
				 // Each press flips between revealing the answer and undoing the reveal, which
				 // also wipes the selection.
				 q.isShow = !q.isShow;
				//撤销颜色、答案
				if(q.isShow==false){
					q.showresult = 0;
					q.result = -1;
		            ColorStateList csl = getResources().getColorStateList(R.color.text_color);     
		            for(int i=0;i<2;i++)
			        {
		            	rb[i].setTextColor(csl);
			        }
					radioGroup.clearCheck();
					q.selectedAnswer = -1;
					tv_explaination_pr.setVisibility(View.INVISIBLE);
				}
				//显示正确答案
				else{
					q.showresult = 1;
					// An unanswered question (selectedAnswer -1) also counts as wrong.
					// rb[q.answer] requires answer to be 0 or 1.
					if(q.answer!=q.selectedAnswer)
					{   
						q.result = 1;
						ColorStateList csl = getResources().getColorStateList(R.color.select_error);       
						rb[q.answer].setTextColor(csl);
						tv_explaination_pr.setText("答案："+q.explaination);
						tv_explaination_pr.setTextColor(csl);
						tv_explaination_pr.setVisibility(View.VISIBLE);
						//修改数据库中对应题的errorAndCollection字段为1
						ContentValues values = new ContentValues(); 
						String s = String.valueOf(q.ID);
					    values.put("errorAndCollection",1);
					    mydb.update(table_name, values, "ID=?", new String[]{s});
					    
					}
					else
					{
						q.result = 0;
						ColorStateList csl = getResources().getColorStateList(R.color.select_right);       
						rb[q.answer].setTextColor(csl);
						tv_explaination_pr.setText("答案："+q.explaination);
						tv_explaination_pr.setTextColor(csl);
						tv_explaination_pr.setVisibility(View.VISIBLE);
					}
				}
			}
        });	 
	     
	}
	public void onBackPressed() {
		    super.onBackPressed();
		    finish();
		}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the helper that mydb came from once the screen is gone.
		myhelper.close();
	}
	//显示原来答题状态
	private void toRecoverQuestionState(){
		//如果已选择但未提交
		if(q.selectedAnswer!=-1 && q.showresult==0){
				    // Must run after toShowQuestion, which clears the checks and colours; this
				    // only re-applies what q records. Selected but not revealed restores just the
				    // check.
				    rb[q.selectedAnswer].setChecked(true);
	    }
        //若已选择且已提交
		else if(q.selectedAnswer!=-1 && q.showresult==1){
			   //答错了
			   if(q.result==1)
			   {
					// A wrong revealed answer marks the correct option in the error colour while
					// keeping the user's choice checked.
					ColorStateList csl = getResources().getColorStateList(R.color.select_error);       
					rb[q.answer].setTextColor(csl);
					rb[q.selectedAnswer].setChecked(true);
					tv_explaination_pr.setText("答案："+q.explaination);
					tv_explaination_pr.setTextColor(csl);
					tv_explaination_pr.setVisibility(View.VISIBLE);
			   }
			   //答对了
		    else{
					ColorStateList csl = getResources().getColorStateList(R.color.select_right);       
					rb[q.answer].setTextColor(csl);
					// When the answer was right, selectedAnswer equals answer, so checking the
					// correct option restores the user's choice.
					rb[q.answer].setChecked(true);
					tv_explaination_pr.setText("答案："+q.explaination);
					tv_explaination_pr.setTextColor(csl);
					tv_explaination_pr.setVisibility(View.VISIBLE);
			   }
	   }
       //若未选择且已提交
	   else if(q.selectedAnswer==-1 && q.showresult==1){
				// Revealed with nothing chosen still marks the correct option and shows the
				// explanation in the error colour.
				ColorStateList csl = getResources().getColorStateList(R.color.select_error);       
				rb[q.answer].setTextColor(csl);
				tv_explaination_pr.setText("答案："+q.explaination);
				tv_explaination_pr.setTextColor(csl);
				tv_explaination_pr.setVisibility(View.VISIBLE);
	    }
	}
	//显示题目,选项和答案，答案默认隐藏
	private void toShowQuestion(){
		//撤销颜色
		ColorStateList csl = getResources().getColorStateList(R.color.text_color);     
		//撤销提交界面
		for(int i=0;i<2;i++)
	    {
	    	// Resets both options to the normal text colour so colours left by the previous
	    	// question do not carry over.
	    	rb[i].setTextColor(csl);
	    }
		radioGroup.clearCheck();
		// num must already be updated by the caller, as it prefixes the question text.
		tv_question.setText(num+"."+q.question);
		tv_explaination_pr.setText("答案："+q.explaination);
		tv_explaination_pr.setVisibility(View.INVISIBLE);
	}
	/**
	 * 重写此方法，控制屏幕滑动
	 * */
	private GestureDetector detector;
	/**
	 * Returning false here means a touch-down is not claimed by this listener.
	 */
	public boolean onDown(MotionEvent e) {
		return false;
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) //x、y方向移动速度
	{        
		//设定最小值      
		float minMove = 120; //x轴最小移动距离      	
		// With a threshold of 0, any horizontal fling speed passes, so only the 120-pixel distance
		// decides.
		float minVelocity = 0;  //x轴最小移动速度      
		float beginX = e1.getX();      
	    float endX = e2.getX();      
	    // Finger moving left counts as next: beginX 400 and endX 200 give 200 > 120, so the next
	    // question is shown.
	    if(beginX-endX>minMove && Math.abs(velocityX)>minVelocity) 
	    { 
	    	// On the last question only the toast appears; the following check fails, so current
	    	// stays put.
	    	if(current==count-1)
	    	{
	    		Toast toast = Toast.makeText(judgement_error.this,"已经是最后一题", Toast.LENGTH_SHORT);
	    		toast.show();
	    	}
	    	if(current < count-1) 
	    	{
	    		current++;
	    		num = current+1;
	    		subjectTop.setText(num+"/"+list1.size());
	    		q = list1.get(current);
	    		toShowQuestion();
	    		toRecoverQuestionState();
	    	}
	    }
	    else if(endX-beginX>minMove && Math.abs(velocityX)>minVelocity) 
		{
	        	//跳转上一题
			if(current==0)
	        {
	        	Toast toast = Toast.makeText(judgement_error.this,"已经是第一题", Toast.LENGTH_SHORT);
	        	toast.show();
	        }
	    	// Mirrors the forward case: moving right by more than 120 pixels steps back unless
	    	// current is already 0.
	    	if(current > 0) 
	    	{
	    		current--;
	    		num = current+1;
	    		subjectTop.setText(num+"/"+list1.size());
	    		q = list1.get(current);
	    		toShowQuestion();
	    		toRecoverQuestionState();
	    	}         
	    }       
	     // Returning false leaves the fling unconsumed.
	     return false; 
	}
	@Override
	public void onLongPress(MotionEvent e) {
		
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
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
	 * 题目序号适配器
	 */
	@SuppressLint("ResourceAsColor")
	class Myadapter extends ArrayAdapter<Digital> {
        
	    /**
	     * Layout inflated for each grid cell, taken from the constructor.
	     */
	    private int resourceId;
	    public Myadapter(Context context, int resource, List<Digital> objects) {
	    super(context, resource, objects);	
	    resourceId = resource;
	    }

		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			Digital digital0 = getItem(position); // 获取当前项的Digital实例

			ViewHolder viewHolder;
			View view;
			// A recycled cell already carries its ViewHolder as a tag, so it is reused rather than
			// inflated and searched again.
			if (convertView == null) {

				view = LayoutInflater.from(getContext()).inflate(resourceId, null);

				viewHolder = new ViewHolder();

				viewHolder.digitalView = (TextView) view.findViewById(R.id.textView1);

				view.setTag(viewHolder);
			} else {
				view = convertView;
				viewHolder = (ViewHolder) view.getTag();
			}

			viewHolder.digitalView.setText(digital0.getId()+"");
			// Right answers show the right colour, any result of 1 shows the error colour whether
			// or not an option was chosen, a choice not yet revealed shows the answered colour,
			// and everything else shows the default.
			if(digital0.getSelectAnswer()!=-1 && digital0.getResult()==0)
			{
				viewHolder.digitalView.setBackgroundResource(R.color.select_right);
			}else if((digital0.getSelectAnswer()!=-1 && digital0.getResult()==1)
					   || (digital0.getSelectAnswer()==-1 && digital0.getResult()==1)){
				viewHolder.digitalView.setBackgroundResource(R.color.select_error);
			}else if(digital0.getSelectAnswer()!=-1 && digital0.getResult()==-1){
				viewHolder.digitalView.setBackgroundResource(R.color.select_answered);
			}else{
				viewHolder.digitalView.setBackgroundResource(R.color.select_default);
			}

			return view;
		}

		/**
		 * Caches the number view of a cell so that recycled cells skip findViewById.
		 */
		class ViewHolder {

			TextView digitalView;
		}

	}	
}
