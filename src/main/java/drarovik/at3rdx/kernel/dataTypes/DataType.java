/*
 * Base for primitive types. Each subclass names the Java class it keeps, and convert, isInstance
 * and getJavaValueName all derive from that class. As a Type it has no instances, potency 0 and
 * cardinality 0..-1, where -1 means unbounded. Its cardinality setters do nothing, and it is a
 * subtype only of itself.
 */
package drarovik.at3rdx.kernel.dataTypes;

import java.util.ArrayList;
import java.util.List;

import drarovik.at3rdx.kernel.Instance;
import drarovik.at3rdx.kernel.QualifiedElement;
import drarovik.at3rdx.kernel.Type;
import drarovik.at3rdx.kernel.exceptions.At3DataFormatException;

/**
 * A primitive type of field values. It has no instances of its own; convert checks a value.
 */
public abstract class DataType implements Type {
	private String name;

	protected DataType(String name) {
		this.name = name;
	}

	/**
	 * Returns the value as this type keeps it, or throws At3DataFormatException.
	 */
	public Object convert(Object v) {
		// Null passes through as "unset". Any other value must already be of the Java class, so
		// IntType rejects the Long 3L.
		if (v == null || getJavaClass().isInstance(v))
			return v;
		throw new At3DataFormatException(v, this);
	}

	protected abstract Class<?> getJavaClass();

	public String getJavaValueName() {
		return getJavaClass().getSimpleName();
	}

	public String toString() { return name; }
	/**
	 * Returns a new empty list on each call.
	 */
	public List<Instance> allInstances(boolean deep) { return new ArrayList<Instance>(); }
	public List<Instance> allInstances(QualifiedElement context, boolean deep) { return allInstances(deep); }
	public int getPotency() { return 0; }
	public boolean addInstance(QualifiedElement context, Instance instance) { return false; }
	public Instance createInstance(String name, QualifiedElement context) { return null; }
	public int getMinimum() { return 0; }
	public void setMinimum(int minimum) { }
	public int getMaximum() { return -1; }
	public void setMaximum(int maximum) { }
	public boolean isDataType() { return true; }
	public boolean isEnumeration() { return false; }
	/**
	 * Unlike convert, a null argument gives false here.
	 */
	public boolean isInstance(Object o) { return getJavaClass().isInstance(o); }
	public boolean isSubtype(Type t) { return t == this; }
}
