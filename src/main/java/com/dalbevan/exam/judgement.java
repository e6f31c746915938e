/*
 * Runs a two-option (true/false style) quiz screen. Questions come from `DBService`, one is shown
 * at a time, and a horizontal swipe or a pick in a number-grid dialog moves between them. Every
 * navigation path sets `current`, `num` and `q` together, then calls `toShowQuestion` to reset the
 * view and `toRecoverQuestionState` to repaint any saved answer. Each answer, reveal and collect
 * action is written both to the in-memory `Question` and, through `updateDBdata`, to the row with
 * the same ID in `table_name`. The current index is kept in this activity's preferences under
 * `key_current`, so the next launch reopens at the same question.
 */
package com.dalbevan.exam;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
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
 * Also acts as its own gesture listener; only `onFling` does any work, and the other callbacks
 * return false or do nothing.
 */
public class judgement extends Activity implements GestureDetector.OnGestureListener{
	private RelativeLayout subject;
	private RadioGroup radioGroup;
	
	private RadioButton[] radioButtons;
	private TextView tv_question;
	private TextView tv_explaination_pr;
	private Button btn_delect;
	private Button btn_back;
	private Button btn_collct;
	private Button btn_showAnswer;
	private String db_path;
	private  String sele_table_name;
	private String db_name;
	private String table_name;
	private List<Question>list;
	private Question q;
	private DBHelper myhelper;
	private String title_name;
	/**
	 * One-based number shown to the user; it is always kept equal to `current + 1`.
	 */
	private int num;
	private int count;
	/**
	 * Zero-based index into `list`; `updateDBdata` uses it to find the row ID, so it must always
	 * point at the same question as `q`.
	 */
	private int current;
	private TextView tv_title;
	private Button title_back;
	private Button title_about;
	private SharedPreferences preferences;

	private SharedPreferences.Editor editor;
	private String key_current;
	private GridView gridView;
	private TextView subjectTop;
	/**
	 * Rebuilt from `list` each time the grid dialog opens, so the grid colours match answers given
	 * since it was last shown.
	 */
	private List<Digital> listNum=new ArrayList<Digital>();
	private SQLiteDatabase mydb;
	private MySQLite mySQLite;
	private ScrollView scrollView;
	private GestureDetector detector;
	private String[] data ;



	@Override
	protected void onCreate(Bundle savedInstanceState)

