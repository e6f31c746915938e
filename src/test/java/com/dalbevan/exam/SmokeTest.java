package com.dalbevan.exam;

import static org.junit.Assert.*;

import android.widget.Button;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test
	public void starts() {
		new java.io.File(MyParameters.DB_PATH + MyParameters.DB_NAME).delete();
		MainActivity a = Robolectric.setupActivity(MainActivity.class);
		assertEquals("单选题", ((Button) a.findViewById(R.id.single_sele_biandian)).getText().toString());
		a.findViewById(R.id.single_sele_biandian).performClick();
	}
}
