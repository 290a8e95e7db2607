package com.bea.base.io;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;

/**
 * Constants and class methods to represent time and time-related
 * value in distributed systems.
 */
public class Time
{
	private static final String ID = "@(#)$header: /repos/sna/java/bea/base/io/Time.java,v 1.1 2000/03/01 23:14:00 rroe Exp $";
	private static final String COPYRIGHT = "\nCopyright \u00a92000, Example Corp., all rights reserved.\n";

	public static long getTime()
	{
		return new java.util.Date().getTime();
	}

	// Return a Calendar value in GMT/UT0
	public static java.util.Calendar GMTDate(java.util.Date theDate)
	{
		// This zone has a zero offset and no daylight rules, so the fields read back are UTC.
		java.util.SimpleTimeZone tz =
			new java.util.SimpleTimeZone(0, "UTC");
		java.util.GregorianCalendar gc =
			new java.util.GregorianCalendar(tz);
		gc.setTime(theDate);

		return gc;
	}

	/**
	 * Returns an ISO 8601-formatted date/time string value based on UTC millisec
	 * time contained in a long integer.  See toISO8601(Date) for information
	 * on the output format.
	 */
	public static String toISO8601(long utc)
		{ return toISO8601(GMTDate(new java.util.Date(utc))); }

	/**
	 * Returns arg in ISO 8601 string format in UTC time.  This has the
	 * format <tt>YYYY-MM-DD HH:MM:SS.III</tt> e.g., <tt>1996-07-19 22:02:54.533</tt>.
	 * The string length always 23; no timezone info is given.
	 *
	 * @see ISO8601
 	 */
	public static String toISO8601(java.util.Date theDate)
		{ return toISO8601(GMTDate(theDate)); }

	/**
	 * Returns ISO 8601(Date)
	 */
	public static String ISO8601(java.util.Date theDate)
		{ return toISO8601(theDate); }

	/**
	 * Returns ISO 8601(Calendar)
	 */
	public static String ISO8601(java.util.Calendar cal)
		{ return toISO8601(cal); }

	/**
	 * Returns a ISO 8601-formatted date/time string value having encoded
	 * the given Calendar.  This has the format <tt>YYYY-MM-DD HH:MM:SS.III</tt>
	 * e.g., <tt>1996-07-19 22:02:54.533</tt>.
	 * The string length is 23; no timezone info is given.
	 *
	 * @see ISO8601
	 */
	public static String toISO8601(java.util.Calendar theDate)
	{
		char[]	ca = toISO8601C(theDate);
		// toISO8601C fills exactly 23 chars; the rest of its 40-char buffer is unused.
		return new String(ca, 0, 23);
	}

	/**
	 * Returns an ISO 8601-formatted date/time string value based on UTC millisec
	 * time contained in a long integer.  See toISO8601Z(Date) for information
	 * on the output format.
	 */
	public static String toISO8601Z(long utc)
		{ return toISO8601Z(GMTDate(new java.util.Date(utc))); }

	/**
	 * Returns arg in ISO 8601 string format in UTC time.
	 * Note that it returns <tt>UTC (Zulu) time</tt> instead of local time.
	 * This has the format
	 * <tt>YYYY-MM-DDTHH:MM:SS.IIIZ</tt> e.g., <tt>1996-07-19T22:02:54.533Z</tt>.
	 * The string length always 24.
	 *
	 * @see ISO8601
 	 */
	public static String toISO8601Z(java.util.Date theDate)
		{ return toISO8601Z(GMTDate(theDate)); }

	/**
	 * Returns a ISO 8601-formatted date/time string value having encoded the
	 * given Calendar.  Note that it returns <tt>UTC (Zulu) time</tt>
	 * instead of local time.  This has the format
	 * <tt>YYYY-MM-DDTHH:MM:SS.IIIZ</tt> e.g., <tt>1996-07-19T22:02:54.533Z</tt>.
	 * The string length is 24.
	 *
	 * @see ISO8601
	 */
	public static String toISO8601Z(java.util.Calendar theDate)
	{
		char[]	ca = toISO8601C(theDate);

		// This replaces the space at index 10 and writes the zone letter into the first unused
		// slot, giving 24 chars.
		ca[10] = 'T';
		ca[23] = 'Z';

		return new String(ca, 0, 24);
	}

