/*
 * Template parameter that stands for a node. instance builds one from a sample node, taking its
 * name and type and what copy carries. The node bound at instantiation is held in value. The
 * variable's own fields are those that updateBindFields adds to the bound node when it lacks them.
 */
package drarovik.at3rdx.kernel.templates;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import drarovik.at3rdx.kernel.Field;
import drarovik.at3rdx.kernel.Node;
import drarovik.at3rdx.kernel.QualifiedElement;
import drarovik.at3rdx.kernel.Type;
import drarovik.at3rdx.kernel.exceptions.At3InvalidPotencyException;

public class VariableNode extends Node implements VariableElement {
	/**
	 * Set by setValue, and null until a binding happens.
	 */
	private Node value;
	/**
	 * Concept elements this variable is mapped to. This class only appends to the list.
	 */
	private List<QualifiedElement> patterns = new ArrayList<QualifiedElement>();

	public VariableNode(String name, Type type) throws At3InvalidPotencyException {
		super(name, type);
	}

	/**
	 * A variable standing for nodes like n: its name, type and fields.
	 */
	public static VariableNode instance(Node n) {
		VariableNode vn = new VariableNode(n.name(), n.getType());
		try {
			n.copy(vn);
		} catch (CloneNotSupportedException e) {
			// A failed copy returns null instead of a partial variable, so callers must check for
			// null.
			return null;
		}
		return vn;
	}

	public Node getValue() { return value; }
	/**
	 * Throws ClassCastException when the value is not a node.
	 */
	public void setValue(QualifiedElement value) { this.value = (Node) value; }
	public void addPattern(QualifiedElement pattern) { patterns.add(pattern); }
	public Collection<Field> getVarFields() { return fields(); }
}
