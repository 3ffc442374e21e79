/*
 * Single Integer field value tied to the shared IntType. The int constructor builds a constant
 * with no owner or field and assigns the value directly, skipping check and constraints.
 */
package drarovik.at3rdx.kernel.dataTypes;

import drarovik.at3rdx.kernel.Field;
import drarovik.at3rdx.kernel.QualifiedElement;

public class IntValue extends AtomicValue {
	public IntValue(QualifiedElement owner) {
		super(IntType.instance(), null, owner);
	}

	public IntValue(Field field, QualifiedElement owner) {
		super(IntType.instance(), field, owner);
	}

	public IntValue(int v) {
		super(IntType.instance(), null, null);
		value = v;
	}

	public Integer getValue() {
		return (Integer)value;
	}
}
