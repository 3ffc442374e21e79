/*
 * Singleton "Double" data type that widens any Number to a double before the class check.
 */
package drarovik.at3rdx.kernel.dataTypes;

public class DoubleType extends DataType {
	private static DoubleType instance = new DoubleType();

	private DoubleType() {
		super("Double");
	}

	public static DoubleType instance() {
		return instance;
	}

	protected Class<?> getJavaClass() {
		return Double.class;
	}

	/**
	 * Any number is taken as a double.
	 */
	public Object convert(Object v) {
		// For example, Integer 2 becomes 2.0. Values that are not numbers go to the inherited
		// check, which accepts null and rejects the String "2.0".
		return v instanceof Number ? ((Number)v).doubleValue() : super.convert(v);
	}
}
