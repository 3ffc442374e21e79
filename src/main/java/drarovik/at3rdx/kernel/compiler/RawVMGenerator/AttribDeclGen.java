/*
 * Holds the fixed text pieces for generated field declarations: a "// Fields" header and fragments
 * that, with names and values spliced between them, give lines such as "protected ... = new
 * ...(this);" or "protected ... = ...;". Instances take their line separator from create or from
 * the system.
 */
package drarovik.at3rdx.kernel.compiler.RawVMGenerator;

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
        throw new Error("Unresolved compilation problem: \n"  +
                "\telem cannot be resolved\n"
        );
    }
}
