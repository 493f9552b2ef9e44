/*
 * Checks the first page MainActivity shows, the time page at pager index 1, for weekday, clock,
 * month-day and lunar texts matching now, and checks CalendarUtils.getLunarDate's output for fixed
 * inputs.
 */
package com.talvalia.olderlancher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.talvalia.util.CalendarUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() throws Exception {
		AppHost.register();
	}

	@Test
	public void startsOnTheTimePage() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.main_viewpager);
		assertEquals(1, pager.getCurrentItem());
		Calendar now = Calendar.getInstance();
		String[] weekdays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
		// DAY_OF_WEEK counts Sunday as 1, so subtracting SUNDAY gives a 0-based index; Monday,
		// value 2, picks element 1.
		assertEquals(weekdays[now.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY], text(activity, R.id.page_time_xingqi));
		assertTrue(text(activity, R.id.page_time_shijian).matches("\\d\\d:\\d\\d"));
		// MONTH is 0-based, hence the + 1, and neither number is zero-padded.
		assertEquals((now.get(Calendar.MONTH) + 1) + "月" + now.get(Calendar.DAY_OF_MONTH) + "日",
				text(activity, R.id.page_time_today_yue));
		assertTrue(text(activity, R.id.page_time_today_nongli).startsWith("农历"));
	}

	@Test
	public void lunarDatesFollowTheChineseCalendar() {
		// The arguments are year, month and day strings. The cases cover the first day of the
		// first month, a day in the eleventh month and a day in a leap month.
		assertEquals("农历正月初一", CalendarUtils.getLunarDate("2026", "2", "17"));
		assertEquals("农历冬月初七", CalendarUtils.getLunarDate("2026", "12", "15"));
		assertEquals("农历闰六月初一", CalendarUtils.getLunarDate("2025", "7", "25"));
	}

	private static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
