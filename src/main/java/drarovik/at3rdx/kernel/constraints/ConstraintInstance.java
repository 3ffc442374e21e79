package drarovik.at3rdx.kernel.constraints;

import drarovik.at3rdx.kernel.Model;
import drarovik.at3rdx.kernel.QualifiedElement;
import drarovik.at3rdx.kernel.exceptions.At3ConstraintViolationException;

/**
 * The instance of a constraint in the instances of its element: evaluated as its type.
 */
public class ConstraintInstance extends Constraint {
	private Constraint type;

	public ConstraintInstance(String id, Constraint type) {
		super(type.getName(), type.getMessage(), type.getSeverity(), type.getPotency() - 1);
		this.type = type;
		this.triggers = type.triggers;
	}

	public Constraint getType() { return type; }

	public boolean evaluate(Model m, QualifiedElement context) throws At3ConstraintViolationException {
		return type.evaluate(m, context);
	}
}
