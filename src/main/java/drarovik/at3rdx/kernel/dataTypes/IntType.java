/*
 * Singleton "Int" data type that accepts only Integer values and does not widen other numbers.
 */
package drarovik.at3rdx.kernel.dataTypes;

public class IntType extends DataType {
	private static IntType instance = new IntType();

	private IntType() {
		super("Int");
	}

	public static IntType instance() {
		return instance;
	}

	protected Class<?> getJavaClass() {
		return Integer.class;
	}
}
