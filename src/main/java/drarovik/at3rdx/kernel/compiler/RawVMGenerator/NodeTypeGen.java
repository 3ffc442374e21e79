/*
 * Type class of a node in the "meta" package, e.g. meta/PlaceNode.java: a kernel node whose
 * instances are PlaceImpl objects.
 */
package drarovik.at3rdx.kernel.compiler.RawVMGenerator;

import java.util.List;

import drarovik.at3rdx.kernel.QualifiedElement;

public class NodeTypeGen
{
    public final String NL = System.getProperties().getProperty("line.separator");
    protected final String TEXT_1 = "package ";
    protected final String TEXT_2 = ".meta;" + NL + NL + "public class ";
    protected final String TEXT_3 = " extends drarovik.at3rdx.kernel.Node implements ";
    protected final String TEXT_4 = "Class" + NL + "{" + NL + "   public ";
    protected final String TEXT_5 = "(String name)" + NL + "   {" + NL + "      super(name);" + NL + "   }" + NL + NL + "   //\"Factory\" method" + NL + "   @Override" + NL + "   public ";
    protected final String TEXT_6 = "Impl instance(String name, drarovik.at3rdx.kernel.Type type)" + NL + "   {" + NL + "      return new ";
    protected final String TEXT_7 = "Impl(name);" + NL + "   }" + NL + NL + "   public ";
    protected final String TEXT_8 = " create";
    protected final String TEXT_9 = "(String name)" + NL + "   {" + NL + "      return new ";
    protected final String TEXT_10 = "Impl(name);" + NL + "   }" + NL + "}" + NL;

    public String generate(Object argument)
    {
        // The argument list is read by position: index 1 is the package, index 2 the node element,
        // and index 3 a suffix appended to the node name to form the class name.
        List<?> p = (List<?>) argument;
        // For example, package petri, node Place and suffix Node give c as PlaceNode and m as
        // petri.model.Place.
        String n = ((QualifiedElement) p.get(2)).name(), c = n + p.get(3), m = p.get(1) + ".model." + n;
        // The class extends the kernel Node and implements PlaceClass. Both instance and
        // createPlace return a new petri.model.PlaceImpl, and createPlace is declared to return
        // the interface petri.model.Place.
        return TEXT_1 + p.get(1) + TEXT_2 + c + TEXT_3 + n + TEXT_4 + c + TEXT_5 + m + TEXT_6 + m + TEXT_7 + m + TEXT_8 + n + TEXT_9 + m + TEXT_10;
    }
}