	public static final Date CCYYMMDDtoDate(String ccyymmdd)
		throws IllegalArgumentException
	{
		// Only "20" is accepted as the century, so years run 2000 to 2099. Month and day are
		// checked as digits only, so month 13 or day 40 pass.
		if (ccyymmdd.length() != 10
		    || ccyymmdd.charAt(0) < '2' || ccyymmdd.charAt(0) > '2'
		    || ccyymmdd.charAt(1) < '0' || ccyymmdd.charAt(1) > '0'
		    || ccyymmdd.charAt(2) < '0' || ccyymmdd.charAt(2) > '9'
		    || ccyymmdd.charAt(3) < '0' || ccyymmdd.charAt(3) > '9'
		    || ccyymmdd.charAt(4) != '-'
		    || ccyymmdd.charAt(5) < '0' || ccyymmdd.charAt(5) > '9'
		    || ccyymmdd.charAt(6) < '0' || ccyymmdd.charAt(6) > '9'
		    || ccyymmdd.charAt(7) != '-'
		    || ccyymmdd.charAt(8) < '0' || ccyymmdd.charAt(8) > '9'
		    || ccyymmdd.charAt(9) < '0' || ccyymmdd.charAt(9) > '9')
			{
			throw new IllegalArgumentException(
			    "Improper date: \"" + ccyymmdd + "\"");
			}

		int year = (ccyymmdd.charAt(0) - '0') * 1000
		    + (ccyymmdd.charAt(1) - '0') * 100
		    + (ccyymmdd.charAt(2) - '0') * 10
		    + (ccyymmdd.charAt(3) - '0');

		int month = (ccyymmdd.charAt(5) - '0') * 10
		    + (ccyymmdd.charAt(6) - '0');

		int day = (ccyymmdd.charAt(8) - '0') * 10
		    + (ccyymmdd.charAt(9) - '0');


		// This uses the default time zone and a lenient Calendar, so an out-of-range month or day
		// rolls into a later date instead of failing.
		Calendar c = Calendar.getInstance();
		// Noon keeps the same calendar day when millisecond arithmetic such as addDays is off by a
		// daylight-saving hour.
		c.set(year, month - 1, day, 12, 0, 0);	// set time to noon
		c.set(Calendar.MILLISECOND, 0);

		return c.getTime();
	}

	public static final String dateToCCYYMMDD(Date d)
		throws IllegalArgumentException
	{
		Calendar c = Calendar.getInstance();
		c.setTime(d);

		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);

		// This is the same year range the parser accepts, so the output parses back.
		if (year < 2000 || year > 2099 || month < 1 || month > 12
		    || day < 1 || day > 31)
			{
			throw new IllegalArgumentException(
			    "Improper date: \"" + d.toString() + "\"");
			}

		// Only the first 10 chars are filled.
		char ccyymmdd[] = new char[20];
		int i = 0;

		ccyymmdd[i++] = (char)('0' + (year / 1000) % 10);
		ccyymmdd[i++] = (char)('0' + (year / 100) % 10);
		ccyymmdd[i++] = (char)('0' + (year / 10) % 10);
		ccyymmdd[i++] = (char)('0' + (year % 10));
		ccyymmdd[i++] = '-';

		ccyymmdd[i++] = (char)('0' + (month / 10) % 10);
		ccyymmdd[i++] = (char)('0' + (month % 10));
		ccyymmdd[i++] = '-';

		ccyymmdd[i++] = (char)('0' + (day / 10) % 10);
		ccyymmdd[i++] = (char)('0' + (day % 10));

		return new String(ccyymmdd, 0, i);
	}

	public static final Date addDays(Date d, int days)
	{
		// Adds whole 24-hour spans and changes d itself; the returned object is the argument.
		d.setTime(d.getTime() + 24L * 60 * 60 * 1000 * days);
		return d;
	}

	public static void main(String[] args)
	{
		Date now = new Date();

		System.out.println(now.getTime());
		System.out.println(toISO8601(now));
		System.out.println(toISO8601Z(now));

		System.exit(0);
	}

	/*
	 * Private methods
 	 */
	private static char[] toISO8601C(java.util.Calendar theDate)
	{
		int y = theDate.get(java.util.Calendar.YEAR);
		int mon = theDate.get(java.util.Calendar.MONTH) + 1;
		int day = theDate.get(java.util.Calendar.DAY_OF_MONTH);
		int hour24 = theDate.get(java.util.Calendar.HOUR_OF_DAY);
		int min = theDate.get(java.util.Calendar.MINUTE);
		int sec = theDate.get(java.util.Calendar.SECOND);
		int millisec = theDate.get(java.util.Calendar.MILLISECOND);

		int i = 0;

		if (y < 0) {
			y = -y;
		}

		char[] ca = new char[40];

		// The year must be 0 to 9999; y / 1000 is not reduced mod 10, so a five-digit year yields
		// a non-digit char.
		ca[i++] = (char)('0' + (y / 1000));
		ca[i++] = (char)('0' + (y / 100) % 10);
		ca[i++] = (char)('0' + (y / 10) % 10);
		ca[i++] = (char)('0' + (y % 10));
		ca[i++] = '-';

		ca[i++] = (char)('0' + (mon / 10));
		ca[i++] = (char)('0' + (mon % 10));
		ca[i++] = '-';

		ca[i++] = (char)('0' + (day / 10));
		ca[i++] = (char)('0' + (day % 10));
		ca[i++] = ' ';

		ca[i++] = (char)('0' + (hour24 / 10));
		ca[i++] = (char)('0' + (hour24 % 10));
		ca[i++] = ':';

		ca[i++] = (char)('0' + (min / 10));
		ca[i++] = (char)('0' + (min % 10));
		ca[i++] = ':';

		ca[i++] = (char)('0' + (sec / 10));
		ca[i++] = (char)('0' + (sec % 10));
		ca[i++] = '.';

		ca[i++] = (char)('0' + (millisec / 100));
		ca[i++] = (char)('0' + ((millisec / 10) % 10));
		ca[i++] = (char)('0' + (millisec % 10));

		return ca;
	}

	// Prevent instantiation of this class
	private Time()
	{
	}
}
