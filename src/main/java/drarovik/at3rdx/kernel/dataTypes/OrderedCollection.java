/*
 * Multi-valued field value kept in a list in insertion order. add checks the type of each value,
 * then refuses it once max values are held or, when unique, when an equal value is already
 * present. No method here runs constraints.
 */
package drarovik.at3rdx.kernel.dataTypes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import drarovik.at3rdx.kernel.Field;
import drarovik.at3rdx.kernel.QualifiedElement;

/**
 * A collection of values kept in insertion order, with an upper bound (-1: unbounded) and,
 * if unique, no repeated values.
 */
public class OrderedCollection extends FieldValue {
	protected List<Object> values = new ArrayList<Object>();
	/**
	 * -1 means there is no upper bound.
	 */
	protected int max;
	protected boolean unique;

	public OrderedCollection(int max, boolean unique, QualifiedElement owner) {
		// No type of its own and no field, so values added through this constructor are not type
		// checked.
		super(null, null, owner);
		this.max = max;
		this.unique = unique;
	}

	public OrderedCollection(int max, boolean unique, Field field) {
		// The owner is taken from the field, or is null when there is no field.
		super(null, field, field == null ? null : field.getOwner());
		this.max = max;
		this.unique = unique;
	}

	public Object getValue() {
		return values;
	}

	/**
	 * Replaces the content by the given collection, or by the single given value.
	 */
	public boolean set(Object v) {
		// The list is cleared first, so a set that fails partway keeps only the values added
		// before the failure.
		values.clear();
		if (v instanceof Collection) {
			for (Object o : (Collection<?>)v)
				if (!add(o instanceof AtomicValue ? ((AtomicValue)o).getValue() : o))
					return false;
			return true;
		}
		// Null just clears the list, while set(5) stores [5].
		return v == null || add(v);
	}

	public boolean add(Object v) {
		v = check(v);
		// check runs first, so a type error throws even when the list is full. With max 2 and [a,
		// b] held, add(c) returns false, and with unique and [a] held, add(a) returns false.
		if ((max != -1 && values.size() >= max) || (unique && values.contains(v)))
			return false;
		return values.add(v);
	}

	public boolean remove(Object v) {
		// Removes only the first equal occurrence.
		return values.remove(v);
	}

	/**
	 * Each cloned element is replaced at its own position, so the order is kept.
	 */
	public void updateClones(Map<QualifiedElement, QualifiedElement> clones) {
		for (int i = 0; i < values.size(); i++)
			if (clones.containsKey(values.get(i)))
				values.set(i, clones.get(values.get(i)));
	}

	public Object at(int i) {
		return values.get(i);
	}

	public int size() {
		return values.size();
	}
}
