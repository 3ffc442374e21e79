package drarovik.at3rdx.kernel;

import java.util.Iterator;
import java.util.List;

import javax.jmi.reflect.RefEnum;
import javax.jmi.reflect.RefObject;
import javax.jmi.reflect.RefStruct;

import drarovik.at3rdx.kernel.exceptions.At3IllegalAccessException;
import drarovik.at3rdx.kernel.exceptions.At3InvalidPotencyException;

/**
 * Represents any node.
 *
 */
public class Node extends Classifier {
	/**
	 * Abstract nodes are refused by canInstantiate, so a node created with the one-argument
	 * constructor can be instantiated until setAbstract(true) is called.
	 */
	private boolean isAbstract = false;


	public Node(String name) {
		super(name);
	}

	/**
	 * Creates a node
	 * @param name Name of the node
	 * @param isAbstract Node is Abstract
	 * @param potency Node potency (should be the Model potency in which it was created)
	 * @throws At3InvalidPotencyException
	 */
	public Node(String name, boolean isAbstract, int potency) throws At3InvalidPotencyException {
		super(name,potency);
		this.isAbstract = isAbstract;
	}

	/**
	 * Registers the new node with parent once it is fully built; parent must not be null.
	 */
	public Node(String name, boolean isAbstract, int potency, Model parent) throws At3InvalidPotencyException {
		this(name, isAbstract, potency);
		parent.addChildren(this);
	}

	/**
	 * Creates an instance of node
	 * @param name Name of the instance
	 * @param type Type of instance (must be a node ie no data type)
	 * @throws At3InvalidPotencyException
	 */
	public Node(String name, Type type) throws At3InvalidPotencyException {
		super(name, type);
	}

	public void setAbstract(boolean value) {
		isAbstract = value;
	}

	public boolean isAbstract() {
		return isAbstract;
	}

	@Override
	public boolean canInstantiate(QualifiedElement context) throws At3IllegalAccessException {
		// An abstract node is never instantiable, even when the inherited checks allow it.
		if (!super.canInstantiate(context) || isAbstract) return false;
		return true;
	}

	@Override
	public Node instance(String name, Type type) throws At3InvalidPotencyException {
		return new Node(name, type);
	}

	@Override
	public boolean accept(ClabjectVisitor cv) {
		return cv.visit(this);	
	}

	/**
	 * Node is unconnected if it has no outgoing connections
	 */
	public boolean isUnconnected() {
		// Only fields whose type is not a data type count as connections. A node with no fields,
		// or only empty ones, is unconnected.
		for (Field f : fields())
			if (!f.get().getType().isDataType())
				if (f.get().size() > 0)
					return false;
		return true;
	}





	@Override
	public RefStruct refCreateStruct(RefObject struct, List params) {
		return null;
	}

	@Override
	public RefStruct refCreateStruct(String structName, List params) {
		return null;
	}

	@Override
	public RefEnum refGetEnum(RefObject enumer, String name) {
		return null;
	}

	@Override
	public RefEnum refGetEnum(String enumName, String name) {
		return null;
	}

	@Override
	public boolean isNode() {
		return true;
	}

	@Override
	public boolean isEdge() {
		return false;
	}

}
