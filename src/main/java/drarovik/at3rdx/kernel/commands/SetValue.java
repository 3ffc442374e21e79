package drarovik.at3rdx.kernel.commands;

import drarovik.at3rdx.kernel.Field;

/**
 * Sets the value of a field; Undo puts the former value back.
 */
public class SetValue extends ModellingCommand {
	protected Field field;
	protected Object value, old;

	public SetValue(Field field, Object value) {
		super(null, null);
		element = field;
		this.field = field;
		this.value = value;
	}

	public Object Execute() {
		old = field.get().getValue();
		return field.set(value);
	}

	public void Undo() {
		field.set(old);
	}
}
