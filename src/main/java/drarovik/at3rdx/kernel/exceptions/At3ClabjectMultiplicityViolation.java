/*
 * Cardinality error for a model that holds n instances of a type, naming both the model and the
 * type.
 */
package drarovik.at3rdx.kernel.exceptions;

import drarovik.at3rdx.kernel.*;

public class At3ClabjectMultiplicityViolation extends At3InvalidCardinalityException {
	public At3ClabjectMultiplicityViolation(Model m, Clabject type, int n) {
		super(m.name() + " has " + n + " instances of " + type.name());
	}
}