	{
		super.onCreate(savedInstanceState);
		//去除系统自带的标题bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.judgement);
		SysApplication.getInstance().addActivity(this);
		
		// The launching intent must supply at least six strings in this order: database path,
		// source table, database name, target table, title and preference key.
		data = getIntent().getStringArrayExtra("intent_data");
		db_path = data[0];
		sele_table_name=data[1];
		db_name =data[2];
		table_name =data[3];
		title_name =data[4];
		key_current=data[5];
		
		// Preferences are private to this activity, so the key from `data[5]` lets each question
		// set remember its own position.
		preferences = getPreferences(Activity.MODE_PRIVATE);
		editor = preferences.edit();
		// Questions are read from `sele_table_name`, but updates go to `table_name` through
		// `DBHelper`, so both tables must use the same `ID` values for writes to land on the right
		// rows.
		DBService dbService=new DBService(db_path,sele_table_name,2);
		list = dbService.getQuestions();
		
		myhelper = new DBHelper(judgement.this);
		mydb=myhelper.getWritableDatabase();
		count=list.size();
		//读取上次退出的位置
		current = preferences.getInt(key_current, 0);
		num=current+1;				
		//标题栏和返回建
		tv_title=(TextView) findViewById(R.id.titlebar_title);
		tv_title.setText(title_name);
		title_back = (Button) findViewById(R.id.title_back);
		
		tv_question=(TextView) findViewById(R.id.question);
		// Exactly two options exist; the button index (0 or 1) is the value stored as
		// `selectedAnswer` and compared with `answer`.
		radioButtons=new RadioButton[2];
		radioButtons[0]=(RadioButton) findViewById(R.id.answerA);
		radioButtons[1]=(RadioButton) findViewById(R.id.answerB);
		
		btn_delect=(Button) findViewById(R.id.delect);
		btn_back =(Button) findViewById(R.id.back);
		btn_back.setVisibility(View.GONE);
		btn_collct=(Button) findViewById(R.id.collect);
		tv_explaination_pr =(TextView) findViewById(R.id.explaination);
		radioGroup =(RadioGroup) findViewById(R.id.radioGroup);
		btn_showAnswer = (Button) findViewById(R.id.showAnswer);		
		subjectTop = (TextView) findViewById(R.id.subjectTop);
		subject =(RelativeLayout) findViewById(R.id.selectSubject);
		title_about=(Button) findViewById(R.id.titlebar_about);
		title_about.setText("背题模式");
		
		btn_delect.setVisibility(View.GONE);
		
		q=list.get(current);
		// The order matters: `toShowQuestion` clears the check and colours, then
		// `toRecoverQuestionState` repaints the saved state; in reverse order the restored state
		// would be wiped.
		toShowQuestion();


		toRecoverQuestionState();	
		//创建手势识别
		detector = new GestureDetector(this, this);
		scrollView=(ScrollView) findViewById(R.id.scro_judgement);
		// Touches on the scroll view are passed to the detector so that swipes reach `onFling`.
		scrollView.setOnTouchListener(new View.OnTouchListener() {
						
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return detector.onTouchEvent(arg1);
			}
		});
		title_back.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View arg0) {
				// Saves the position before leaving; the screen closes only if the commit
				// succeeds.
				editor.putInt(key_current, current);
				if(editor.commit()){
         		   judgement.this.finish();
         	   } 	
			}
		});
		title_about.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Opens the recite screen on the same database and tables, with "-背题"
						// appended to the title; only five entries are passed, with no preference
						// key.
						String[] temp= new String[]{db_path, sele_table_name, db_name, table_name,title_name+"-背题"};
						Intent it_practice2=new Intent(judgement.this,Judgement_recite.class);
						it_practice2.putExtra("intent_data", temp);
		        		startActivity(it_practice2);						
					}
		 });
		//得到科目选择按钮 并且将list放入到GridView中
		subject.setOnClickListener(new View.OnClickListener() {
			private Myadapter adapter;
			private AlertDialog dialog;
			@Override
			public void onClick(View arg0) {
				LayoutInflater factory1 = getLayoutInflater();
				View layout = factory1.inflate(R.layout.select_subject, null);
				//清除记录
				Button clearRecord = (Button) layout.findViewById(R.id.clearRecord);				
				
				// Each grid cell gets a one-based id plus the question's `selectedAnswer` and
				// `result`, which `Myadapter` turns into a colour.
				listNum.clear();
				for (int k = 0; k < list.size(); k++) {
					Digital digital = new Digital(k+1, list.get(k).selectedAnswer,
							list.get(k).result);
					listNum.add(digital);				
					}				
				dialog=new AlertDialog.Builder(judgement.this).create();
				dialog.show();
				Window dialogWindow = dialog.getWindow();

				DisplayMetrics dm = getResources().getDisplayMetrics();

				int screenWidth = dm.widthPixels;
				int screenHeight = dm.heightPixels;

				WindowManager.LayoutParams p = dialogWindow
				 .getAttributes(); // 获取对话框当前的参数值
				// For example, a 1080×1920 screen gives a dialog 972 pixels wide and 1152 pixels
				// high.
				p.height = (int) (screenHeight * 0.6); // 高度设置为屏幕的0.6
				p.width = (int) (screenWidth * 0.9); // 宽度设置为屏幕的0.9
				dialogWindow.setAttributes(p); 
				
				// The custom layout is set only after `show()`, once the dialog window exists and
				// has been resized.
				dialog.getWindow().setContentView(layout);				

				adapter = new Myadapter(judgement.this, R.layout.item_gridview,
						listNum);				

				gridView = (GridView) layout
						.findViewById(R.id.gridView1);

				gridView.setAdapter(adapter);
				
				//清除按钮做事件
				clearRecord.setOnClickListener(new View.OnClickListener() {
											
					@Override
					public void onClick(View v) {
						ContentValues values = new ContentValues();  
						listNum.clear();
						for(int k=0; k<list.size(); k++){
							Digital digital=new Digital(k+1, -1, -1);
							listNum.add(digital);
							list.get(k).selectedAnswer=-1;							
							list.get(k).showresult=0;
							list.get(k).result=-1;							
				   		    list.get(k).isShow=false;
						}
						// Resetting to the first question means that closing the dialog shows
						// question 1, through the dismiss listener.
						current=0;
						adapter = new Myadapter(judgement.this, R.layout.item_gridview,
								listNum);
			            gridView.setAdapter(adapter);							

			            values.put("selectedAnswer", -1); 
			            values.put("showresult", 0); 
			            values.put("result", -1); 				 		
			            mydb.update(table_name, values, null,  null);  
					}
				});
				
				/******  Dialog的 解除监听 ***********/
                 dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
 
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                         /*******    恢复各个数据   *********/
                        q=list.get(current);
         				num=current+1;

         				toShowQuestion();

         				toRecoverQuestionState();
                    }
                });

				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						dialog.cancel();
						Digital digital2 = listNum.get(position);
						// Grid ids start at 1, so subtracting 1 gives the list index; for example,
						// tapping cell 5 opens `list.get(4)`.
						current=digital2.getId()-1;
						num=current+1;
						q=list.get(current);

						toShowQuestion();
						toRecoverQuestionState();																		
					}
				});
			}
		});



		btn_collct.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//保存到数据库中
				updateDBdata("errorAndCollection", 1);
				Toast.makeText(judgement.this, "收藏成功", Toast.LENGTH_SHORT).show();				
			}
		});
		
		// This also fires when `clearCheck()` or `setChecked()` run during redraws; after
		// `clearCheck()` no button is checked, so the loop writes nothing.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {	
					 // Finds the checked button and stores its index, in memory and in the
					 // database.
					 for (int i = 0; i < 2; i++) {
						 if(radioButtons[i].isChecked()){
							 //将记录保存到内存
						     q.selectedAnswer=i;
						     //保存选项到原数据库中
						     updateDBdata("selectedAnswer", i);
							break;						
						 } 
					}					
			}
		});
		
		btn_showAnswer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each press toggles between revealing and hiding the answer.
				q.isShow = !q.isShow;
				if (!q.isShow) {
					// Hiding resets result, reveal flag and selection to their defaults in memory
					// and in the database, so the question behaves as never answered.
					q.showresult = 0;
					q.result=-1;     //恢复默认值
					updateDBdata("showresult", 0);
					updateDBdata("result", -1);
					
					ColorStateList colorStateList = getResources().getColorStateList(R.color.text_color);
					for (int i = 0; i < 2; i++) {
						radioButtons[i].setTextColor(colorStateList);
					}
					radioGroup.clearCheck();
					q.selectedAnswer = -1;  //恢复默认值
					updateDBdata("selectedAnswer", -1);

					tv_explaination_pr.setVisibility(View.INVISIBLE);

				} else{
					q.showresult = 1;    //设置为已显示 
					updateDBdata("showresult", 1);
					
					  // No selection (-1) never equals `answer`, so revealing an unanswered
					  // question also counts as wrong. For example, with answer 1 and selection 0,
					  // result becomes 1, option B and the explanation turn to the error colour,
					  // and the row is collected.
					  if(!(q.answer==q.selectedAnswer)){
						 q.result=1;
						 updateDBdata("result", 1);
						
					     ColorStateList colorStateList = getResources().getColorStateList(R.color.select_error);
			             // The highlight always goes to the correct option, so `answer` must be 0
			             // or 1.
			             radioButtons[q.answer].setTextColor(colorStateList);
			           //显示解析
			           tv_explaination_pr.setText("答案："+q.explaination);
			           tv_explaination_pr.setTextColor(colorStateList);
			           tv_explaination_pr.setVisibility(View.VISIBLE);	
			           //自动收藏错题
			           updateDBdata("errorAndCollection", 1);
					  }		
                    else{
                    	     // A correct answer stores result 0 and colours the correct option
                    	     // with the right-answer colour.
                    	     q.result=0;
                    	     updateDBdata("result", 0);
						 ColorStateList colorStateList = getResources().getColorStateList(R.color.select_right);
	                     radioButtons[q.answer].setTextColor(colorStateList);
	                     tv_explaination_pr.setText("答案："+q.explaination);
	                     tv_explaination_pr.setTextColor(colorStateList);
	                     tv_explaination_pr.setVisibility(View.VISIBLE);
					}
				}
			}
		});

	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Stores the position so that the next launch reopens at this question.
		editor.putInt(key_current, current);
 	   if(editor.commit()){
	   finish();	        		   
 	   } 
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the helper that owns `mydb`.
		myhelper.close();
	}
	
	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}


	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A swipe of more than 120 pixels to the left moves to the next question, and one to the
		// right moves to the previous one. With a minimum speed of 0, any nonzero horizontal
		// velocity qualifies; for example, from x=500 to x=300 is 200 pixels, so it moves forward.
		final float xDistance = 120;// 切换题目需要滑动的最小距离
		final float xSpeed = 0;// 切换题目需要滑动的最小速度
		float x1 = e1.getX();
		float x2 = e2.getX();
		if (x1 - x2 > xDistance && Math.abs(velocityX) > xSpeed) {
			// At either end only a toast appears and the index stays unchanged.
			if (current == count-1)Toast.makeText(this,"已经是最后一题", Toast.LENGTH_SHORT).show(); 
 			if(current<count-1){
 			current++;
 			num=current+1;
 			q=list.get(current);
 			toShowQuestion();
 			toRecoverQuestionState();
				}			
		}		
		else if (x2 - x1 > xDistance && Math.abs(velocityX) > xSpeed) {
			if (current == 0)Toast.makeText(this,"已经是第一题", Toast.LENGTH_SHORT).show();
			if(current>0){
			current--;
			num=current+1;
			q=list.get(current);

			toShowQuestion();
			toRecoverQuestionState();
				}			
			}		
		// Returning false leaves the touch unconsumed.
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
	
	
	/**
	 * 恢复上一次退出时的状态
	 */

