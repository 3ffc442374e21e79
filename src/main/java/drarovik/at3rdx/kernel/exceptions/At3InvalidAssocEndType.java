/*
 * Error for an association end whose element has the wrong type, naming the edge, the end, the
 * found type and the expected type.
 */
package drarovik.at3rdx.kernel.exceptions;

import drarovik.at3rdx.kernel.*;

public class At3InvalidAssocEndType extends At3Exception {
	public At3InvalidAssocEndType(Field end, String found, String expected, Clabject edge) {
		super(edge.name() + "." + end.name() + ": " + found + " is not " + expected);
	}
}
