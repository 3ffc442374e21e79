/*
 * Command that wraps the factory's connect call for one edge. Execute returns whatever the factory
 * returns, and Undo disconnects the whole edge.
 */
package drarovik.at3rdx.kernel.commands;

import drarovik.at3rdx.kernel.Edge;
import drarovik.at3rdx.kernel.ModelFactory;
import drarovik.at3rdx.kernel.Node;

/**
 * Connects an edge to its source and target through the named association ends.
 */
public class Connect extends ModellingCommand {
	private Node source, target;
	private String end1, end2;

	public Connect(Edge e, ModelFactory factory, Node s, String end1, Node t, String end2) {
		// No model is passed; the edge is kept in element, which getElement and toString report.
		super(null, factory);
		element = e;
		source = s;
		target = t;
		this.end1 = end1;
		this.end2 = end2;
	}

	public Object Execute() {
		// Arguments go source, end1, target, end2, so end1 belongs to s and end2 to t.
		return factory.connectNoEvt((Edge)element, source, end1, target, end2);
	}

	public void Undo() {
		factory.disconnect((Edge)element);
	}
}
