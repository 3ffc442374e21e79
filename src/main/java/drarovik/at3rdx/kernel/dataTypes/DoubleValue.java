/*
 * Single Double field value tied to the shared DoubleType. The double constructor builds a
 * constant with no owner or field and assigns the value directly, skipping check and constraints.
 */
package drarovik.at3rdx.kernel.dataTypes;

import drarovik.at3rdx.kernel.Field;
import drarovik.at3rdx.kernel.QualifiedElement;

public class DoubleValue extends AtomicValue {
	public DoubleValue(QualifiedElement owner) {
		super(DoubleType.instance(), null, owner);
	}

	public DoubleValue(Field field, QualifiedElement owner) {
		super(DoubleType.instance(), field, owner);
	}

	public DoubleValue(double v) {
		super(DoubleType.instance(), null, null);
		value = v;
	}

	public Double getValue() {
		return (Double)value;
	}
}
