/*
 * Holds the fixed text pieces for generated getter and setter methods. The first group, TEXT_1 to
 * TEXT_11, is for data-type properties: the getter casts the stored element's getValue() and the
 * setter forwards to its set(s), declaring At3Exception. The second group, TEXT_12 to TEXT_18, is
 * for non-data-type properties: the types are suffixed "Impl", the getter returns null and the
 * setter is empty. The line separator is fixed when each instance is built.
 */
package drarovik.at3rdx.kernel.compiler.RawVMGenerator;

public class AttribGetSetGen
{
    protected static String nl;
    /**
     * Passes the separator to the NL initializer through the static nl and then resets it to null;
     * synchronized so concurrent creates do not interfere.
     */
    public static synchronized AttribGetSetGen create(String lineSeparator)
    {
        nl = lineSeparator;
        AttribGetSetGen result = new AttribGetSetGen();
        nl = null;
        return result;
    }

    /**
     * Must precede the TEXT_ constants, since field initializers run top to bottom and most of
     * them concatenate NL.
     */
    public final String NL = nl == null ? (System.getProperties().getProperty("line.separator")) : nl;
    protected final String TEXT_1 = "	" + NL + "	// Tailored interface: getter/setter methods";
    protected final String TEXT_2 = NL + "    // Getter and setter for ";
    protected final String TEXT_3 = "     " + NL + "	public ";
    protected final String TEXT_4 = " get";
    protected final String TEXT_5 = "() {" + NL + "	   return (";
    protected final String TEXT_6 = ")";
    protected final String TEXT_7 = ".getValue();" + NL + "	}" + NL + "    public void set";
    protected final String TEXT_8 = "( ";
    protected final String TEXT_9 = " s ) throws At3Exception{";
    protected final String TEXT_10 = NL + "       ";
    protected final String TEXT_11 = ".set(s);       " + NL + "    }";
    protected final String TEXT_12 = NL + "   // Tailored interface: getter/setter methods for non-data type properties";
    protected final String TEXT_13 = NL + "    // Getter and setter for ";
    protected final String TEXT_14 = "     " + NL + "	public ";
    protected final String TEXT_15 = "Impl get";
    /**
     * Closes the non-data getter with a body that only returns null, then opens the matching
     * setter.
     */
    protected final String TEXT_16 = "() {" + NL + "	   return null;" + NL + "	}" + NL + "    public void set";
    protected final String TEXT_17 = "( ";
    protected final String TEXT_18 = "Impl s ) {       " + NL + "    }";

    public String generate(Object argument)
    {
        throw new Error("Unresolved compilation problems: \n"  +
                "\t" + "fields cannot be resolved" + "\n"  +
                "\t" + "fields cannot be resolved" + "\n"
        );
    }
}
