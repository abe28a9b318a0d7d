package com.zennolia.app.school.components.floatView.service;

/**
 * Exposes one service operation to clients holding this binder.
 */
public interface InterfaceFloatBinder {
	/**
	 * A method that use to call protected method
	 */
	void protectMethodInMyService();
}
