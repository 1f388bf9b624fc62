// Stand-in for the Amazon Mobile Associates API: thrown when AssociatesAPI.initialize was not called.
package com.amazon.device.associates;

public class NotInitializedException extends Exception {

	private static final long serialVersionUID = 1L;

	public NotInitializedException(String message) {
		super(message);
	}
}
