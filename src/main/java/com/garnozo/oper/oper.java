/*
 * Empty public class with no fields or methods in the oper package.
 */
package com.garnozo.oper;

public class oper {
}
