/*
 * Signals that a named model could not be found, giving its name in the message.
 */
package drarovik.at3rdx.parse.exceptions;

import drarovik.at3rdx.kernel.exceptions.At3Exception;

public class MDCompilerException extends At3Exception {
	public MDCompilerException(String modelName) {
		super("model " + modelName + " not found");
	}
}
