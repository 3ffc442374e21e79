/*
 * Single Boolean field value tied to the shared BooleanType. The boolean constructor builds a
 * constant with no owner or field and assigns the value directly, skipping check and constraints.
 */
package drarovik.at3rdx.kernel.dataTypes;

import drarovik.at3rdx.kernel.Field;
import drarovik.at3rdx.kernel.QualifiedElement;

public class BooleanValue extends AtomicValue {
	public BooleanValue(QualifiedElement owner) {
		super(BooleanType.instance(), null, owner);
	}

	public BooleanValue(Field field, QualifiedElement owner) {
		super(BooleanType.instance(), field, owner);
	}

	public BooleanValue(boolean v) {
		super(BooleanType.instance(), null, null);
		value = v;
	}

	public Boolean getValue() {
		return (Boolean)value;
	}
}
