package drarovik.at3rdx.kernel.constraints;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import drarovik.at3rdx.kernel.Model;
import drarovik.at3rdx.kernel.QualifiedElement;
import drarovik.at3rdx.kernel.exceptions.At3ConstraintViolationException;

/**
 * A constraint attached to a node, an edge or a model. It is evaluated on an element when one of
 * its triggers happens, once its potency has come down to 0. A constraint with no trigger is
 * evaluated on verification (NONE).
 */
public abstract class Constraint {
	public enum Trigger { NONE, CREATE, CHANGE, CONNECT, ADDCHILDNODE, ADDCHILDEDGE }

	protected String name;
	protected String message;
	protected int severity;
	protected int potency;
	protected List<Trigger> triggers = new ArrayList<Trigger>();

	protected Constraint(String name, String message, int severity, int potency) {
		this.name = name;
		this.message = message;
		this.severity = severity;
		this.potency = potency;
	}

	public String getName() { return name; }
	public String name() { return name; }
	public String getMessage() { return message; }
	public int getSeverity() { return severity; }
	public int getPotency() { return potency; }

	public void addTrigger(Trigger t) {
		if (!triggers.contains(t))
			triggers.add(t);
	}

	public Collection<Trigger> getTriggers() {
		return triggers.isEmpty() ? Collections.singletonList(Trigger.NONE) : triggers;
	}

	/**
	 * The constraint for the instances of the element that holds it, with one potency less.
	 */
	public Constraint createInstance(String id, QualifiedElement context) {
		return new ConstraintInstance(id, this);
	}

	/**
	 * Evaluates the constraint on context, within the model m.
	 */
	public abstract boolean evaluate(Model m, QualifiedElement context) throws At3ConstraintViolationException;

	public String toString() {
		return name;
	}
}
