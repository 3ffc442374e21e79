/*
 * Error for a model holding a wrong number of instances of a type.
 */
package drarovik.at3rdx.kernel.exceptions;

import drarovik.at3rdx.kernel.*;

public class At3InvalidNumberInstancesException extends At3Exception {
	public At3InvalidNumberInstancesException(Model m, Clabject type, int n) {
		super(m.name() + ": " + n + " instances of " + type.name());
	}
}