private void toRecoverQuestionState(){


	// Four states are handled. Selected but not revealed only re-checks the choice. Selected and
	// revealed colours the correct option red and checks the chosen one when result is 1,
	// otherwise green on the correct one. Revealed with no selection shows the correct option red.
	// With no selection and no reveal, the view stays as `toShowQuestion` left it.
	if (!(q.selectedAnswer==-1)&& (q.showresult==0)) {
  // 恢复上次选择
		radioButtons[q.selectedAnswer].setChecked(true);

		} 			
else if (!(q.selectedAnswer==-1) && (q.showresult==1)) {
	 // 恢复上次显示状态
	if(q.result==1){
	    ColorStateList colorStateList = getResources().getColorStateList(R.color.select_error);
	    radioButtons[q.answer].setTextColor(colorStateList);
        radioButtons[q.selectedAnswer].setChecked(true);      
        //显示解析
        tv_explaination_pr.setText("答案："+q.explaination);
        tv_explaination_pr.setTextColor(colorStateList);
        tv_explaination_pr.setVisibility(View.VISIBLE);	
	}else{
    ColorStateList colorStateList = getResources().getColorStateList(R.color.select_right);
      radioButtons[q.answer].setTextColor(colorStateList);
      radioButtons[q.answer].setChecked(true);      
      //显示解析
      tv_explaination_pr.setText("答案："+q.explaination);
      tv_explaination_pr.setTextColor(colorStateList);
      tv_explaination_pr.setVisibility(View.VISIBLE);	
	 }
	}
else if ((q.selectedAnswer==-1)&& (q.showresult==1)) {
	ColorStateList colorStateList = getResources().getColorStateList(R.color.select_error);
    radioButtons[q.answer].setTextColor(colorStateList);     
    //显示解析
    tv_explaination_pr.setText("答案："+q.explaination);
    tv_explaination_pr.setTextColor(colorStateList);
    tv_explaination_pr.setVisibility(View.VISIBLE);
	       	 }			
}
	/**
	 * 显示题目的基本信息，每次切换题目时都会调用，将当前题目的题号、题干和解析显示在页面上。
	 */
