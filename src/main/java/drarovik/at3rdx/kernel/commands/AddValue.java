package drarovik.at3rdx.kernel.commands;

import drarovik.at3rdx.kernel.Field;

/**
 * Adds a value to a field of many values; Undo removes it.
 */
public class AddValue extends SetValue {

	public AddValue(Field field, Object value) {
		super(field, value);
	}

	public Object Execute() {
		return field.get().add(value);
	}

	public void Undo() {
		field.get().remove(value);
	}
}
