/*
 * Access error for an unusable type, given without any element.
 */
package drarovik.at3rdx.kernel.exceptions;

import drarovik.at3rdx.kernel.*;

public class At3IllegalTypeException extends At3IllegalAccessException {
	public At3IllegalTypeException(String type) {
		super(null, "type " + type);
	}
}
