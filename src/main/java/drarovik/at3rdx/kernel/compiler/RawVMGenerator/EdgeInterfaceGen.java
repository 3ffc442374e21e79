/*
 * Interface of an edge, as model/ArcPT.java: the same text as for a node.
 */
package drarovik.at3rdx.kernel.compiler.RawVMGenerator;

public class EdgeInterfaceGen extends NodeInterfaceGen
{
}
