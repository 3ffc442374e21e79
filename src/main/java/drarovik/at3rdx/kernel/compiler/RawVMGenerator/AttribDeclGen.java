/*
 * Holds the fixed text pieces for generated field declarations: a "// Fields" header and fragments
 * that, with names and values spliced between them, give lines such as "protected ... = new
 * ...(this);" or "protected ... = ...;". Instances take their line separator from create or from
 * the system.
 */
package drarovik.at3rdx.kernel.compiler.RawVMGenerator;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import drarovik.at3rdx.kernel.Classifier;
import drarovik.at3rdx.kernel.Edge;
import drarovik.at3rdx.kernel.Field;
import drarovik.at3rdx.kernel.QualifiedElement;
import drarovik.at3rdx.kernel.dataTypes.DataType;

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
        for (Field f : fields(elem))
            if (f.getFieldType().isDataType())
                sb.append(TEXT_2).append(valueClass(f)).append(TEXT_3).append(f.name()).append(TEXT_4).append(valueClass(f)).append(TEXT_5);
            else if (elem instanceof Edge)
                sb.append(TEXT_6).append(typeName(f)).append(TEXT_7).append(f.name()).append(TEXT_8).append("null").append(TEXT_9).append(TEXT_10);
            else {
                // Slots for links (typed by an edge) are bags, those for nodes ordered sets.
                String c = f.getFieldType() instanceof Edge ? "UnorderedCollection" : "OrderedCollection";
                sb.append(TEXT_6).append(c).append(TEXT_7).append(f.name()).append(TEXT_8).append("new " + c + "(" + f.getMaximum() + "," + !(f.getFieldType() instanceof Edge) + ",this)").append(TEXT_9).append(TEXT_10);
            }
        sb.append(TEXT_11);
        return sb.toString();
    }

    /**
     * The own fields of e, then those inherited from its generals that it does not redefine.
     */
    static Collection<Field> fields(QualifiedElement e)
    {
        Map<String, Field> res = new LinkedHashMap<String, Field>();
        for (Field f : e.fields())
            res.put(f.name(), f);
        if (e instanceof Classifier)
            for (Classifier g : ((Classifier) e).getGeneral())
                for (Field f : fields(g))
                    res.putIfAbsent(f.name(), f);
        return res.values();
    }

    /** The kernel value class of a data field, e.g. IntValue for IntType. */
    static String valueClass(Field f)
    {
        return f.getFieldType().getClass().getSimpleName().replaceFirst("Type$", "Value");
    }

    static String javaType(Field f)
    {
        return ((DataType) f.getFieldType()).getJavaValueName();
    }

    static String typeName(Field f)
    {
        return ((QualifiedElement) f.getFieldType()).name();
    }
}
