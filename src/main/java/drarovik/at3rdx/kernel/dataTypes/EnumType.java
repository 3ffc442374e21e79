/*
 * Enumeration type whose values are literal name strings. convert accepts null or a string found
 * in the literal list by equals, and rejects everything else with At3DataFormatException.
 */
package drarovik.at3rdx.kernel.dataTypes;

import java.util.List;

import drarovik.at3rdx.kernel.exceptions.At3DataFormatException;

/**
 * An enumeration: its values are the names of its literals.
 */
public class EnumType extends DataType {
	/**
	 * The given list is kept as is, so later changes to it also change which literals are
	 * accepted.
	 */
	private List<String> literals;

	public EnumType(String name, List<String> literals) {
		super(name);
		this.literals = literals;
	}

	public List<String> getLiterals() {
		return literals;
	}

	public Object convert(Object v) {
		if (v == null || literals.contains(v))
			return v;
		throw new At3DataFormatException(v, this);
	}

	protected Class<?> getJavaClass() {
		return String.class;
	}

	public boolean isEnumeration() {
		return true;
	}
}
