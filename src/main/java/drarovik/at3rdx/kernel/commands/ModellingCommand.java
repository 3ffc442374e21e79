package drarovik.at3rdx.kernel.commands;

import drarovik.at3rdx.kernel.Clabject;
import drarovik.at3rdx.kernel.Model;
import drarovik.at3rdx.kernel.ModelFactory;

/**
 * A change to the models, kept by the VirtualMachine: Execute does it and returns what it made,
 * Undo takes it back.
 */
public abstract class ModellingCommand {
	protected Model model;
	protected ModelFactory factory;
	protected Clabject element;

	protected ModellingCommand(Model model, ModelFactory factory) {
		this.model = model;
		this.factory = factory;
	}

	public abstract Object Execute();
	public abstract void Undo();

	public Clabject getElement() { return element; }
	public void setElement(Clabject e) { element = e; }

	public String toString() {
		return getClass().getSimpleName() + "(" + (element == null ? "" : element.name()) + ")";
	}
}
