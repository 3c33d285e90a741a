/*
 * Checks the next trigger time that each ATimer subclass computes, parsed out of its toString
 * text, against a clock read just before the timer is built. It also checks the period label from
 * getTimeStamp and that TimerManager caches timers per schedule. As used here, the constructor
 * takes a mode, a day, hour, minute and second, then the retry window and interval in hours.
 */
package com.smart.timer.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

/**
 * Next trigger times as ATimer prints them, against a clock read just before each timer is made.
 */
public class TimerRulesTest {

	private static Date nextTrigger(ATimer timer) throws Exception {
		String text = timer.toString();
		// The time is the 14 characters right after that label, in yyyyMMddHHmmss form.
		int at = text.indexOf("下次触发时间:") + "下次触发时间:".length();
		return new SimpleDateFormat("yyyyMMddHHmmss").parse(text.substring(at, at + 14));
	}

	private static void assertAbout(long expected, Date actual) {
		// A 2 s margin covers the gap between reading the clock and building the timer, and the
		// seconds-only format.
		assertTrue(new Date(expected) + " vs " + actual, Math.abs(actual.getTime() - expected) < 2000);
	}

	private static GregorianCalendar calendar(int year, int month, int day) {
		// month is zero-based; an overflowing value rolls over, so month 12 of one year becomes
		// January of the next.
		return new GregorianCalendar(year, month, day);
	}

	@Test(timeout = 10000)
	public void dayTimerContinueAndIntervalRules() throws Exception {
		GregorianCalendar now = new GregorianCalendar();
		int h = now.get(Calendar.HOUR_OF_DAY), m = now.get(Calendar.MINUTE), s = now.get(Calendar.SECOND);
		long t = now.getTimeInMillis();

		// Today's trigger is still ahead.
		DayTimer ahead = new DayTimer(ATimer.FORMAL, 0, h + 2, m, s, 0, 0);
		assertAbout(t + 2 * 3600000L, nextTrigger(ahead));
		GregorianCalendar at = new GregorianCalendar();
		at.setTime(nextTrigger(ahead));
		// The label is month.day of the trigger date, with 1 added because Calendar.MONTH counts
		// from 0.
		assertEquals((at.get(Calendar.MONTH) + 1) + "." + at.get(Calendar.DAY_OF_MONTH), ahead.getTimeStamp());

		// Passed 90 minutes ago: retried every hour within the 8 hour window, so 30 minutes from now.
		assertAbout(t + 30 * 60000L, nextTrigger(new DayTimer(ATimer.FORMAL, 0, h - 1, m - 30, s, 8, 1)));
		// Passed, and the window closed: tomorrow.
		assertAbout(t - 3600000L + 24 * 3600000L, nextTrigger(new DayTimer(ATimer.FORMAL, 0, h - 1, m, s, 0.5, 0.1)));
		// Passed, with no interval to retry by: tomorrow.
		assertAbout(t - 3600000L + 24 * 3600000L, nextTrigger(new DayTimer(ATimer.FORMAL, 0, h - 1, m, s, 8, 0)));
		// An instant timer is due at once.
		assertTrue(nextTrigger(new InstantTimer(ATimer.FORMAL, 0, 0, 0, 0, 0, 0)).getTime() < t);
	}

	@Test
	public void periodTimersMoveToTheNextPeriod() throws Exception {
		GregorianCalendar now = new GregorianCalendar();
		int year = now.get(Calendar.YEAR), month = now.get(Calendar.MONTH);

		MonthTimer monthly = new MonthTimer(ATimer.FORMAL, 1, 0, 0, 0, 0, 0);
		// Day 1 at 00:00:00 of the following month; for example, in May (month 4) it is June 1.
		GregorianCalendar nextMonth = calendar(year, month + 1, 1);
		assertEquals(nextMonth.getTime(), nextTrigger(monthly));
		assertEquals((nextMonth.get(Calendar.MONTH) + 1) + "月", monthly.getTimeStamp());

		QuarterTimer quarterly = new QuarterTimer(ATimer.FORMAL, 1, 0, 0, 0, 0, 0);
		// The first month of the next quarter: for May, 4 / 3 = 1, and (1 + 1) × 3 = 6, so July 1,
		// labelled 6 / 3 + 1 = 3.
		GregorianCalendar nextQuarter = calendar(year, (month / 3 + 1) * 3, 1);
		assertEquals(nextQuarter.getTime(), nextTrigger(quarterly));
		assertEquals(nextQuarter.get(Calendar.MONTH) / 3 + 1 + "季", quarterly.getTimeStamp());

		YearTimer yearly = new YearTimer(ATimer.FORMAL, 1, 0, 0, 0, 0, 0);
		// Midnight on January 1 of next year.
		assertEquals(calendar(year + 1, 0, 1).getTime(), nextTrigger(yearly));
		assertEquals((year + 1) + "年", yearly.getTimeStamp());

		// Wednesdays at noon: this week's if still ahead, else next week's.
		WeekTimer weekly = new WeekTimer(ATimer.FORMAL, 3, 12, 0, 0, 0, 0);
		GregorianCalendar next = new GregorianCalendar();
		next.setTime(nextTrigger(weekly));
		assertEquals(Calendar.WEDNESDAY, next.get(Calendar.DAY_OF_WEEK));
		assertEquals(12, next.get(Calendar.HOUR_OF_DAY));
		assertTrue(next.after(now) && next.getTimeInMillis() - now.getTimeInMillis() <= 7 * 24 * 3600000L);
		// The label is the week of the year of the trigger date.
		assertEquals(next.get(Calendar.WEEK_OF_YEAR) + "周", weekly.getTimeStamp());
	}

	@Test
	public void timersOfDifferentSchedulesAreNotShared() throws Exception {
		// The same arguments return the same cached instance; a different day and hour give a
		// separate timer.
		ATimer first = TimerManager.getTimer(TimerManager.MONTH_TIMER, ATimer.FORMAL, 1, 12, 0, 0, 0, 0);
		assertTrue(first != TimerManager.getTimer(TimerManager.MONTH_TIMER, ATimer.FORMAL, 11, 2, 0, 0, 0, 0));
		assertTrue(first == TimerManager.getTimer(TimerManager.MONTH_TIMER, ATimer.FORMAL, 1, 12, 0, 0, 0, 0));
	}
}
