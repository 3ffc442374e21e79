/*
 * Singleton data type named "Boolean" that accepts only Boolean values, using the inherited class
 * check and no conversion.
 */
package drarovik.at3rdx.kernel.dataTypes;

public class BooleanType extends DataType {
	private static BooleanType instance = new BooleanType();

	private BooleanType() {
		super("Boolean");
	}

	public static BooleanType instance() {
		return instance;
	}

	protected Class<?> getJavaClass() {
		return Boolean.class;
	}
}
