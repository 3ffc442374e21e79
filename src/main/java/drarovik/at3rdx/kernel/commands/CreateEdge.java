/*
 * Command that creates an edge of the given type and name in a model through the factory and keeps
 * it in element. Undo deletes that edge from the same model.
 */
package drarovik.at3rdx.kernel.commands;

import drarovik.at3rdx.kernel.Edge;
import drarovik.at3rdx.kernel.Model;
import drarovik.at3rdx.kernel.ModelFactory;
import drarovik.at3rdx.kernel.exceptions.At3InvalidContextException;

public class CreateEdge extends CreateQE {

	public CreateEdge(Model model, ModelFactory factory, String name, String type) throws At3InvalidContextException {
		super(model, factory, name, type);
	}

	public Object Execute() {
		// The edge is saved before it is returned because Undo deletes the element stored here, so
		// Execute must run first.
		element = factory.createEdgeNoEvt(type, name, model);
		return element;
	}

	public void Undo() {
		factory.deleteEdgeNoEvt(model, (Edge)element);
	}
}