private void toShowQuestion(){
	
	// Brings both options back to the neutral colour before a new question is drawn.
	ColorStateList colorStateList = getResources().getColorStateList(R.color.text_color);
	for(int i=0;i<2;i++){
	radioButtons[i].setTextColor(colorStateList);}
	radioGroup.clearCheck();  // 清除选中状态
	// Shows, for example, "3." followed by the question text when `num` is 3.
	tv_question.setText(num+"."+q.question);
	tv_explaination_pr.setText("答案："+q.explaination);
	tv_explaination_pr.setVisibility(View.INVISIBLE);//隐藏解析
	// Progress counter, for example "3/20".
	subjectTop.setText(num+"/"+list.size());
	
}
	/**
	 * 实现原表中数据的更新。
	 * @param fieldName 字段名称
	 * @param value  字段值
	 */
	    private void updateDBdata(String fieldName, int value){
		ContentValues values = new ContentValues();  
		// Takes the ID from `list.get(current)`, not from `q`, which is why every navigation step
		// updates both.
		String id=String.valueOf(list.get(current).ID);
			// 对应的列名，和对应的数据  
		    values.put(fieldName, value); 
			   // 值对应起来  
			 mydb.update(table_name, values, "ID=?",   
			 new String[]{id}); 
	}


	/**
	 * Colours each grid number by answer state. Answered with result 0 gets the right-answer
	 * colour; result 1 gets the error colour whether or not an option was chosen; answered but not
	 * yet revealed gets the answered colour; anything else gets the default colour.
	 */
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
		Digital digital0 = getItem(position); // 获取当前项的Digital实例
		View view;
		ViewHolder viewHolder;
        // Views are recycled; the `ViewHolder` stored as the tag avoids looking up the text view
        // again.
        if (convertView == null) {
		  view = LayoutInflater.from(getContext()).inflate(resourceId, null);
		  viewHolder = new ViewHolder();
		  viewHolder.digitalView = (TextView) view
				 .findViewById(R.id.textView1);
		   view.setTag(viewHolder); // 将ViewHolder存储在View中
		   } else {
		   view = convertView;
		   viewHolder = (ViewHolder) view.getTag(); // 重新获取ViewHolder
		      }
		viewHolder.digitalView.setText(digital0.getId() + "");
		// 根据作答情况设置各个题号的背景颜色
		//将对，错，和没有选择的情况都表现出来。
		if((digital0.getSelectAnswer()!=-1)&&(digital0.getResult()==0))
		    viewHolder.digitalView.setBackgroundResource(R.color.select_right);
		else if(((digital0.getSelectAnswer()!=-1)&&(digital0.getResult()==1))||
				((digital0.getSelectAnswer()==-1)&&(digital0.getResult()==1)))
			 viewHolder.digitalView.setBackgroundResource(R.color.select_error);
		else if((digital0.getSelectAnswer()!=-1)&&(digital0.getResult()==-1))
			 viewHolder.digitalView.setBackgroundResource(R.color.select_answered);
		else 
			 viewHolder.digitalView.setBackgroundResource(R.color.select_default);
		return view;
		}
		    class ViewHolder {
		    TextView digitalView;
			}
}


}
