/*
 * Error for a wrong number of values or instances, using the message as given.
 */
package drarovik.at3rdx.kernel.exceptions;

import drarovik.at3rdx.kernel.*;

public class At3InvalidCardinalityException extends At3Exception {
	public At3InvalidCardinalityException(String msg) {
		super(msg);
	}
}
