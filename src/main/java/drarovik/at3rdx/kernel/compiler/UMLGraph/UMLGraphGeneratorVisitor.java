/*
 * Builds UMLGraph-style Java source text for nodes, one after another, into a single string that
 * getCode returns. Each node yields a doc comment with layout options, its potency, an abstract
 * tag and one @assoc line per association, followed by a class declaration with its supertypes and
 * data-type attributes. visit(Node) walks the node's fields twice, and the edges flag tells
 * visit(Field) which of the two outputs to emit. procEdges keeps an association from being written
 * twice when both of its ends are visited.
 */
package drarovik.at3rdx.kernel.compiler.UMLGraph;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import drarovik.at3rdx.kernel.Clabject;
import drarovik.at3rdx.kernel.ClabjectVisitor;
import drarovik.at3rdx.kernel.Classifier;
import drarovik.at3rdx.kernel.Edge;
import drarovik.at3rdx.kernel.Field;
import drarovik.at3rdx.kernel.Model;
import drarovik.at3rdx.kernel.Node;
import drarovik.at3rdx.kernel.QualifiedElement;
import drarovik.at3rdx.kernel.constraints.Constraint;
import drarovik.at3rdx.kernel.dataTypes.DataType;
import drarovik.at3rdx.kernel.templates.Concept;

public class UMLGraphGeneratorVisitor implements ClabjectVisitor  {

    /**
     * Grows with every visited node and is never cleared, so one instance gathers a whole diagram.
     */
    protected String code;
    protected boolean edges;

    private Set<Edge> procEdges = new HashSet<Edge>();

    public UMLGraphGeneratorVisitor()  {
        code = "";
    }

    public String getCode()  {
        return code;
    }

    /**
     * Builds the extends clause, e.g. supertypes A and B give " extends  A, B"; a null or empty
     * list gives "".
     */
    private String writeSupers(Node n)   {
        String code = "";
        List<Classifier> supers = n.getGeneral();

        if (supers != null && supers.size() > 0)   {
            code += " extends  ";

            boolean first = true;
            for (QualifiedElement q : supers)   {
                if (!first)   {
                    code += ", ";
                }
                code += q.name();
                first = false;
            }
            return code;
        }
        return code;
    }

    @Override
    public boolean visit(Node n) {
        code += "/**\n";
        code += " * @opt attributes\n";
        code += " * @opt types\n";
        code += " * @tagvalue potency " + n.getPotency() + "\n";
        if (n.isAbstract())   {
            code += " * @tagvalue abstract true\n";
        }
        // The first pass runs inside the doc comment, so edges must be reset before the class body
        // pass, or association tags would land in the body.
        edges = true;
        for (Field f: n.fields())
            f.accept(this);
        edges = false;
        code += "*/\n";
        if (n.isAbstract())   {
            code += "abstract ";
        }
        code += "class " + n.name()+writeSupers(n)+"{\n";
        for (Field f : n.fields())
            f.accept(this);
        code += "}\n";
        return true;
    }

    @Override
    public boolean visit(Edge e) {
        return false;
    }

    @Override
    public boolean visit(Model m) {
        return false;
    }

    @Override
    public boolean visit(QualifiedElement qe) {
        return false;
    }

    @Override
    public boolean visit(Classifier c) {
        return false;
    }

    @Override
    public boolean visit(Clabject c) {
        return false;
    }

    @Override
    public boolean visit(Field f) {
        if (edges)  {
            return visitAssocEnd(f);
        }   else {
            // Only fields with no getType and a data-type field type become attributes, typed by
            // their Java value name; other fields add nothing in the body.
            if (f.getType() == null && f.getFieldType().isDataType())    {
                code += "public " + ((DataType) f.getFieldType()).getJavaValueName() + " " + f.name() + ";\n";
            }
            return true;
        }
    }

    private boolean visitAssocEnd(Field f)   {
        if (f.getFieldType().isDataType())   {
            return true;
        }

        Edge e = f.getEdge();
        if (e != null && !procEdges.contains(e)) {
            procEdges.add(e);

            code += " * @assoc \"" + writeCardinality(f) + " " + f.name() + "\" - ";

            Field op = f.opposite();
            QualifiedElement opn = op.getOwner();

            code += " \"" + writeCardinality(op) + " " + op.name() + "\" " + opn.name() + "\n";
        }

        return true;
    }

    /**
     * A maximum of -1 is written as "*": 0 and -1 give "*", 1 and -1 give "1..*", 0 and 1 give
     * "0..1".
     */
    private String writeCardinality(Clabject c)   {
        String code = "";

        if (c.getMinimum() == 0 && c.getMaximum() == -1)   {
            code = "*";
        }   else {
            code += c.getMinimum() + ".." + (c.getMaximum() == -1 ? "*" : c.getMaximum());
        }
        return code;
    }

    @Override
    public boolean visit(Constraint c) {
        return false;
    }

    /**
     * Concepts produce no text but report true, unlike the other non-node kinds.
     */
    @Override
    public boolean visit(Concept c) {
        return true;
    }
}
