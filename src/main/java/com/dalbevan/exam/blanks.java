/*
 * Shows fill-in-the-blank questions loaded from a database one at a time, with horizontal swipes
 * moving between them. onCreate reads six strings from the launching intent, loads every question
 * through DBService, resumes at the index saved in this activity's preferences, and wires buttons
 * for revealing the answer, collecting, switching to recite mode and a grid dialog for jumping to
 * a question. The fields current, num and q are shared state: each navigation path sets current,
 * derives num as current + 1, takes q from list, then calls toShowQuestion followed by
 * toRecoverQuestionState. Answer visibility and collection flags are written to table_name through
 * a writable database from DBHelper, matched on the current question's ID.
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * 填空题
 */
public class blanks extends Activity implements GestureDetector.OnGestureListener {
    /**
     * current is the zero-based index into list; num is always recomputed as current + 1 and used
     * only as the printed question number; count is list.size() taken once in onCreate.
     */
    private int current, count, num;
    // 表示的含义（当前页数，总题目数，题目在当前页的序号）
    private List<Question> list;
    private Button btn_delect, btn_back, btn_showAnswer, btn_collct;
    private Question q;
    private TextView tv_question, tv_explaination_pr, subjectTop, tv_title;
    private RelativeLayout subject;
    private String db_path, sele_table_name, title_name;
    private String db_name, table_name, key_current;
    private SQLiteDatabase mydb;
    private DBHelper myhelper;
    private GestureDetector detector;
    private ScrollView scrollView;
    /**
     * Backing list for the grid adapter, rebuilt from list each time the jump dialog opens.
     */
    private List<Digital> listNum = new ArrayList<Digital>();
    private GridView gridView;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private String data[];
    private Button title_about, title_back;
    private MySQLite mySQLite;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.blanks);
        SysApplication.getInstance().addActivity(this);
        // 获取上一个Activity传来的数据
        data = getIntent().getStringArrayExtra("intent_data");
        // data must hold at least six entries; data[1] names the table DBService reads, while
        // data[3] names the table that updates are written to in the DBHelper database.
        db_path = data[0]; // 数据库路径
        sele_table_name = data[1];
        db_name = data[2]; // 数据库名
        table_name = data[3]; // 数据库表名
        title_name = data[4]; // 标题的名
        key_current = data[5]; // 记录当前题目页数
        // getPreferences is scoped to this activity class, and key_current lets separate question
        // sets keep separate saved positions.
        preferences = getPreferences(MODE_PRIVATE);
        editor = preferences.edit();
        // 查询出所有的题目
        DBService dbService = new DBService(db_path, sele_table_name, 3);
        list = dbService.getQuestions();

        myhelper = new DBHelper(this);
        mydb = myhelper.getWritableDatabase();

        count = list.size();
        // Defaults to 0 when nothing is saved; the saved value must stay below count and the list
        // must be non-empty, because list.get(current) below uses it directly.
        current = preferences.getInt(key_current, 0);
        num = current + 1;
        tv_title = (TextView) findViewById(R.id.titlebar_title);
        tv_title.setText(title_name);

        tv_question = (TextView) findViewById(R.id.question);
        btn_delect = (Button) findViewById(R.id.delect);
        btn_back = (Button) findViewById(R.id.back);
        btn_back.setVisibility(View.GONE);
        btn_collct = (Button) findViewById(R.id.collect);
        tv_explaination_pr = (TextView) findViewById(R.id.explaination);

        title_about = (Button) findViewById(R.id.titlebar_about);
        title_about.setText("背题模式");

        btn_showAnswer = (Button) findViewById(R.id.showAnswer);
        subjectTop = (TextView) findViewById(R.id.subjectTop);
        subject = (RelativeLayout) findViewById(R.id.selectSubject);
        title_back = (Button) findViewById(R.id.title_back);

        // 将删除按钮隐藏
        btn_delect.setVisibility(View.GONE);
        // 得到当前题目
        q = list.get(current);
        // Order matters: toShowQuestion always hides the answer, and toRecoverQuestionState then
        // shows it again if showresult is 1; swapping them would leave every answer hidden.
        toShowQuestion();
        toRecoverQuestionState(); // 恢复题目的状态
        // 得到手势对象
        detector = new GestureDetector(this, this);
        scrollView = (ScrollView) findViewById(R.id.scro_blanks);
        // Each gesture callback in this class returns false, so the touch still reaches the
        // ScrollView for vertical scrolling while flings are detected.
        scrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return detector.onTouchEvent(event);
            }
        });

        title_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 提交当前的题目序号到preferences
                editor.putInt(key_current, current);
                // The activity closes only when the saved index was committed; on a failed commit
                // it stays open.
                if (editor.commit()) {
                    // 提交成功后关闭页面
                    blanks.this.finish();
                }
            }
        });

        title_about.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 跳转到背题页面
                String[] temp = new String[5];
                temp[0] = db_path;
                temp[1] = sele_table_name;
                temp[2] = db_name;
                temp[3] = table_name;
                temp[4] = title_name + "-背题";
                // 传给下个Activity
                Intent it_practice2 = new Intent(blanks.this, Blanks_recite.class);
                it_practice2.putExtra("intent_data", temp);
                startActivity(it_practice2);
            }
        });

        subject.setOnClickListener(new View.OnClickListener() {
            private Myadapter adapter;
            private AlertDialog dialog;

            @Override
            public void onClick(View v) {
                LayoutInflater inflater = getLayoutInflater();
                View layout = inflater.inflate(R.layout.select_subject, null);
                Button clearRecord = (Button) layout.findViewById(R.id.clearRecord);
                View subject_right = layout
                        .findViewById(R.id.selectSubject_right);
                subject_right.setVisibility(View.GONE);
                View subject_wrong = layout
                        .findViewById(R.id.selectSubject_wrong);
                subject_wrong.setVisibility(View.GONE);

                // Rebuilt on every open so the grid reflects each question's current
                // selectedAnswer and showresult; Digital ids are one-based.
                listNum.clear();
                for (int k = 0; k < list.size(); k++) {
                    Digital digital = new Digital(k + 1, list.get(k).selectedAnswer,
                            list.get(k).showresult);
                    listNum.add(digital);
                }

                dialog = new AlertDialog.Builder(blanks.this).create();
                // The dialog is shown before its window attributes are changed; on a 1080x1920
                // screen the result is 972 wide and 1152 high.
                dialog.show();
                Window dialogWindow = dialog.getWindow();
                DisplayMetrics d = getResources().getDisplayMetrics();
                int screenWidth = d.widthPixels; // 获取屏幕宽度
                int screenHeight = d.heightPixels; // 获取屏幕高度
                WindowManager.LayoutParams p = dialogWindow.getAttributes();
                p.height = (int) (screenHeight * 0.6); // 高度设置为屏幕的0.6
                p.width = (int) (screenWidth * 0.9); // 宽度设置为屏幕的0.9
                dialogWindow.setAttributes(p);
                // Replacing the window's content swaps the AlertDialog's own layout for the
                // inflated select_subject layout.
                dialog.getWindow().setContentView(layout);
                adapter = new Myadapter(blanks.this, R.layout.item_gridview, listNum);
                gridView = (GridView) layout.findViewById(R.id.gridView1);
                gridView.setAdapter(adapter);
                clearRecord.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Clears the record for every question: in memory, each selectedAnswer
                        // becomes -1, showresult 0 and isShow false, and current returns to the
                        // first question.
                        ContentValues values = new ContentValues();
                        listNum.clear();
                        for (int k = 0; k < list.size(); k++) {
                            Digital digital = new Digital(k + 1, -1, 0);
                            listNum.add(digital);
                            list.get(k).selectedAnswer = -1;
                            list.get(k).showresult = 0;
                            list.get(k).isShow = false;
                        }
                        current = 0;

                        // A new adapter is set because listNum was cleared and refilled with fresh
                        // Digital objects.
                        adapter = new Myadapter(blanks.this, R.layout.item_gridview, listNum);
                        gridView.setAdapter(adapter);

                        values.put("showresult", 0);
                        // With a null where clause every row of table_name gets showresult 0;
                        // selectedAnswer is reset only in memory here.
                        mydb.update(table_name, values, null, null); // 更新操作
                    }
                });
                // Dialog取消事加载题目
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {

                        // 显示当前题目
                        q = list.get(current);
                        num = current + 1;
                        toShowQuestion();
                        toRecoverQuestionState(); // 恢复题目状态
                    }
                });

                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
                        dialog.cancel();
                        Digital digital2 = listNum.get(position);
                        // Grid ids are one-based, so tapping cell 5 sets current to 4.
                        current = digital2.getId() - 1;
                        num = current + 1;
                        q = list.get(current);

                        toShowQuestion();
                        toRecoverQuestionState(); // 恢复题目状态
                    }
                });

            }
        });
        // 收藏
        btn_collct.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Always writes 1 for the current row; this button has no path that clears the
                // flag.
                updateDBdata("errorAndCollection", 1); // 更新收藏或错题数据库
                Toast.makeText(blanks.this, "收藏成功", Toast.LENGTH_SHORT).show();
            }
        });

        btn_showAnswer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // isShow and showresult are flipped together and showresult is persisted, so the
                // reveal state survives navigation and later sessions.
                q.isShow = !q.isShow;
                if (q.isShow) {
                    q.showresult = 1;
                    updateDBdata("showresult", 1);
                    tv_explaination_pr.setText("答案：" + q.explaination);
                    tv_explaination_pr.setVisibility(View.VISIBLE);
                } else {
                    q.showresult = 0;
                    updateDBdata("showresult", 0);
                    tv_explaination_pr.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // 提交当前的题目序号到preferences
        this.editor.putInt(this.key_current, current);
        if (this.editor.commit()) {
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the helper also closes the database obtained from it in onCreate.
        myhelper.close();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A leftward swipe longer than 120 pixels advances and a rightward one goes back; with a
        // velocity threshold of 0 any nonzero horizontal speed counts. Starting at x=500 and
        // ending at x=350 gives 150, which moves to the next question.
        float minMove = 120; // 最小滑动距离
        float minVelocity = 0; // 最小滑动速度
        float beginX = e1.getX();
        float endX = e2.getX();

        // e1:第1个ACTION_DOWN MotionEvent ；e2:最后一个ACTION_MOVE MotionEvent
        // velocityX：X轴上的移动速度(像素/秒)
        // velocityY：Y轴上的移动速度(像素/秒)
        if (beginX - endX > minMove && Math.abs(velocityX) > minVelocity) {
            // At the last question only the toast appears; the two conditions are exclusive, so
            // current never passes count - 1.
            if (current == count - 1) {
                Toast.makeText(blanks.this, "已经是最后一题", Toast.LENGTH_SHORT).show();
            }
            if (current < (count - 1)) {
                current += 1;
                num = current + 1;
                q = list.get(current);
                toShowQuestion();
                toRecoverQuestionState();
            }
        } else if (endX - beginX > minMove && Math.abs(velocityX) > minVelocity) {
            if (current == 0) {
                Toast.makeText(blanks.this, "已经是第一题", Toast.LENGTH_SHORT).show();
            }
            if (current > 0) {
                current -= 1;
                num = current + 1;
                q = list.get(current);
                toShowQuestion();
                toRecoverQuestionState();
            }
        }

        // Returning false leaves the event unconsumed.
        return false;
    }

    private void toShowQuestion() {

        // With num 3 in a list of 20 this prints "3." before the question text and "3/20" in the
        // counter; the answer text is filled in but left hidden.
        tv_question.setText(num + "." + q.question);
        tv_explaination_pr.setText("答案：" + q.explaination);
        // 设置不可见
        tv_explaination_pr.setVisibility(View.INVISIBLE);
        subjectTop.setText(num + "/" + list.size());
    }

    @Override
    public boolean onDown(MotionEvent e) {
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
     * 恢复显示状态
     */
    private void toRecoverQuestionState() {

        // 先恢复答案显示状态
        if (q.showresult == 1) {
            tv_explaination_pr.setVisibility(View.VISIBLE);
        } else {
            tv_explaination_pr.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 更新数据库中的数据
     */
    private void updateDBdata(String fieldname, int choose) {

        ContentValues values = new ContentValues();
        // Uses list.get(current) rather than q; both refer to the same question because every
        // navigation path sets q from list.get(current).
        String s = String.valueOf(list.get(current).ID);
        values.put(fieldname, choose);
        // Updates only the row whose ID column matches, writing choose into the named column.
        mydb.update(table_name, values, "ID=?", new String[] {
            s
        }); // 更新操作
    }

    /**
     * 创建Myadapter 继承ArrayAdapter<Digital>
     */
    @SuppressLint("ResourceAsColor")
    class Myadapter extends ArrayAdapter<Digital> {
        /**
         * Layout resource inflated for each grid cell when no recycled view is supplied.
         */
        private int resourceId;

        public Myadapter(Context context, int resource, List<Digital> objects) {
            // The adapter reads listNum directly, so it must be replaced or refreshed after
            // listNum changes.
            super(context, resource, objects); // 调用了父类的构造器
            this.resourceId = resource;
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Digital digital = getItem(position);
            // convertView为空时才创建新的缓存对象
            View view;
            ViewHolder viewHolder;

            // Inflates and builds a holder only when no recycled view is given; a recycled view
            // carries its holder in its tag.
            if (convertView == null) {
                view = LayoutInflater.from(getContext()).inflate(resourceId, null);
                viewHolder = new ViewHolder();
                viewHolder.digitalView = (TextView) view.findViewById(R.id.textView1); // 找到ViewHolder中的
                                                                                       // TextView
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.digitalView.setText("" + digital.getId()); // 给viewHolder中的TextView设置为Digit对象的Id号

            // The result comes from the showresult value given when listNum was built, so
            // questions with a revealed answer get the answered colour and all others the default.
            if (digital.getResult() != 0) {
                viewHolder.digitalView.setBackgroundResource(R.color.select_answered);
            } else {
                viewHolder.digitalView.setBackgroundResource(R.color.select_default);
            }
            return view;
        }

        class ViewHolder {
            TextView digitalView;
        }
    }
}
