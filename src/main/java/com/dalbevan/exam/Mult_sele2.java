/*
 * Runs a multiple-choice practice screen. It loads a question list through DBService, shows one
 * question at a time with up to six check boxes, and records progress in the SQLite table named by
 * the intent. Ticks are packed into one decimal integer per question and written to the row as
 * they change; when the show-answer button is pressed, that integer is compared as a whole with
 * the stored answer. The fields current, num and q must point at the same question, because
 * updateDBdata and the check-box listener find the row through current while drawing uses q. Every
 * change of question calls toShowQuestion and then toRecoverQuestionState, in that order, whether
 * it comes from a swipe, a pick in the numbered grid dialog, or the position saved in preferences.
 */
package com.dalbevan.exam;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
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
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class Mult_sele2 extends Activity implements OnGestureListener {
	private TextView tv_question;
	private CheckBox[] checkBox;
	private Button btn_delect;
	private Button btn_back;
	private Button btn_collct;
	private TextView tv_explaination_pr;
	private Button btn_showAnswer;
	private Button title_back;
	private TextView tv_title;
	private List<Question> list;
	private DBService dbService;
	private String key_current;
	/**
	 * Zero-based index into list of the shown question; saved under key_current when leaving and
	 * restored in onCreate.
	 */
	private int current;
	private int count;
	private GestureDetector detector;
	private ScrollView scrollView;
	private String[] data;
	private String db_path;
	private String db_name;
	private String title_name;
	private String table_name;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private Question q;
	/**
	 * Tick flags, each 0 or 1, one per option. The listener rebuilds selectedAnswer from all six
	 * at once, so they must agree with the boxes before any box is changed.
	 */
	private int num_answerA;
	private int num_answerB;
	private int num_answerC;
	private int num_answerD;
	private int num_answerE;
	private int num_answerF;
	/**
	 * One-based number shown to the user, kept equal to current + 1.
	 */
	private int num;
	private SQLiteDatabase mydb;
	private DBHelper myhelper;
	private Button title_about;
	private GridView gridView;
	private MySQLite mySQLite;
	private String sele_table_name;
	private RelativeLayout subject;
	/**
	 * Snapshot of every question's state for the grid dialog, rebuilt each time the dialog opens.
	 */
	private List<Digital>listNum=new ArrayList<Digital>();
	private TextView subjectTop;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mult_sele2);
		SysApplication.getInstance().addActivity(this);
		
		// The intent must carry at least six strings: the path and question table for DBService, a
		// database name, the table that updateDBdata writes, the title, and the preference key for
		// the saved position.
		data = getIntent().getStringArrayExtra("intent_data");
		db_path = data[0];
		sele_table_name =data[1];
		db_name = data[2];
		table_name = data[3];
		title_name =data[4];
		key_current = data[5];
		preferences = getPreferences(MODE_PRIVATE);
		editor = preferences.edit();
		dbService = new DBService(db_path, sele_table_name, 6);
		list = dbService.getQuestions();
		
		myhelper = new DBHelper(this); 
		mydb = myhelper.getWritableDatabase();
		count = list.size();
		// Starts at the saved index, or 0 the first time. The list must be non-empty and this
		// index below its size, or the get below throws IndexOutOfBoundsException.
		current = preferences.getInt(key_current, 0);
		num = current + 1;
		
		tv_title = (TextView) findViewById(R.id.titlebar_title);
		tv_title.setText(title_name);
		tv_question = (TextView) findViewById(R.id.question);
		num_answerA = 0;
		num_answerB = 0;
		num_answerC = 0;
		num_answerD = 0;
		num_answerE = 0;
		num_answerF = 0;
		checkBox = new CheckBox[6];
		checkBox[0] = (CheckBox) findViewById(R.id.answerA);
		checkBox[1] = (CheckBox) findViewById(R.id.answerB);
		checkBox[2] = (CheckBox) findViewById(R.id.answerC);
		checkBox[3] = (CheckBox) findViewById(R.id.answerD);
		checkBox[4] = (CheckBox) findViewById(R.id.answerE);
		checkBox[5] = (CheckBox) findViewById(R.id.answerF);
		CheckBoxListener listener = new CheckBoxListener();
		checkBox[0].setOnCheckedChangeListener(listener);
		checkBox[1].setOnCheckedChangeListener(listener);
		checkBox[2].setOnCheckedChangeListener(listener);
		checkBox[3].setOnCheckedChangeListener(listener);
		checkBox[4].setOnCheckedChangeListener(listener);
		checkBox[5].setOnCheckedChangeListener(listener);
		btn_delect = (Button) findViewById(R.id.delect);
		btn_back = (Button) findViewById(R.id.back);
		btn_back.setVisibility(View.GONE);
		btn_collct = (Button) findViewById(R.id.collect);
		tv_explaination_pr = (TextView) findViewById(R.id.explaination);
		btn_showAnswer = (Button) findViewById(R.id.showAnswer);
		subjectTop=(TextView) findViewById(R.id.subjectTop);
		title_back=(Button) findViewById(R.id.title_back);
		title_about=(Button)findViewById(R.id.titlebar_about);
		title_about.setText("背题模式");
		btn_delect.setVisibility(View.GONE);
		
		// toShowQuestion clears every box first, and only then does toRecoverQuestionState tick
		// the stored choices and apply colours, so the order cannot be swapped.
		q = list.get(current);
		toShowQuestion();
		toRecoverQuestionState();
		detector = new GestureDetector(this, this); 
		scrollView = (ScrollView) findViewById(R.id.scro_mult);  
		// The detector gets every touch on the scroll view, so horizontal flings reach onFling;
		// because its callbacks return false, the ScrollView still handles the touch and can
		// scroll.
		scrollView.setOnTouchListener(new OnTouchListener() {
		    @Override  
		    public boolean onTouch(View arg0, MotionEvent arg1) {   
		        return detector.onTouchEvent(arg1);  
		    }  
		});  
		
		
		title_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Saves the position so the next onCreate resumes here; finish is called only when
				// commit reports success.
				editor.putInt(key_current, current);
				boolean commit=editor.commit();
				if(commit){
					finish();
				}
			}
		});
		
		
		title_about.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				// Passes five strings, without the position key, so the recite screen keeps no
				// saved position from this one.
				String[] temp = { db_path, sele_table_name, db_name, table_name,title_name+"-背题"}; 
				Intent it_practice2 = new Intent(Mult_sele2.this,Mult_recite.class); 
				it_practice2.putExtra("intent_data", temp);
				startActivity(it_practice2);
			}
		});
		
		subject=(RelativeLayout) findViewById(R.id.selectSubject);
		subject.setOnClickListener(new OnClickListener() {
			
			private AlertDialog dialog;
			private Myadapter adapter;

			@Override
			public void onClick(View arg0) {
				View layout = Mult_sele2.this.getLayoutInflater().inflate(R.layout.select_subject, null);
				Button clearRecord=(Button) layout.findViewById(R.id.clearRecord);
				// Rebuilt from the in-memory list so the grid shows answers given since the dialog
				// was last opened.
				listNum.clear();
				for (int k = 0; k < list.size(); k++) {
					Digital digital = new Digital(k + 1, list.get(k).selectedAnswer, list.get(k).result);
					listNum.add(digital);
				}
				dialog = new AlertDialog.Builder(Mult_sele2.this).create();
				dialog.show();
				Window dialogWindow = dialog.getWindow();

				DisplayMetrics dm = Mult_sele2.this.getResources().getDisplayMetrics();
				int screenWidth = dm.widthPixels;
				int screenHeight = dm.heightPixels;
				WindowManager.LayoutParams p = dialogWindow.getAttributes();
				// On a 1080 by 1920 screen this gives a dialog 972 pixels wide and 1152 high.
				p.height = (int) (screenHeight * 0.6);
				p.width = (int) (screenWidth * 0.9);
				dialogWindow.setAttributes(p);
				dialog.getWindow().setContentView(layout);
				adapter = new Myadapter(Mult_sele2.this, R.layout.item_gridview, listNum);
				gridView = (GridView) layout.findViewById(R.id.gridView1);
				gridView.setAdapter(adapter);
				clearRecord.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Resets every question in memory and, with a null where clause, every row
						// of the table to no choice, hidden result and no verdict.
						ContentValues values=new ContentValues();
						listNum.clear();
						for (int k = 0; k < list.size(); k++) {
							Digital digital = new Digital(k + 1, -1,-1);
							listNum.add(digital);
							list.get(k).selectedAnswer = -1;
							list.get(k).showresult=0;
							list.get(k).result = -1;
							list.get(k).isShow = false;
						}
						// The dialog stays open; closing it runs the dismiss listener, which then
						// draws the first question.
						current=0;
						adapter = new Myadapter(Mult_sele2.this, R.layout.item_gridview, listNum);
						gridView.setAdapter(adapter);
						values.put("selectedAnswer", -1); 
						values.put("showresult", 0);
						values.put("result", -1);
						mydb.update(table_name, values, null, null);
					}
				});
				
				dialog.setOnDismissListener(new OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						// Any way of closing the dialog redraws from current, so a cleared record
						// or a new position shows at once.
						q = list.get(current);				
						num=current+1;
						toShowQuestion();
						toRecoverQuestionState();
					}
				});
				
				gridView.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Cancelling also closes the dialog and so leads to the dismiss listener,
						// which redraws from current as well.
						dialog.cancel();
						Digital digital = listNum.get(position);
						// Grid ids are one-based, so cell 5 maps to index 4.
						current = digital.getId() - 1;
						num = current + 1;
						q = list.get(current);
						toShowQuestion();
						toRecoverQuestionState();
					}
				});
			}

			
		});
		
		
		btn_collct.setOnClickListener(new OnClickListener() {         
			@Override 
			public void onClick(View v) {	 
				// Writes 1 to the errorAndCollection column of the current question's row only.
				updateDBdata("errorAndCollection", 1);
				Toast.makeText(Mult_sele2.this, "收藏成功", Toast.LENGTH_SHORT).show();
			}
		});
		
		btn_showAnswer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each press toggles between revealing the verdict and resetting the question for
				// another try.
				q.isShow = !q.isShow;
				if (!q.isShow) {
					ColorStateList colorStateList = getResources().getColorStateList(R.color.text_color);
					for (int i = 0; i < 6; i++) {
						checkBox[i].setTextColor(colorStateList);
						// Unchecking fires the listener, which writes a recomputed selection; the
						// -1 below must come after this loop or it would be overwritten.
						checkBox[i].setChecked(false);
					}
					q.selectedAnswer = -1;
					q.showresult=0;
					q.result=-1;
					updateDBdata("selectedAnswer", -1);
					updateDBdata("showresult", 0);
					updateDBdata("result",-1);
					tv_explaination_pr.setVisibility(View.INVISIBLE);
				} else { 
					q.showresult=1;
					updateDBdata("showresult", 1);
					// The whole packed numbers must match, so a partial choice counts as wrong:
					// answer 101 (A and C) against a selection of 1 (A only) sets result to 1.
					if (q.answer != q.selectedAnswer) {
						q.result=1;
						updateDBdata("result",1);
						ColorStateList colorStateList = getResources().getColorStateList(R.color.select_error);
						// Colours the correct options, read digit by digit from answer: 101
						// colours A (101 % 10 = 1) and C (101 % 1000 / 100 = 1).
						if (q.answer % 10 == 1) {
							checkBox[0].setTextColor(colorStateList);
						}
						if ((q.answer % 100 / 10) == 1) {
							checkBox[1].setTextColor(colorStateList);
						}
						if ((q.answer % 1000 / 100) == 1) {
							checkBox[2].setTextColor(colorStateList);
						}
						if (((q.answer % 10000) / 1000) == 1) {
							checkBox[3].setTextColor(colorStateList); 
						}
						if ((q.answer % 100000 / 10000) == 1) {
							checkBox[4].setTextColor(colorStateList);
						}
						if ((q.answer / 100000) == 1) {
							checkBox[5].setTextColor(colorStateList);
						}
						
						tv_explaination_pr.setText("答案：" + q.explaination);
						tv_explaination_pr.setTextColor(colorStateList);
						tv_explaination_pr.setVisibility(View.VISIBLE);
						// A wrong verdict also flags the row in errorAndCollection, as the collect
						// button does.
						updateDBdata("errorAndCollection", 1);
					} else {
						// A right verdict leaves errorAndCollection untouched.
						q.result=0;
						updateDBdata("result",0);
						ColorStateList colorStateList = getResources().getColorStateList(R.color.select_right);
						if (q.answer % 10 == 1) {
							checkBox[0].setTextColor(colorStateList);
						}
						if ((q.answer % 100 / 10) == 1) {
							checkBox[1].setTextColor(colorStateList);
						}
						if ((q.answer % 1000 / 100) == 1) {
							checkBox[2].setTextColor(colorStateList);
						}
						if (((q.answer % 10000) / 1000) == 1) {
							checkBox[3].setTextColor(colorStateList);
						}
						if ((q.answer % 100000 / 10000) == 1) {
							checkBox[4].setTextColor(colorStateList);
						}
						if ((q.answer / 100000) == 1) {
							checkBox[5].setTextColor(colorStateList);
						}
						tv_explaination_pr.setText("答案：" + q.explaination);
						tv_explaination_pr.setTextColor(colorStateList);
						tv_explaination_pr.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

	/**
	 * Draws the question text and option labels for q and clears all ticks, colours and the
	 * explanation, leaving the state to toRecoverQuestionState.
	 */
	private void toShowQuestion() {

		ColorStateList colorStateList = getResources().getColorStateList(R.color.text_color);
		tv_question.setText(num + "."+q.question);
		checkBox[0].setText("A."+q.answerA);
		checkBox[1].setText("B."+q.answerB);
		checkBox[2].setText("C."+q.answerC);
		checkBox[3].setText("D."+q.answerD);
		subjectTop.setText(num+"/"+list.size());
		// Options E and F are hidden when their text is null, so four-option questions show only
		// four boxes.
		if (q.answerE == null) {	
			checkBox[4].setVisibility(View.GONE);
		} else {
			checkBox[4].setVisibility(View.VISIBLE);
			checkBox[4].setText("E."+q.answerE);
		}
		if (q.answerF == null) {
			checkBox[5].setVisibility(View.GONE);
		} else {
			checkBox[5].setVisibility(View.VISIBLE);
			checkBox[5].setText("F."+q.answerF);
		}

		tv_explaination_pr.setText("答案：" + q.explaination);
		// The explanation is filled but hidden until a verdict is shown.
		tv_explaination_pr.setVisibility(View.INVISIBLE);
		// Unchecking fires the listener and overwrites selectedAnswer in memory and in the row, so
		// keep it aside and put both back
		int temp = q.selectedAnswer;
		for (int i = 0; i < 6; i++) {
			checkBox[i].setTextColor(colorStateList);
			checkBox[i].setChecked(false);
		}
		q.selectedAnswer = temp;
		updateDBdata("selectedAnswer", temp);
	}

	@Override
	public void onBackPressed() {
		// Stores the position under key_current so the next onCreate resumes on this question, as
		// the title-bar back button does.
		super.onBackPressed();
		editor.putInt(key_current, current);
		boolean commit=editor.commit();
		if(commit){
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the helper that supplied mydb when the activity is destroyed.
		myhelper.close();
	}
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A fling needs more than 120 pixels of horizontal travel; a minimum velocity of 0 accepts
		// any horizontal speed other than zero.
		final float minMove = 120;
        final float minVelocity = 0;
		float beginX = e1.getX();
		float endX = e2.getX();
        
		// Right-to-left travel moves forward: a start at x 400 and an end at x 250 gives 150,
		// above 120, so the next question opens.
		if (beginX - endX > minMove && Math.abs(velocityX) > minVelocity) { 
			// On the last question only a toast is shown and current stays as it is.
			if (current == count - 1) {
				Toast.makeText(this, "已经是最后一题", Toast.LENGTH_SHORT).show();
			}
			if (current < count - 1) {  
				current = current + 1;
				num = current + 1;
				q = list.get(current);
				toShowQuestion();
				toRecoverQuestionState();
			}
		} else if (endX - beginX > minMove && Math.abs(velocityX) > minVelocity) {
			if (current == 0) {
				Toast.makeText(this, "已经是第一题", Toast.LENGTH_SHORT).show();
			}
			// On the first question a backward swipe only shows a toast.
			if (current > 0) {
				current = current - 1;
				num = current + 1;
				q = list.get(current);
				toShowQuestion();
				toRecoverQuestionState();
			}
		}
		// Returning false leaves the touch stream to the ScrollView as well.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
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
	 * Restores ticks, colours and explanation from q's saved fields after toShowQuestion has
	 * cleared the view. The branch is chosen by whether a choice exists and whether the verdict
	 * was revealed; with no choice and no verdict, nothing is restored.
	 */
	private void toRecoverQuestionState() {
		// The choice is decoded into the tick flags before any box is ticked, so each setChecked
		// fires the listener, which rebuilds the same number. For 101: 101 / 100000 = 0, 101 %
		// 1000 / 100 = 1, 101 % 100 / 10 = 0 and 101 % 10 = 1, so only A and C are ticked.
		if ((q.selectedAnswer != -1 && q.showresult==0)) {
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
			return;
		}else if(q.selectedAnswer != -1 && q.showresult==1) {
			// Wrong: the user's ticks are restored, but the error colour marks the correct
			// options, which may be different boxes.
			if (q.result==1) {
				ColorStateList colorStateList = getResources().getColorStateList(R.color.select_error);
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
					checkBox[0].setTextColor(colorStateList);
				}
				if ((q.answer % 100 / 10) == 1) {
					checkBox[1].setTextColor(colorStateList);
				}
				if ((q.answer % 1000 / 100) == 1) {
					checkBox[2].setTextColor(colorStateList);
				}
				if (((q.answer % 10000) / 1000) == 1) {
					checkBox[3].setTextColor(colorStateList);
				}
				if ((q.answer % 100000 / 10000) == 1) {
					checkBox[4].setTextColor(colorStateList);
				}
				if ((q.answer / 100000) == 1) {
					checkBox[5].setTextColor(colorStateList);
				}
				
				tv_explaination_pr.setText("答案：" + list.get(current).explaination);
				tv_explaination_pr.setTextColor(colorStateList);
				tv_explaination_pr.setVisibility(View.VISIBLE);
			} else {
				// Right: the choice equals the answer, so colouring the ticked boxes colours
				// exactly the correct options.
				ColorStateList colorStateList = getResources().getColorStateList(R.color.select_right);
				num_answerF = q.selectedAnswer / 100000;
				num_answerE = (q.selectedAnswer % 100000) / 10000;
				num_answerD = (q.selectedAnswer % 10000) / 1000;
				num_answerC = (q.selectedAnswer % 1000) / 100;
				num_answerB = (q.selectedAnswer % 100) / 10;
				num_answerA = q.selectedAnswer % 10;
				if (num_answerA == 1) {
					checkBox[0].setChecked(true);
					checkBox[0].setTextColor(colorStateList);
				}
				if (num_answerB == 1) {
					checkBox[1].setChecked(true);
					checkBox[1].setTextColor(colorStateList);
				}
				if (num_answerC == 1) {
					checkBox[2].setChecked(true);
					checkBox[2].setTextColor(colorStateList);
				}
				if (num_answerD == 1) {
					checkBox[3].setChecked(true);
					checkBox[3].setTextColor(colorStateList);
				}
				if (num_answerE == 1) {
					checkBox[4].setChecked(true);
					checkBox[4].setTextColor(colorStateList);
				}
				if (num_answerF == 1) {
					checkBox[5].setChecked(true);
					checkBox[5].setTextColor(colorStateList);
				}
				tv_explaination_pr.setText("答案：" + q.explaination);
				tv_explaination_pr.setTextColor(colorStateList);
				tv_explaination_pr.setVisibility(View.VISIBLE);
			}
			
		}else if(q.selectedAnswer == -1 && q.showresult==1) {
			ColorStateList colorStateList = getResources().getColorStateList(R.color.select_error);
			// No box is ticked here, so the answer's digits stay local and the tick flags keep 0.
			int num_answerF = q.answer / 100000;
			int num_answerE = (q.answer % 100000) / 10000;
			int num_answerD = (q.answer % 10000) / 1000;
			int num_answerC = (q.answer % 1000) / 100;
			int num_answerB = (q.answer % 100) / 10;
			int num_answerA = q.answer % 10;
			if (num_answerA == 1) {
				checkBox[0].setTextColor(colorStateList);
			}
			if (num_answerB == 1) {
				checkBox[1].setTextColor(colorStateList);
			}
			if (num_answerC == 1) {
				checkBox[2].setTextColor(colorStateList);
			}
			if (num_answerD == 1) {
				checkBox[3].setTextColor(colorStateList);
			}
			if (num_answerE == 1) {
				checkBox[4].setTextColor(colorStateList);
			}
			if (num_answerF == 1) {
				checkBox[5].setTextColor(colorStateList);
			}
			tv_explaination_pr.setText("答案：" + q.explaination);
			tv_explaination_pr.setTextColor(colorStateList);
			tv_explaination_pr.setVisibility(View.VISIBLE);
		}
			
	}
	
	/**
	 * Shared by all six boxes. It updates one tick flag and then stores the full packed choice in
	 * memory and in the current row.
	 */
	class CheckBoxListener implements OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Boxes are told apart by view id, so a box with any other id changes no flag but
			// still triggers the write below.
			if (buttonView.getId() == R.id.answerA) {
				if (isChecked == true) {
					num_answerA = 1;
				} else {
					num_answerA = 0;
				}
			} else if (buttonView.getId() == R.id.answerB) {
				if (isChecked == true) {
					num_answerB = 1;
				} else {
					num_answerB = 0;
				}
			} else if (buttonView.getId() == R.id.answerC) {
				if (isChecked == true) {
					num_answerC = 1;
				} else {
					num_answerC = 0;
				}
			} else if (buttonView.getId() == R.id.answerD) {
				if (isChecked == true) {
					num_answerD = 1;
				} else {
					num_answerD = 0;
				}
			} else if (buttonView.getId() == R.id.answerE) {
				if (isChecked == true) {
					num_answerE = 1;
				} else {
					num_answerE = 0;
				}
			} else if (buttonView.getId() == R.id.answerF) {
				if (isChecked == true) {
					num_answerF = 1;
				} else {
					num_answerF = 0;
				}
			}
			
			// Each option is one decimal digit: A in the ones place up to F in the hundred-thousands
			list.get(current).selectedAnswer = num_answerA + num_answerB * 10 + num_answerC * 100
					+ num_answerD * 1000 + num_answerE * 10000 + num_answerF * 100000;
			// Every tick or untick is written at once. Unticking everything stores 0, not -1, so
			// the question still counts as answered.
			updateDBdata("selectedAnswer",list.get(current).selectedAnswer);
		}

	}
	
	
	/**
	 * Writes one integer column of the row whose ID matches the question at current. It reads
	 * current, not q, so the two must agree when this is called.
	 */
	private void updateDBdata(String fieldname,int value){
		ContentValues values=new ContentValues();
		String id_str=String.valueOf(list.get(current).ID);
		values.put(fieldname, value); 
		mydb.update(table_name, values, "ID=?", new String[]{id_str});
	}
	
	/**
	 * Shows one numbered cell per question in the grid dialog, coloured by that question's stored
	 * choice and verdict.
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
			final Digital digital = getItem(position);
			View view;
			ViewHolder viewHolder;
			// Recycled cells reuse the TextView kept in their tag, so findViewById runs only when
			// a cell is first inflated.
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
			// Checked in order: a choice with result 0 is right, result 1 is wrong whether or not
			// a choice exists, and a choice with result -1 is answered but not judged. A choice of
			// -1 with result -1 gets the default colour, while a stored choice of 0 with result -1
			// counts as answered.
			if(digital.getSelectAnswer()!=-1&&digital.getResult()==0){
				viewHolder.digitalView.setBackgroundResource(R.color.select_right);
			} else if ((digital.getSelectAnswer()!=-1 && digital.getResult()==1)||(digital.getSelectAnswer()==-1 && digital.getResult()==1)) {
				viewHolder.digitalView.setBackgroundResource(R.color.select_error);
			}
			else if (digital.getSelectAnswer()!=-1 && digital.getResult()==-1) {
				viewHolder.digitalView.setBackgroundResource(R.color.select_answered);
			} else {
				viewHolder.digitalView.setBackgroundResource(R.color.select_default);

			}
			return view;
		}

		/**
		 * Holds the cell's number view so a recycled cell can be rebound without another lookup.
		 */
		class ViewHolder {
			TextView digitalView;
		}
	}

}
