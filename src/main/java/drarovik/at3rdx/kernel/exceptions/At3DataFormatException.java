/*
 * Error for a value that does not fit a type, naming both the value and the type.
 */
package drarovik.at3rdx.kernel.exceptions;

import drarovik.at3rdx.kernel.*;

public class At3DataFormatException extends At3Exception {
	public At3DataFormatException(Object value, Type type) {
		super("value " + value + " does not fit " + type);
	}
}
