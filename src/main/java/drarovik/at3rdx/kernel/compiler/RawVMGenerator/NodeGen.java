/*
 * Implementation class of a node (or edge) in the "model" package, as model/PlaceImpl.java: its
 * fields and accessors come from AttribDeclGen and AttribGetSetGen.
 */
package drarovik.at3rdx.kernel.compiler.RawVMGenerator;

import java.util.List;

import drarovik.at3rdx.kernel.Edge;
import drarovik.at3rdx.kernel.Field;
import drarovik.at3rdx.kernel.QualifiedElement;

public class NodeGen
{
    public final String NL = System.getProperties().getProperty("line.separator");
    protected final String TEXT_1 = "package ";
    protected final String TEXT_2 = ".model;" + NL + NL + "import drarovik.at3rdx.kernel.dataTypes.*;" + NL + "import drarovik.at3rdx.kernel.exceptions.*;" + NL + NL + "public class ";
    protected final String TEXT_3 = "Impl extends drarovik.at3rdx.kernel.";
    protected final String TEXT_4 = " implements ";
    protected final String TEXT_5 = NL + "{" + NL;
    protected final String TEXT_6 = NL + "   //Constructor" + NL + "   public ";
    protected final String TEXT_7 = "Impl()" + NL + "   {" + NL + "      super(\"\");" + NL + "   }" + NL + "   public ";
    protected final String TEXT_8 = "Impl(String name)" + NL + "   {" + NL + "      super(name);" + NL + "   }" + NL + NL + "   //\"Factory\" method" + NL + "   @Override" + NL + "   public ";
    protected final String TEXT_9 = "Impl instance(String name, drarovik.at3rdx.kernel.Type type)" + NL + "   {" + NL + "      return new ";
    protected final String TEXT_10 = "Impl(name);" + NL + "   }" + NL + NL + "   //Type access method" + NL + "   @Override" + NL + "   public FieldValue get(String name) throws At3IllegalAccessException" + NL + "   {";
    protected final String TEXT_11 = NL + "      if(name.equals(\"";
    protected final String TEXT_12 = "\"))" + NL + "         return this.";
    protected final String TEXT_13 = ";";
    protected final String TEXT_14 = NL + "      throw new At3IllegalAccessException(this,name);" + NL + "   }" + NL;
    protected final String TEXT_15 = NL + "}" + NL;

    public String generate(Object argument)
    {
        // Index 2 of the argument list is the element and index 1 the target package. The whole
        // list is passed on unchanged to AttribDeclGen and AttribGetSetGen.
        QualifiedElement elem = (QualifiedElement) ((List<?>) argument).get(2);
        String n = elem.name();
        StringBuffer sb = new StringBuffer(TEXT_1);
        // The superclass is the kernel Edge or Node, chosen by the element's kind, and the class
        // implements the interface of the same name, e.g. PlaceImpl extends
        // drarovik.at3rdx.kernel.Node implements Place.
        sb.append(((List<?>) argument).get(1)).append(TEXT_2).append(n).append(TEXT_3).append(elem instanceof Edge ? "Edge" : "Node").append(TEXT_4).append(n).append(TEXT_5);
        // Attribute declarations come right after the opening brace, before the constructors.
        sb.append(new AttribDeclGen().generate(argument));
        // Next come two constructors (the no-argument one passes an empty name), then an instance
        // factory that returns a new Impl of this class, then the opening of get(String).
        sb.append(TEXT_6).append(n).append(TEXT_7).append(n).append(TEXT_8).append(n).append(TEXT_9).append(n).append(TEXT_10);
        // get(name) gets one if-branch for each data field, including those that allFields gives
        // beyond the element's own, and each branch returns the member of the same name. Non-data
        // fields cannot be reached through it.
        for (Field f : elem.allFields())
            if (f.getFieldType().isDataType())
                sb.append(TEXT_11).append(f.name()).append(TEXT_12).append(f.name()).append(TEXT_13);
        // A name with no branch falls through to At3IllegalAccessException. The accessors follow,
        // then the closing brace.
        sb.append(TEXT_14).append(new AttribGetSetGen().generate(argument)).append(TEXT_15);
        return sb.toString();
    }
}
