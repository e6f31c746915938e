/*
 * Lets the user search one major's question bank and see an answer for any match. onCreate builds
 * table names from the major passed in the intent, opens the database and wires two radio groups,
 * a search box and the result list. Every text change or type change runs searchQuestion, which
 * fills newQuestions from the selected table. update then copies those rows into questions, the
 * list behind the adapter. A tap on a row reads newQuestions at the same index and shows its
 * answer in a dialog formatted by questionType.
 */
package com.dalbevan.exam;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SearchView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends Activity{
	private RadioGroup radioGroup1;
	private RadioGroup radioGroup2;
	private RadioButton[] radioButtons1;
	private RadioButton[] radioButtons2;
	/**
	 * Picks both the columns searchQuestion reads and the answer format in the dialog; it is only
	 * ever 1 to 4 and always changes together with tablename.
	 */
	private int questionType;
	private SQLiteDatabase db;
	private Cursor c;
	/**
	 * Last text from the search box; null or empty means no search runs and the list is cleared.
	 */
	private String inputText;
	private String tablename;
	private SearchView sv;
	private ListView lv;//要绑定搜索结果的listview 
	private String[] data;
	private String major;
	private String title_name;
	private TextView tv_title;
	private Button title_back;
	private String SINGLE_TABLE_NAME;
	private String MULT_TABLE_NAME;
	private String JUDGEMENT_TABLE_NAME;
	private String BLANKS_TABLE_NAME;
	private String SIMPLE_TABLE_NAME;
	private String DISCUSS_TABLE_NAME;
	private String CASE_TABLE_NAME;
	private ArrayAdapter<Question> questionAdapter;//ArrayAdapter是一个通用的Adapter，支持范型
	private List<Question> questions;//新建List来存放获取的每一条数据库记录
	private DBService dbService;
	/**
	 * Rows from the latest search, indexed the same as the list because update copies them in the
	 * same order.
	 */
	private List<Question> newQuestions;
	//onCreate()
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去除Activity标题栏
		setContentView(R.layout.searchpage);
		SysApplication.getInstance().addActivity(this); 
		// The extra must hold at least two strings, the major first and the title second, or the
		// reads below throw.
		data = getIntent().getStringArrayExtra("intent_data");//通过intent传递过来的数据
		major = data[0];//专业
		title_name = data[1];//标题栏文字
		//设置标题名称
		tv_title = (TextView) findViewById(R.id.titlebar_title);
		tv_title.setText(title_name);
		title_back = (Button) findViewById(R.id.title_back);
		title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//各专业对应的表名
		SINGLE_TABLE_NAME=MyParameters.SINGLE+major;
		MULT_TABLE_NAME=MyParameters.MULT+major;
		JUDGEMENT_TABLE_NAME=MyParameters.JUDGEMENT+major;
		BLANKS_TABLE_NAME=MyParameters.BLANKS+major;
		SIMPLE_TABLE_NAME=MyParameters.SIMPLE+major;
		DISCUSS_TABLE_NAME=MyParameters.DISCUSS+major;
		CASE_TABLE_NAME=MyParameters.CASE+major;
		radioGroup1 = (RadioGroup)findViewById(R.id.rg1);
		radioButtons1 = new RadioButton[4];
		radioButtons1[0] = (RadioButton)findViewById(R.id.rb_single);
		radioButtons1[1] = (RadioButton)findViewById(R.id.rb_mult);
		radioButtons1[2] = (RadioButton)findViewById(R.id.rb_judgement);
		radioButtons1[3] = (RadioButton)findViewById(R.id.rb_blanks);
		radioButtons1[0].setOnClickListener(new Listener());
		radioButtons1[1].setOnClickListener(new Listener());
		radioButtons1[2].setOnClickListener(new Listener());
		radioButtons1[3].setOnClickListener(new Listener());
		radioButtons1[0].setChecked(true);//设置默认选择项
		/*questionType = 1表示单选题
				  2表示多选题
				  3表示判断题、填空题、简答题、讨论题
				  4表示案例题 */
		questionType = 1;
		
		// Starts empty so a type change made before any typing clears the list instead of
		// searching.
		inputText = null;
		tablename = SINGLE_TABLE_NAME;//默认表名为单选表
		newQuestions = new ArrayList<Question>();//记录根据搜索词查询到的结果
		radioGroup2 = (RadioGroup) findViewById(R.id.rg2);
		radioButtons2 = new RadioButton[3];
		radioButtons2[0] = (RadioButton)findViewById(R.id.rb_simple);
		radioButtons2[1] = (RadioButton)findViewById(R.id.rb_discuss);
		radioButtons2[2] = (RadioButton)findViewById(R.id.rb_case);
		radioButtons2[0].setOnClickListener(new Listener());
		radioButtons2[1].setOnClickListener(new Listener());
		radioButtons2[2].setOnClickListener(new Listener());
		// Stays open for the activity's whole life and is closed in onDestroy; each search opens
		// and closes its own cursor.
		db = SQLiteDatabase.openDatabase(MyParameters.DB_PATH+MyParameters.DB_NAME,null,SQLiteDatabase.OPEN_READWRITE);	
		sv = (SearchView)findViewById(R.id.searchview);
		lv = (ListView)findViewById(R.id.listview);
		//初始化DBService
		dbService = new DBService(MyParameters.DB_PATH+MyParameters.DB_NAME,"select * from single_biandian",1);
		questions = dbService.getQuestions();
		sv.setOnQueryTextListener(new SearchView.OnQueryTextListener(){
			@Override
			public boolean onQueryTextSubmit(String query) {
				// Submitting is consumed and does nothing more, since results already refresh on
				// every keystroke.
				return true;
			}
			@Override
			public boolean onQueryTextChange(String newText) {
				inputText = newText;
				// Clearing the box empties the list rather than querying with an empty pattern,
				// which would match every row.
				if(newText==null||newText.length()==0)
					update(null);
				else {
					searchQuestion(questionType,inputText,tablename);
				}	
				return true;
			}
		});
		//列表项点击事件监听
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			private String mult_answer = "";
			private AlertDialog dialog;
			private Question q;
			/**
			 * @param parent :产生事件的处理器
			 * @param view :被选中列表项相应的视图
			 * @param position :被选中的列表项位置（从0开始）
			 * @param id :被选中的列表项ID（从0开始）
			 */
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				LayoutInflater inflater = getLayoutInflater();
				View layout = inflater.inflate(R.layout.search_showanswer, null);//获取自定义布局
				TextView tView = (TextView) layout.findViewById(R.id.answerDialog);
				Button closeButton = (Button)layout.findViewById(R.id.closeDialog);
				switch(questionType){
				case 1:
					// With an ArrayAdapter the row id equals its position, so this index lines up
					// with newQuestions.
					q = newQuestions.get((int) id);
					// answer 0, 1 and 2 pick A, B and C; any other value falls through to D.
					if(q.answer == 0)
						tView.setText(q.question+"\n\n"+"答案："+q.explaination+"."+q.answerA);
					else if(q.answer == 1)
						tView.setText(q.question+"\n\n"+"答案："+q.explaination+"."+q.answerB);
					else if(q.answer == 2)
						tView.setText(q.question+"\n\n"+"答案："+q.explaination+"."+q.answerC);
					else
						tView.setText(q.question+"\n\n"+"答案："+q.explaination+"."+q.answerD);
					break;
				case 2:
					q = newQuestions.get((int)id);
					// Each decimal digit of answer flags one option, A in the ones digit up to F.
					// For example, answer 101 gives 101%10=1 for A, 101%100/10=0 for B and
					// 101%1000/100=1 for C, so A and C are listed.
					mult_answer = " ";
					if(q.answer%10==1)
						mult_answer = mult_answer + "A."+q.answerA + "\n ";  
					if(q.answer%100/10==1)
						mult_answer = mult_answer + "B."+q.answerB + "\n "; 
					if(q.answer%1000/100==1)
						mult_answer = mult_answer + "C."+q.answerC + "\n "; 
					if(q.answer%10000/1000==1)
						mult_answer = mult_answer + "D."+q.answerD + "\n "; 
					if(q.answer%100000/10000==1)
						mult_answer = mult_answer + "E."+q.answerE + "\n "; 
					// F uses plain division, so it is listed only when the digit above E is
					// exactly 1.
					if(q.answer/100000==1)
						mult_answer = mult_answer + "F."+q.answerF;  
					tView.setText(q.question+"\n\n"+"答案："+q.explaination+"\n"+mult_answer);
					break;
				case 3:
					q = newQuestions.get((int) id);
					tView.setText(q.question+"\n\n"+"答案："+q.explaination);
					break;
				// Case-type questions show only the explanation, without the question text.
				case 4:
					q = newQuestions.get((int) id);
					tView.setText("答案："+q.explaination);
					break;	
				}
				dialog = new AlertDialog.Builder(SearchActivity.this).create();
				dialog.show();
				// The window is read after show(), and the custom layout set on it replaces the
				// standard alert content.
				Window dialogWindow = dialog.getWindow();
				DisplayMetrics dm = getResources().getDisplayMetrics();//DisplayMetrics对象包含了关于屏幕的描述
				int screenWidth = dm.widthPixels;
				int screenHeight = dm.heightPixels;
				WindowManager.LayoutParams params = dialogWindow.getAttributes();
				// For a 1080 by 1920 screen this gives a 972 by 1344 dialog.
				params.width = (int) (screenWidth * 0.900);
				params.height = (int) (screenHeight * 0.700); 
	            dialogWindow.setAttributes(params);
				dialog.getWindow().setContentView(layout);//使用自定义布局显示答案
				dialog.setCancelable(false);//设置为false表示AlertDialog只能通过手动点击事件背能关掉
				// The listener reads the dialog field when pressed, so it closes the dialog most
				// recently created for a row.
				closeButton.setOnClickListener(new View.OnClickListener() { 
				    // 点击了关闭按钮 
				   @Override 
				   public void onClick(View v) { 
				    // 关闭对话框 
				     dialog.dismiss(); 
				           } 
			    });
			}
		});
	}

	/**
	 * A new adapter is built on each update so the list always reflects the current contents of
	 * questions.
	 */
	private void setAdapter(){
		questionAdapter = new ArrayAdapter<Question>(this,android.R.layout.simple_list_item_1, questions);
		lv.setAdapter(questionAdapter);
	}
	//用搜索结果更新ListView中数据
	private void update(ArrayList<Question> results){
		// results is newQuestions, so questions must stay a separate list, or clearing it here
		// would empty the results before they are copied.
		questions.clear();//每次更新的时候先把原有项目清空
		if(results!=null && results.size()!=0){
			questions.addAll(results);//把搜索结果添加到questions中
		}
		setAdapter();
	}
	
	/**
	 * Queries one table with the user's text and rebuilds newQuestions, then pushes the result to
	 * the list. Each case clears newQuestions first, so results never mix tables.
	 */
	private void searchQuestion(int questionType,String inputText,String tableName){
		//搜索词通过参数传入，避免单引号等字符破坏查询语句
		String selection = "question like ? or short like ? or pinyin like ?";
		// question and short match the text anywhere, pinyin only as a prefix. For input "ab" the
		// arguments are "%ab%", "%ab%" and "ab%".
		String[] selectionArgs = new String[] {"%"+inputText+"%", "%"+inputText+"%", inputText+"%"};
		switch(questionType)
		{
		case 1:
             newQuestions.clear();
			 c = db.query(tableName, new String[] {"ID","answerA","answerB", "answerC","answerD","answer","explaination","question","short","pinyin"}, selection, selectionArgs,null, null, null);
				if(c!= null){
		            while(c.moveToNext()){
		            	Question question = new Question();
		            	question.question = c.getString(c.getColumnIndex("question")); 
		                question.answerA = c.getString(c.getColumnIndex("answerA"));
		                question.answerB = c.getString(c.getColumnIndex("answerB"));
		                question.answerC = c.getString(c.getColumnIndex("answerC"));
		                question.answerD = c.getString(c.getColumnIndex("answerD"));
		                question.answer = c.getInt(c.getColumnIndex("answer"));
		                question.ID = c.getInt(c.getColumnIndex("ID"));
		                question.explaination = c.getString(c.getColumnIndex("explaination"));
		                question.short_pinyin = c.getString(c.getColumnIndex("short"));
		                question.pinyin = c.getString(c.getColumnIndex("pinyin"));
		                newQuestions.add(question);		                
		            }
		            c.close();
		        }
			// newQuestions is created as an ArrayList in onCreate, so this cast holds.
			update((ArrayList<Question>)newQuestions);	
			break;
		case 2:
			newQuestions.clear();
			// Multiple-choice rows add answerE and answerF, which the dialog needs for options E
			// and F.
			c = db.query(tableName, new String[] {"ID","answerA","answerB","answerC","answerD","answerE","answerF", "answer","explaination","question","short","pinyin"}, selection, selectionArgs,null, null, null);
			if(c!= null){
				 while(c.moveToNext()){
					 Question question = new Question();
				     question.question = c.getString(c.getColumnIndex("question")); 
				     question.answerA = c.getString(c.getColumnIndex("answerA"));
				     question.answerB = c.getString(c.getColumnIndex("answerB"));
				     question.answerC = c.getString(c.getColumnIndex("answerC"));
				     question.answerD = c.getString(c.getColumnIndex("answerD"));
				     question.answerE = c.getString(c.getColumnIndex("answerE"));
				     question.answerF = c.getString(c.getColumnIndex("answerF"));
				     question.answer = c.getInt(c.getColumnIndex("answer"));
				     question.ID = c.getInt(c.getColumnIndex("ID"));
				     question.explaination = c.getString(c.getColumnIndex("explaination"));
				     question.short_pinyin = c.getString(c.getColumnIndex("short"));
				     question.pinyin = c.getString(c.getColumnIndex("pinyin"));
				     newQuestions.add(question);		                
			      }
			    c.close();
			     }
				update((ArrayList<Question>)newQuestions);	
				break;
		// Judgement, fill-in, short-answer and discussion tables all use this case and load only
		// the text columns.
		case 3:
			newQuestions.clear();
			c = db.query(tableName, new String[] {"ID","explaination","question","short","pinyin"}, selection, selectionArgs,null, null, null);
			if(c!= null){
				 while(c.moveToNext()){
					 Question question = new Question();
				     question.question = c.getString(c.getColumnIndex("question")); 
				     question.ID = c.getInt(c.getColumnIndex("ID"));
				     question.explaination = c.getString(c.getColumnIndex("explaination"));
				     question.short_pinyin = c.getString(c.getColumnIndex("short"));
				     question.pinyin = c.getString(c.getColumnIndex("pinyin"));
				     newQuestions.add(question);		                
			      }
			    c.close();
			     }
				update((ArrayList<Question>)newQuestions);	
				break;
		// Same columns as case 3; the two cases differ only in how the dialog shows the answer.
		case 4:
			newQuestions.clear();
			c = db.query(tableName, new String[] {"ID","explaination","question","short","pinyin"}, selection, selectionArgs,null, null, null);
			if(c!= null){
				 while(c.moveToNext()){
					 Question question = new Question();
				     question.question = c.getString(c.getColumnIndex("question")); 
				     question.ID = c.getInt(c.getColumnIndex("ID"));
				     question.explaination = c.getString(c.getColumnIndex("explaination"));
				     question.short_pinyin = c.getString(c.getColumnIndex("short"));
				     question.pinyin = c.getString(c.getColumnIndex("pinyin"));
				     newQuestions.add(question);		                
			      }
			    c.close();
			     }
				update((ArrayList<Question>)newQuestions);	
				break;
		}

	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database opened in onCreate; no search can run after this.
		db.close();
	}
	
	/**
	 * One handler serves all seven buttons across both groups, which Android does not keep
	 * mutually exclusive. Checking a button clears the other group, so only one type appears
	 * selected.
	 */
	class Listener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.rb_single:	
				radioGroup2.clearCheck();
				questionType = 1;
				tablename = SINGLE_TABLE_NAME;
				break;
			case R.id.rb_mult:
				radioGroup2.clearCheck();
				questionType = 2;
				tablename = MULT_TABLE_NAME;
				break;
			case R.id.rb_judgement:
				radioGroup2.clearCheck();
				questionType = 3;
				tablename = JUDGEMENT_TABLE_NAME;
				break;
			case R.id.rb_blanks:
				radioGroup2.clearCheck();
				questionType = 3;
				tablename = BLANKS_TABLE_NAME;
				break;
			case R.id.rb_simple:
				radioGroup1.clearCheck();
				questionType = 3;
				tablename = SIMPLE_TABLE_NAME;
				break;
			case R.id.rb_discuss:
				radioGroup1.clearCheck();
				questionType = 3;
				tablename = DISCUSS_TABLE_NAME;
				break;
			case R.id.rb_case:
				radioGroup1.clearCheck();
				questionType = 4;
				tablename = CASE_TABLE_NAME;
				break;
			}
			// Reruns the search with the current text so the list follows the new type at once;
			// with no text it just clears the list.
			if(inputText==null||inputText.length()==0)
				update(null);
			else {
				searchQuestion(questionType,inputText,tablename);
			}
		}
	}
}
