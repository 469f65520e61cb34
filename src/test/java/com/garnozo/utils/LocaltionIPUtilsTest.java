/*
 * Checks that calcMaskByPrefixLength turns a prefix length into a dotted mask, e.g. 20 gives 8 + 8
 * + 4 one-bits, so the third octet is 11110000 = 240.
 */
package com.garnozo.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LocaltionIPUtilsTest {

	@Test
	public void prefixLengthGivesDottedMask() {
		assertEquals("255.255.255.0", LocaltionIPUtils.calcMaskByPrefixLength(24));
		assertEquals("255.255.240.0", LocaltionIPUtils.calcMaskByPrefixLength(20));
		assertEquals("255.0.0.0", LocaltionIPUtils.calcMaskByPrefixLength(8));
		assertEquals("255.255.255.255", LocaltionIPUtils.calcMaskByPrefixLength(32));
	}
}
