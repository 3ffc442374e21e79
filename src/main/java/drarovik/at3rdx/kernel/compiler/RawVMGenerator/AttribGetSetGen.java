/*
 * Holds the fixed text pieces for generated getter and setter methods. The first group, TEXT_1 to
 * TEXT_11, is for data-type properties: the getter casts the stored element's getValue() and the
 * setter forwards to its set(s), declaring At3Exception. The second group, TEXT_12 to TEXT_18, is
 * for non-data-type properties: the types are suffixed "Impl", the getter returns null and the
 * setter is empty. The line separator is fixed when each instance is built.
 */
package drarovik.at3rdx.kernel.compiler.RawVMGenerator;

import java.util.Collection;
import java.util.List;

import drarovik.at3rdx.kernel.Field;
import drarovik.at3rdx.kernel.QualifiedElement;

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
        Collection<Field> fields = ((QualifiedElement) ((List<?>) argument).get(2)).allFields();
        StringBuffer sb = new StringBuffer(TEXT_1);
        for (Field f : fields)
            if (f.getFieldType().isDataType()) {
                String n = f.name(), t = AttribDeclGen.javaType(f);
                sb.append(TEXT_2).append(n).append(TEXT_3).append(t).append(TEXT_4).append(n).append(TEXT_5).append(t).append(TEXT_6).append(n)
                  .append(TEXT_7).append(n).append(TEXT_8).append(t).append(TEXT_9).append(TEXT_10).append(n).append(TEXT_11);
            }
        sb.append(TEXT_12);
        for (Field f : fields)
            if (!f.getFieldType().isDataType()) {
                String n = f.name(), t = AttribDeclGen.typeName(f);
                sb.append(TEXT_13).append(n).append(TEXT_14).append(t).append(TEXT_15).append(n).append(TEXT_16).append(n).append(TEXT_17).append(t).append(TEXT_18);
            }
        return sb.toString();
    }
}
