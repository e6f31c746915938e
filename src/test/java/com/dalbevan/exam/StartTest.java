/*
 * Starts MainActivity under Robolectric with native graphics and checks the start screen. The DB
 * file must exist after start, and for each of three majors nine buttons must show their labels,
 * with each id built from a type name plus a major suffix. The tests also check that a collect
 * mark survives a second start and that the about button opens the about dialog. Another checks
 * that the ad placeholder gives way to the ad layout only once the activity is visible. screenshot
 * saves the drawn screen as a PNG.
 */
package com.dalbevan.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

/** The start screen, its title bar and ad banner; also writes target/start.png of the screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends ExamTestBase {

	@Test
	public void startInstallsBankOnceAndShowsThreeMajors() throws Exception {
		MainActivity main = start();
		assertTrue(new File(DB).exists());
		// words and buttons are parallel: the label at index i belongs to the id prefix at index
		// i.
		String[] words = { "单选题", "多选题", "判断题", "填空题", "简答题", "讨论题", "案例题", "错题", "搜索" };
		String[] buttons = { "single_sele", "multsele", "judgement", "fill_blanks", "simple_ans", "discuss",
				"case", "error", "search" };
		for (String major : new String[] { "_biandian", "_peidian", "_xianlu" }) {
			for (int i = 0; i < words.length; i++) {
				// getIdentifier looks up the id by name, so single_sele plus _peidian gives
				// single_sele_peidian; an unknown name returns 0.
				int id = main.getResources().getIdentifier(buttons[i] + major, "id", main.getPackageName());
				assertEquals(words[i], text(main, id));
			}
		}
		assertEquals("安规题库", text(main, R.id.titlebar_title));
		screenshot(main);

		// a collected question survives the next start: the bank is not built again
		single_sele practice = open(main, R.id.single_sele_peidian);
		click(practice, R.id.collect);
		start();
		assertEquals(1, column("single_peidian", 1, "errorAndCollection"));
	}

	@Test
	public void titleBarAboutShowsTheAboutDialog() {
		MainActivity main = start();
		click(main, R.id.titlebar_about);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(about.isShowing());
		assertEquals("关于", shadowOf(about).getTitle().toString());
		assertTrue(shadowOf(about).getMessage().toString().contains("变电、线路、配电"));
	}

	@Test
	public void adBannerReplacesItsPlaceholderOnceTheAdShows() {
		// Only create() runs at first, so the placeholder is checked before the activity is
		// started or shown.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
		MainActivity main = controller.get();
		assertEquals(View.VISIBLE, main.findViewById(R.id.adText).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.adRel).getVisibility());
		// Once the activity is visible the ad view has been attached to a window; the placeholder
		// is then gone and the ad layout shown.
		controller.start().resume().visible();
		assertEquals(View.GONE, main.findViewById(R.id.adText).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.adRel).getVisibility());
	}

	private static void screenshot(MainActivity main) throws Exception {
		View root = main.getWindow().getDecorView();
		// The bitmap matches the decor view's laid-out size, and ARGB_8888 uses four bytes per
		// pixel.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// mkdirs returns false when target already exists; that result is ignored and the file is
		// written there anyway.
		new File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			// The quality argument of 100 has no effect for PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
