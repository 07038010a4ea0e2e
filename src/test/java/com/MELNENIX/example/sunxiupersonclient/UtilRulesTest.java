package com.MELNENIX.example.sunxiupersonclient;

import static org.junit.Assert.*;

import com.MELNENIX.example.sunxiupersonclient.util.*;

import java.time.*;
import java.time.format.DateTimeFormatter;

import org.junit.Test;

/** Rules of signing in, registering and a new password (phone numbers) and of every page showing times (timeStamp2Date). */
public class UtilRulesTest {

	/** Phone numbers: 11 digits, 1 then 3-9; nothing else. */
	@Test
	public void isMobileNO() {
		assertTrue(StringUtil.isMobileNO("13800000001"));
		assertTrue(StringUtil.isMobileNO("19912345678"));
		for (String bad : new String[] { null, "", "12800000001", "23800000001", "1380000000", "138000000012",
				"1380000000a", " 13800000001", "+8613800000001" })
			assertFalse(bad, StringUtil.isMobileNO(bad));
	}

	/** Unix seconds as text become the date in the JVM's zone; blank gives blank. */
	@Test
	public void timeStamp2Date() {
		assertEquals("", SunXiuUtils.timeStamp2Date(null, "MM.dd HH:mm"));
		assertEquals("", SunXiuUtils.timeStamp2Date(" ", "MM.dd HH:mm"));
		String expected = DateTimeFormatter.ofPattern("yyyy年MM月dd日 HH:mm").withZone(ZoneId.systemDefault())
				.format(Instant.ofEpochSecond(1500000000L));
		assertEquals(expected, SunXiuUtils.timeStamp2Date("1500000000", "yyyy年MM月dd日 HH:mm"));
	}
}
