/*
 * Empty abstract base for tree visitors, with only a no-argument constructor.
 */
package drarovik.at3rdx.parse;

public abstract class ASTVisitor {

	public ASTVisitor() {
	}

}
