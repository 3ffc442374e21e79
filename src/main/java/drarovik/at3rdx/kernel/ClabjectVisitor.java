package drarovik.at3rdx.kernel;

import drarovik.at3rdx.kernel.constraints.Constraint;
import drarovik.at3rdx.kernel.templates.Concept;

/**
 * Visitor over the kernel elements; accept(visitor) picks the method for the element's class.
 */
public interface ClabjectVisitor {
	public boolean visit(Node n);
	public boolean visit(Edge e);
	public boolean visit(Model m);
	public boolean visit(QualifiedElement qe);
	public boolean visit(Classifier c);
	public boolean visit(Clabject c);
	public boolean visit(Field f);
	public boolean visit(Constraint c);
	public boolean visit(Concept c);
}
