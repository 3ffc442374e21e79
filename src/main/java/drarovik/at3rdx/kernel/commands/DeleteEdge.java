/*
 * Command that deletes an edge from a model through the factory. Undo adds the same edge object
 * back as a child of that model.
 */
package drarovik.at3rdx.kernel.commands;

import drarovik.at3rdx.kernel.Edge;
import drarovik.at3rdx.kernel.Model;
import drarovik.at3rdx.kernel.ModelFactory;

public class DeleteEdge extends ModellingCommand {

	public DeleteEdge(Model model, Edge edge, ModelFactory factory) {
		super(model, factory);
		element = edge;
	}

	public Object Execute() {
		return factory.deleteEdgeNoEvt(model, (Edge)element);
	}

	public void Undo() {
		model.addChildren((Edge)element);
	}
}
