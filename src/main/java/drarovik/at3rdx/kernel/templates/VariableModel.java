/*
 * Template parameter that stands for a model. instance builds one from a sample model, taking its
 * name and type, what copy carries and its allowed children. The model bound at instantiation is
 * held in value. The variable's own fields are those that updateBindFields adds to the bound model
 * when it lacks them.
 */
package drarovik.at3rdx.kernel.templates;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import drarovik.at3rdx.kernel.Field;
import drarovik.at3rdx.kernel.Model;
import drarovik.at3rdx.kernel.QualifiedElement;
import drarovik.at3rdx.kernel.Type;
import drarovik.at3rdx.kernel.exceptions.At3InvalidPotencyException;

public class VariableModel extends Model implements VariableElement {
	/**
	 * Set by setValue, and null until a binding happens.
	 */
	private Model value;
	/**
	 * Concept elements this variable is mapped to. This class only appends to the list.
	 */
	private List<QualifiedElement> patterns = new ArrayList<QualifiedElement>();

	public VariableModel(String name, Type type) throws At3InvalidPotencyException {
		super(name, type);
	}

	/**
	 * A variable standing for models like m: its name, type, fields and allowed children.
	 */
	public static VariableModel instance(Model m) {
		VariableModel vm = new VariableModel(m.name(), m.getType());
		try {
			m.copy(vm);
		} catch (CloneNotSupportedException e) {
			// A failed copy returns null instead of a partial variable, so callers must check for
			// null.
			return null;
		}
		// Lets the variable accept the same kinds of children as m.
		vm.allowedChildren.addAll(m.allowedChildren());
		return vm;
	}

	public Model getValue() { return value; }
	/**
	 * Throws ClassCastException when the value is not a model.
	 */
	public void setValue(QualifiedElement value) { this.value = (Model) value; }
	public void addPattern(QualifiedElement pattern) { patterns.add(pattern); }
	public Collection<Field> getVarFields() { return fields(); }
}
