/*
 * Single reference to an element. It has no type of its own, so check relies on the field's type,
 * and getValue casts the held object to QualifiedElement.
 */
package drarovik.at3rdx.kernel.dataTypes;

import drarovik.at3rdx.kernel.Field;
import drarovik.at3rdx.kernel.QualifiedElement;

/**
 * A single reference to a model element.
 */
public class ObjectValue extends AtomicValue {
	public ObjectValue(Field field, QualifiedElement owner) {
		super(null, field, owner);
	}

	public QualifiedElement getValue() {
		return (QualifiedElement)value;
	}
}
