/*
 * Writes the class of a Java constraint: a static evaluate(context) that returns the constraint's
 * expression. Parameters: the class name and the constraint.
 */
package drarovik.at3rdx.kernel.compiler.RawVMGenerator;

import java.util.List;

import drarovik.at3rdx.kernel.constraints.RawConstraint;

public class JavaConstGen
{
    public final String NL = System.getProperties().getProperty("line.separator");
    protected final String TEXT_1 = "import drarovik.at3rdx.kernel.*;" + NL + "import drarovik.at3rdx.kernel.dataTypes.*;" + NL + NL + "public class ";
    protected final String TEXT_2 = " {" + NL + "\tpublic static boolean evaluate(QualifiedElement context) {" + NL + "\t\treturn ";
    protected final String TEXT_3 = ";" + NL + "\t}" + NL + "}" + NL;

    public String generate(Object argument)
    {
        List<?> params = (List<?>) argument;
        return TEXT_1 + params.get(0) + TEXT_2 + ((RawConstraint) params.get(1)).getCode() + TEXT_3;
    }
}
