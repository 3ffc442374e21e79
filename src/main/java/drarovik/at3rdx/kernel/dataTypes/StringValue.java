/*
 * Single String field value tied to the shared StringType. The String constructor builds a
 * constant with no owner or field and assigns the value directly, skipping check and constraints.
 */
package drarovik.at3rdx.kernel.dataTypes;

import drarovik.at3rdx.kernel.Field;
import drarovik.at3rdx.kernel.QualifiedElement;

public class StringValue extends AtomicValue {
	public StringValue(QualifiedElement owner) {
		super(StringType.instance(), null, owner);
	}

	public StringValue(Field field, QualifiedElement owner) {
		super(StringType.instance(), field, owner);
	}

	public StringValue(String v) {
		super(StringType.instance(), null, null);
		value = v;
	}

	public String getValue() {
		return (String)value;
	}
}
