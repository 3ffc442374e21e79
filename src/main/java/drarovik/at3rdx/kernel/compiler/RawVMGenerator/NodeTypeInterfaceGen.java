/*
 * Class proxy interface of a node in the "meta" package, e.g. meta/PlaceClass.java with a
 * createPlace(name) factory method.
 */
package drarovik.at3rdx.kernel.compiler.RawVMGenerator;

import java.util.List;

import drarovik.at3rdx.kernel.QualifiedElement;

public class NodeTypeInterfaceGen
{
    public final String NL = System.getProperties().getProperty("line.separator");
    protected final String TEXT_1 = "package ";
    protected final String TEXT_2 = ".meta;" + NL + NL + "import javax.jmi.reflect.RefClass;" + NL + NL + "public interface ";
    protected final String TEXT_3 = "Class extends RefClass" + NL + "{" + NL + "   public ";
    protected final String TEXT_4 = ".model.";
    protected final String TEXT_5 = " create";
    protected final String TEXT_6 = "(String name);" + NL + "}" + NL;

    public String generate(Object argument)
    {
        List<?> p = (List<?>) argument;
        String n = ((QualifiedElement) p.get(2)).name();
        // Index 1 is the package and index 2 the node. For example, petri and Place give interface
        // PlaceClass extends RefClass with petri.model.Place createPlace(String name), which the
        // class from NodeTypeGen implements.
        return TEXT_1 + p.get(1) + TEXT_2 + n + TEXT_3 + p.get(1) + TEXT_4 + n + TEXT_5 + n + TEXT_6;
    }
}
