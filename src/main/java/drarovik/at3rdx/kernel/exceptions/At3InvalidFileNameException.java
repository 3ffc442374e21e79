/*
 * Error for a file name that was rejected, quoting that name.
 */
package drarovik.at3rdx.kernel.exceptions;

import drarovik.at3rdx.kernel.*;

public class At3InvalidFileNameException extends At3Exception {
	public At3InvalidFileNameException(String file) {
		super("invalid file name " + file);
	}
}
