/*
 * Interface of a node (or edge) in the "model" package, as model/Place.java: getters and setters
 * for its own data fields.
 */
package drarovik.at3rdx.kernel.compiler.RawVMGenerator;

import java.util.List;

import drarovik.at3rdx.kernel.Field;
import drarovik.at3rdx.kernel.QualifiedElement;

public class NodeInterfaceGen
{
    public final String NL = System.getProperties().getProperty("line.separator");
    protected final String TEXT_1 = "package ";
    protected final String TEXT_2 = ".model;" + NL + NL + "import javax.jmi.reflect.RefObject;" + NL + NL + "import drarovik.at3rdx.kernel.QualifiedElementInterface;" + NL
            + "import drarovik.at3rdx.kernel.exceptions.At3Exception;" + NL + NL + "public interface ";
    protected final String TEXT_3 = " extends QualifiedElementInterface,RefObject" + NL + "{";
    protected final String TEXT_4 = NL + "public ";
    protected final String TEXT_5 = " get";
    protected final String TEXT_6 = "();" + NL + "public void set";
    protected final String TEXT_7 = "(";
    protected final String TEXT_8 = " value) throws At3Exception;";
    protected final String TEXT_9 = NL + "}" + NL;

    public String generate(Object argument)
    {
        QualifiedElement elem = (QualifiedElement) ((List<?>) argument).get(2);
        StringBuffer sb = new StringBuffer(TEXT_1);
        // The interface extends QualifiedElementInterface and JMI's RefObject, e.g. public
        // interface Place extends QualifiedElementInterface,RefObject.
        sb.append(((List<?>) argument).get(1)).append(TEXT_2).append(elem.name()).append(TEXT_3);
        // Only the element's own data fields are declared, whereas the Impl's get(String) walks
        // allFields.
        for (Field f : elem.fields())
            if (f.getFieldType().isDataType()) {
                // The Java type is computed once and used both for the getter's return type and
                // for the setter's parameter.
                String t = AttribDeclGen.javaType(f);
                // For example, a data field tokens of Java type int gives int gettokens(); and
                // void settokens(int value) throws At3Exception;. The field name is appended
                // unchanged, with no capitalisation.
                sb.append(TEXT_4).append(t).append(TEXT_5).append(f.name()).append(TEXT_6).append(f.name()).append(TEXT_7).append(t).append(TEXT_8);
            }
        sb.append(TEXT_9);
        return sb.toString();
    }
}
