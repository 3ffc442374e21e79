/*
 * Type class of an edge in the "meta" package, e.g. meta/ArcPTEdge.java: a kernel edge whose
 * instances are ArcPTImpl objects.
 */
package drarovik.at3rdx.kernel.compiler.RawVMGenerator;

import java.util.List;

import drarovik.at3rdx.kernel.QualifiedElement;

public class EdgeTypeGen
{
    /**
     * Line breaks in the produced code follow the platform's line.separator.
     */
    public final String NL = System.getProperties().getProperty("line.separator");
    protected final String TEXT_1 = "package ";
    protected final String TEXT_2 = ".meta;" + NL + NL + "public class ";
    protected final String TEXT_3 = " extends drarovik.at3rdx.kernel.Edge" + NL + "{" + NL + "   public ";
    protected final String TEXT_4 = "(String name)" + NL + "   {" + NL + "      super(name);" + NL + "   }" + NL + NL + "   //\"Factory\" method" + NL + "   @Override" + NL + "   public ";
    protected final String TEXT_5 = "Impl instance(String name, drarovik.at3rdx.kernel.Type type)" + NL + "   {" + NL + "      return new ";
    protected final String TEXT_6 = "Impl(name);" + NL + "   }" + NL + "}" + NL;

    public String generate(Object argument)
    {
        // The argument is a list read by position: index 1 is the package, index 2 the edge
        // element, and index 3 a suffix appended to the edge name to form the class name.
        List<?> p = (List<?>) argument;
        // For example, package petri, element ArcPT and suffix Edge give class ArcPTEdge, whose
        // instance method returns a new petri.model.ArcPTImpl.
        String n = ((QualifiedElement) p.get(2)).name(), c = n + p.get(3), m = p.get(1) + ".model." + n;
        return TEXT_1 + p.get(1) + TEXT_2 + c + TEXT_3 + c + TEXT_4 + m + TEXT_5 + m + TEXT_6;
    }
}
