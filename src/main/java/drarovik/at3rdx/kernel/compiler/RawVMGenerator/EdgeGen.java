/*
 * Implementation class of an edge, as model/ArcPTImpl.java: the same text as for a node, with the
 * member ends declared as plain references (see AttribDeclGen).
 */
package drarovik.at3rdx.kernel.compiler.RawVMGenerator;

public class EdgeGen extends NodeGen
{
}
