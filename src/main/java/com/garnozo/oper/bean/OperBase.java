/*
 * Abstract base that makes each concrete subclass supply its own toString.
 */
package com.garnozo.oper.bean;

public abstract class OperBase {
	@Override
	public abstract String toString();
}
