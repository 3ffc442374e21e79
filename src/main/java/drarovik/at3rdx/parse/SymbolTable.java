package drarovik.at3rdx.parse;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.antlr.runtime.tree.CommonTree;

import drarovik.at3rdx.kernel.Model;
import drarovik.at3rdx.kernel.QualifiedElement;

/**
 * Per model, the elements read so far and the subtrees of each that are pending until the model's
 * body has been read.
 */
public class SymbolTable {
	private Map<QualifiedElement, List<CommonTree>> pending = new LinkedHashMap<QualifiedElement, List<CommonTree>>();

	public void addElement(QualifiedElement qe) {
		if (!pending.containsKey(qe))
			pending.put(qe, new ArrayList<CommonTree>());
	}

	/**
	 * Records ct as pending for qe; an edge's ends are kept first.
	 */
	public void addElement(QualifiedElement qe, CommonTree ct) {
		addElement(qe);
		if (ct.getText().equals("ENDS"))
			pending.get(qe).add(0, ct);
		else
			pending.get(qe).add(ct);
	}

	public boolean contains(QualifiedElement qe) {
		return pending.containsKey(qe);
	}

	/**
	 * The recorded elements inside context, at any depth, context itself included.
	 */
	public Collection<QualifiedElement> keySet(Model context) {
		List<QualifiedElement> res = new ArrayList<QualifiedElement>();
		for (QualifiedElement qe : pending.keySet())
			for (QualifiedElement c = qe; c != null; c = c.container())
				if (c == context) {
					res.add(qe);
					break;
				}
		return res;
	}

	public Collection<CommonTree> get(Model context, QualifiedElement qe) {
		return pending.get(qe);
	}
}
