/*
 * Holds the fixed text pieces for generated field declarations: a "// Fields" header and fragments
 * that, with names and values spliced between them, give lines such as "protected ... = new
 * ...(this);" or "protected ... = ...;". Instances take their line separator from create or from
 * the system.
 */
package drarovik.at3rdx.kernel.compiler.RawVMGenerator;

import java.util.List;

import drarovik.at3rdx.kernel.Edge;
import drarovik.at3rdx.kernel.Field;
import drarovik.at3rdx.kernel.QualifiedElement;
import drarovik.at3rdx.kernel.Type;
import drarovik.at3rdx.kernel.dataTypes.BooleanType;
import drarovik.at3rdx.kernel.dataTypes.DataType;
import drarovik.at3rdx.kernel.dataTypes.DoubleType;
import drarovik.at3rdx.kernel.dataTypes.IntType;

public class AttribDeclGen
{
    protected static String nl;
    /**
     * Sets the static nl just long enough for the new instance's NL initializer to read it, then
     * clears it so that a plain constructor call falls back to the system separator; synchronized
     * so two concurrent calls cannot swap separators.
     */
    public static synchronized AttribDeclGen create(String lineSeparator)
    {
        nl = lineSeparator;
        AttribDeclGen result = new AttribDeclGen();
        nl = null;
        return result;
    }

    /**
     * Instance fields initialize in textual order, so NL must stay above every TEXT_ constant that
     * uses it, or those would embed "null".
     */
    public final String NL = nl == null ? (System.getProperties().getProperty("line.separator")) : nl;
    protected final String TEXT_1 = "   // Fields";
    protected final String TEXT_2 = NL + "\tprotected ";
    protected final String TEXT_3 = " ";
    protected final String TEXT_4 = " = new ";
    protected final String TEXT_5 = "(this);";
    protected final String TEXT_6 = NL + "    protected ";
    protected final String TEXT_7 = " ";
    protected final String TEXT_8 = " = ";
    protected final String TEXT_9 = ";";
    protected final String TEXT_10 = " ";
    protected final String TEXT_11 = NL;

    public String generate(Object argument)
    {
        QualifiedElement elem = (QualifiedElement) ((List<?>) argument).get(2);
        StringBuffer sb = new StringBuffer(TEXT_1);
        // The value holders are those Field.get() would make for the same field.
        for (Field f : elem.allFields())
            if (f.getFieldType().isDataType() && f.getMaximum() == 1)
                sb.append(TEXT_2).append(valueClass(f)).append(TEXT_3).append(f.name()).append(TEXT_4).append(valueClass(f)).append(TEXT_5);
            else {
                String c = f.isOrdered() ? "OrderedCollection" : "UnorderedCollection", v = "new " + c + "(" + f.getMaximum() + "," + f.isUnique() + ",this)";
                if (elem instanceof Edge && !f.getFieldType().isDataType()) {
                    c = typeName(f);
                    v = "null";
                }
                sb.append(TEXT_6).append(c).append(TEXT_7).append(f.name()).append(TEXT_8).append(v).append(TEXT_9).append(TEXT_10);
            }
        sb.append(TEXT_11);
        return sb.toString();
    }

    static String valueClass(Field f)
    {
        Type t = f.getFieldType();
        return t == IntType.instance() ? "IntValue" : t == DoubleType.instance() ? "DoubleValue" : t == BooleanType.instance() ? "BooleanValue" : "StringValue";
    }

    /** The Java type of a data field's value. */
    static String javaType(Field f)
    {
        return f.getMaximum() == 1 ? ((DataType) f.getFieldType()).getJavaValueName() : "java.util.Collection<?>";
    }

    static String typeName(Field f)
    {
        return ((QualifiedElement) f.getFieldType()).name();
    }
}
