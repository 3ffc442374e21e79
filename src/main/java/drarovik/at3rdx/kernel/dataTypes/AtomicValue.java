/*
 * Holds one field value, checked against the field's type. set reruns the owner's CHANGE
 * constraints and rolls back when they fail. setDefault, remove and updateClones change the value
 * without running constraints.
 */
package drarovik.at3rdx.kernel.dataTypes;

import java.util.Collection;
import java.util.Map;

import javax.jmi.reflect.JmiException;

import drarovik.at3rdx.kernel.constraints.Constraint;
import drarovik.at3rdx.kernel.Field;
import drarovik.at3rdx.kernel.QualifiedElement;
import drarovik.at3rdx.kernel.Type;

/**
 * A field value holding at most one value.
 */
public class AtomicValue extends FieldValue {
	/**
	 * Null means unset, and size then reports 0.
	 */
	protected Object value;

	public AtomicValue(Type type, Field field, QualifiedElement owner) {
		super(type, field, owner);
	}

	public Object getValue() {
		return value;
	}

	public boolean set(Object v) {
		Object old = value;
		// check may convert the value, for example Integer 3 to 3.0 for a Double field, or throw
		// At3DataFormatException before anything changes.
		value = check(v);
		// The new value is already in place because the constraints read the current state. A
		// value with no owner skips the constraints.
		Collection<JmiException> errors = owner == null ? null : owner.evalConstraints(Constraint.Trigger.CHANGE);
		if (errors != null) {
			// Restores the previous value so a rejected set leaves no trace. Only the first error
			// is thrown.
			value = old;
			throw errors.iterator().next();
		}
		return true;
	}

	/**
	 * Fails when a value is already held.
	 */
	public boolean add(Object v) {
		if (value != null)
			return false;
		return set(v);
	}

	public boolean remove(Object v) {
		// Compares with equals, so asking to remove a value that is not held returns false and
		// changes nothing.
		if (value == null || !value.equals(v))
			return false;
		value = null;
		return true;
	}

	public boolean setDefault(Object v) {
		value = check(v);
		return true;
	}

	public void updateClones(Map<QualifiedElement, QualifiedElement> clones) {
		// Only a held element that was cloned is swapped for its clone. A value missing from the
		// map stays as it is.
		if (clones.containsKey(value))
			value = clones.get(value);
	}

	/**
	 * i is ignored, so every index returns the single value, or null when unset.
	 */
	public Object at(int i) {
		return value;
	}

	public int size() {
		return value == null ? 0 : 1;
	}

	/**
	 * Equal to another value holding an equal object, or to that object itself.
	 */
	public boolean equals(Object o) {
		// Unwrapping makes new IntValue(3).equals(3) true. The reverse, Integer 3 compared with an
		// IntValue, gives false.
		if (o instanceof AtomicValue)
			o = ((AtomicValue)o).value;
		return value == null ? o == null : value.equals(o);
	}

	public int hashCode() {
		// Matches equals: the held object's hash, or 0 when unset.
		return value == null ? 0 : value.hashCode();
	}
}
