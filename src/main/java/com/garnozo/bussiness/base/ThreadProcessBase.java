/*
 * Minimal task base with a single process step for subclasses to implement.
 */
package com.garnozo.bussiness.base;

public abstract class ThreadProcessBase {

	public abstract void process();
}
