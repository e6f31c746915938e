/*
 * Drives SearchActivity through its search view and result list under Robolectric. find puts a
 * query in the search view and returns how many rows the list's adapter then holds. answerOf
 * clicks one row, reads the text of the answer dialog that opens, and closes it. The tests pick a
 * question type with the radio buttons and check row counts and answer texts for Chinese text,
 * pinyin and initials queries.
 */
package com.dalbevan.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SearchView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The search of one major's bank by Chinese text, initials and pinyin, per question type. */
public class SearchTest extends ExamTestBase {

	/**
	 * Passing false to setQuery only changes the query text without submitting it, so results
	 * depend on the activity reacting to text changes. A list that has no adapter yet counts as
	 * zero rows.
	 */
	private static int find(SearchActivity s, String query) {
		((SearchView) s.findViewById(R.id.searchview)).setQuery(query, false);
		idle();
		ListView lv = (ListView) s.findViewById(R.id.listview);
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount();
	}

	private static String answerOf(SearchActivity s, int position) {
		ListView lv = (ListView) s.findViewById(R.id.listview);
		// performItemClick with a null view passes only the position and the row id to the
		// listener. The answer is then read from the newest dialog that Robolectric recorded.
		lv.performItemClick(null, position, lv.getAdapter().getItemId(position));
		idle();
		Dialog d = ShadowDialog.getLatestDialog();
		String text = ((android.widget.TextView) d.findViewById(R.id.answerDialog)).getText().toString();
		d.findViewById(R.id.closeDialog).performClick();
		// Checking that the dialog closed means each call leaves no dialog showing before the next
		// lookup.
		assertFalse(d.isShowing());
		return text;
	}

	@Test
	public void searchFindsEachTypeAndShowsTheAnswer() {
		SearchActivity s = open(start(), R.id.search_biandian);
		assertEquals("变电-搜索", text(s, R.id.titlebar_title));
		assertTrue(((RadioButton) s.findViewById(R.id.rb_single)).isChecked());

		assertEquals(2, find(s, "接地"));
		assertEquals("高压设备发生接地时，室内人员不得接近故障点（ ）以内。\n\n答案：B.4m", answerOf(s, 0));
		// switching the type searches the same text again in that type's table
		click(s, R.id.rb_simple);
		assertFalse(((RadioButton) s.findViewById(R.id.rb_single)).isChecked());
		// The count is read straight from the adapter rather than through find, because the type
		// switch by itself reruns "接地" and gives 1 row here.
		assertEquals(1, ((ListView) s.findViewById(R.id.listview)).getAdapter().getCount());
		assertTrue(answerOf(s, 0).endsWith("答案：装设接地线应先接接地端，后接导体端，接地线应接触良好，连接应可靠；拆接地线的顺序与此相反。装、拆接地线均应使用绝缘棒和戴绝缘手套。"));

		click(s, R.id.rb_mult);
		// A query made only of initials, run against the multiple choice table.
		assertEquals(1, find(s, "yzgzp"));
		assertTrue(answerOf(s, 0).endsWith("答案：ABC\n A.工作票签发人\n B.工作负责人\n C.工作许可人\n "));
		click(s, R.id.rb_judgement);
		assertEquals(1, find(s, "yanjin"));
		assertTrue(answerOf(s, 0).endsWith("\n\n答案：正确"));
		click(s, R.id.rb_blanks);
		assertEquals(2, find(s, "考试"));
		click(s, R.id.rb_discuss);
		assertEquals(3, find(s, "为什么"));
		click(s, R.id.rb_case);
		assertEquals(3, find(s, "请指出"));
		assertTrue(answerOf(s, 0).startsWith("答案：一、停电不彻底"));
		// An empty query leaves zero rows, whether the adapter is empty or there is none.
		assertEquals(0, find(s, ""));
	}

	@Test
	public void pinyinMatchesFromTheStartAndInitialsAnywhere() {
		SearchActivity s = open(start(), R.id.search_xianlu);
		// Pinyin counts only from the start of the text, so a run spelled later in it gives 0.
		// Initials match anywhere, and a pinyin prefix followed by extra letters matches nothing.
		assertEquals(1, find(s, "zaidai"));
		assertEquals(0, find(s, "daidian"));
		assertEquals(1, find(s, "ddx"));
		assertEquals(0, find(s, "tingdianxyz"));
	}
}
