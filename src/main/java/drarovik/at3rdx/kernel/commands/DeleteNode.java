/*
 * Command that deletes a node from a model through the factory. Undo adds the same node object
 * back as a child of that model.
 */
package drarovik.at3rdx.kernel.commands;

import drarovik.at3rdx.kernel.Model;
import drarovik.at3rdx.kernel.ModelFactory;
import drarovik.at3rdx.kernel.Node;

public class DeleteNode extends ModellingCommand {

	public DeleteNode(Model model, Node node, ModelFactory factory) {
		super(model, factory);
		element = node;
	}

	public Object Execute() {
		return factory.deleteNodeNoEvt(model, (Node)element);
	}

	public void Undo() {
		model.addChildren((Node)element);
	}
}
