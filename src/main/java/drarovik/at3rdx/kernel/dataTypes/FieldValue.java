package drarovik.at3rdx.kernel.dataTypes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import javax.jmi.reflect.JmiException;

import drarovik.at3rdx.kernel.Field;
import drarovik.at3rdx.kernel.QualifiedElement;
import drarovik.at3rdx.kernel.Type;
import drarovik.at3rdx.kernel.exceptions.At3DataFormatException;
import drarovik.at3rdx.kernel.exceptions.At3InvalidCardinalityException;

/**
 * The value of a field: a single value (AtomicValue) or a collection of them.
 */
public abstract class FieldValue {
	protected Field field;
	protected QualifiedElement owner;
	protected Type type;

	protected FieldValue(Type type, Field field, QualifiedElement owner) {
		this.type = type;
		this.field = field;
		this.owner = owner;
	}

	/**
	 * The type of the values held: a data type, a node or an edge.
	 */
	public Type getType() {
		return field != null && field.getFieldType() != null ? field.getFieldType() : type;
	}

	/**
	 * Checks that v fits the type, and returns it as it is kept.
	 */
	protected Object check(Object v) {
		Type t = getType();
		if (v == null || t == null)
			return v;
		if (t instanceof DataType)
			return ((DataType)t).convert(v);
		if (t.isInstance(v))
			return v;
		throw new At3DataFormatException(v, t);
	}

	public abstract Object getValue();
	public abstract boolean set(Object v);
	public abstract boolean add(Object v);
	public abstract boolean remove(Object v);
	public abstract Object at(int i);
	public abstract int size();

	/**
	 * Sets the default value, which is no change for the constraints.
	 */
	public boolean setDefault(Object v) {
		return set(v);
	}

	public boolean contains(Object v) {
		for (int i = 0; i < size(); i++)
			if (at(i).equals(v))
				return true;
		return false;
	}

	public boolean isSet() {
		return size() > 0;
	}

	/**
	 * Replaces the values that were cloned by their clones.
	 */
	public abstract void updateClones(Map<QualifiedElement, QualifiedElement> clones);

	public FieldValue realValue() {
		return this;
	}

	/**
	 * Checks the number of values against the cardinality of the field.
	 */
	public Collection<JmiException> verify() {
		Collection<JmiException> res = new ArrayList<JmiException>();
		if (field != null && (size() < field.getMinimum() || (field.getMaximum() != -1 && size() > field.getMaximum())))
			res.add(new At3InvalidCardinalityException(field.getQualifiedName() + " has " + size() + " values, expected " + field.getMinimum() + ".." + field.getMaximum()));
		return res;
	}

	public String toString() {
		return String.valueOf(getValue());
	}
}
