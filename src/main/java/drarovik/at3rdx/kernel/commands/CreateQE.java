/*
 * Base command for creating qualified elements in a model that must be given. CreateNode and
 * CreateEdge reuse its constructor check and fields, but override Execute and Undo with node- and
 * edge-specific factory calls.
 */
package drarovik.at3rdx.kernel.commands;

import drarovik.at3rdx.kernel.Model;
import drarovik.at3rdx.kernel.ModelFactory;
import drarovik.at3rdx.kernel.QualifiedElement;
import drarovik.at3rdx.kernel.exceptions.At3InvalidContextException;

/**
 * Creates an element of the given type in a model; the model must be given.
 */
public class CreateQE extends ModellingCommand {
	/**
	 * Name and type are kept for Execute, which passes them to the factory in the order type,
	 * name, model.
	 */
	protected String name;
	protected String type;

	public CreateQE(Model model, ModelFactory factory, String name, String type) throws At3InvalidContextException {
		super(model, factory);
		// The check makes construction fail, rather than Execute, and the exception is given no
		// context.
		if (model == null)
			throw new At3InvalidContextException(null);
		this.name = name;
		this.type = type;
	}

	public Object Execute() {
		element = factory.createQENoEvt(type, name, model);
		return element;
	}

	public void Undo() {
		factory.deleteQENoEvt(model, (QualifiedElement)element);
	}
}
