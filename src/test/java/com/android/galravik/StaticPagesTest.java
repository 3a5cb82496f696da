package com.android.galravik;

import static com.android.galravik.TestSupport.shows;
import static com.android.galravik.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galravik.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StaticPagesTest {

	@Test
	public void aboutPageShowsItsTitleAndBackCloses() {
		Activity about = Robolectric.setupActivity(CenterAboutActivity.class);
		assertEquals("关于我们", text(about, R.id.title_TextView));
		assertTrue(shows(about, "版本"));
		about.findViewById(R.id.titleBack).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void agreementPageShowsTheTerms() {
		Activity agreement = Robolectric.setupActivity(CenterAgreementActivity.class);
		assertEquals("使用协议", text(agreement, R.id.title_TextView));
		assertTrue(shows(agreement, "用户注册时须提供真实的手机号码"));
	}
}
