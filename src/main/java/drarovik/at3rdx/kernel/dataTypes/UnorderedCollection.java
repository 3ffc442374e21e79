package drarovik.at3rdx.kernel.dataTypes;

import java.util.HashSet;

import drarovik.at3rdx.kernel.Field;
import drarovik.at3rdx.kernel.QualifiedElement;

/**
 * A collection whose order does not count: two unique collections holding the same values in
 * another order have equal values.
 */
public class UnorderedCollection extends OrderedCollection {
	public UnorderedCollection(int max, boolean unique, QualifiedElement owner) {
		super(max, unique, owner);
	}

	public UnorderedCollection(int max, boolean unique, Field field) {
		super(max, unique, field);
	}

	public Object getValue() {
		return unique ? new HashSet<Object>(values) : values;
	}
}
