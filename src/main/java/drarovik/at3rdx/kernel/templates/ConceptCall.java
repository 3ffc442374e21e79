/*
 * Records a call to a concept as two parallel lists that pair each variable element with an
 * integer order by index.
 */
package drarovik.at3rdx.kernel.templates;

import java.util.ArrayList;
import java.util.List;

public class ConceptCall {
	private Concept called;
	private ArrayList<VariableElement> bind;
	private ArrayList<Integer> order;

	public ConceptCall(Concept c) {
		this.called = c;
		this.bind = new ArrayList<VariableElement>();
		this.order = new ArrayList<Integer>();
	}

	public void addParameter(VariableElement v, int num) {
		this.bind.add(v);
		this.order.add(new Integer(num));
	}

	/**
	 * Both lists must have the same length, or the pairing by index shifts.
	 */
	public void addAllParameters(List<VariableElement> v, List<Integer> ord) {
		this.bind.addAll(v);
		this.order.addAll(ord);
	}

	public ArrayList<VariableElement> getParams() {
		return this.bind;
	}

	public ArrayList<Integer> getOrders() {
		return this.order;
	}

	public Concept getConcept() {
		return this.called;
	}

	/**
	 * Returns the order paired with the first equal variable, or -1; after addParameter(v, 2),
	 * getOrderOf(v) gives 2.
	 */
	public int getOrderOf(VariableElement e) {
		for (int i = 0; i < this.bind.size(); i++) {
			if (this.bind.get(i).equals(e)) {
				return this.order.get(i).intValue();
			}
		}
		return -1;
	}
}
