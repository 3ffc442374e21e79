package drarovik.at3rdx.kernel.templates;

import java.util.Collection;

import drarovik.at3rdx.kernel.Field;
import drarovik.at3rdx.kernel.QualifiedElement;

/**
 * A parameter of a template: stands for an element of the concept it is mapped to (its patterns),
 * and holds the element bound to it when the template is instantiated.
 */
public interface VariableElement {
	public String name();
	public QualifiedElement getValue();
	public void setValue(QualifiedElement value);
	public void addPattern(QualifiedElement pattern);
	public Collection<Field> getVarFields();

	/**
	 * Adds to the bound element the fields of the variable that it lacks.
	 */
	public default void updateBindFields() {
		for (Field f : getVarFields())
			if (!getValue().hasField(f.name()))
				getValue().add(f.clone(), f.isID());
	}
}
