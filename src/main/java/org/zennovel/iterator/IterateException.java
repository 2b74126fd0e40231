package org.zennovel.iterator;

/**
 * An unchecked exception thrown when an iteration fails because of its source.
 */
public class IterateException extends RuntimeException {
	public IterateException(Throwable cause) {
		super(cause);
	}
}
