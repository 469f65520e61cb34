/*
 * Integer codes 1 to 5 tagging the value type named by each constant.
 */
package com.garnozo.instruction;

public interface KeyTypeConstant {
	public static final int KEY_TYPE_INT	= 1;
	public static final int KEY_TYPE_DOUBLE	= 2;
	public static final int KEY_TYPE_LONG		= 3;
	public static final int KEY_TYPE_FLOAT		= 4;
	public static final int KEY_TYPE_STRING	= 5;
	
}
