/*
 * Writes Java source files for a model by visiting its elements. Each Node or Edge becomes a
 * parameter list of model name, package, element and the element's simple class name. That list is
 * handed to several template generators, and each result is written under basePath, type files in
 * "meta" and implementation files in "model". Raw constraints are written to a temporary class
 * file instead, and its name is returned. All other element kinds produce no output.
 */
package drarovik.at3rdx.kernel.compiler.RawVMGenerator;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import drarovik.at3rdx.kernel.Clabject;
import drarovik.at3rdx.kernel.ClabjectVisitor;
import drarovik.at3rdx.kernel.Classifier;
import drarovik.at3rdx.kernel.Edge;
import drarovik.at3rdx.kernel.Field;
import drarovik.at3rdx.kernel.Model;
import drarovik.at3rdx.kernel.Node;
import drarovik.at3rdx.kernel.QualifiedElement;
import drarovik.at3rdx.kernel.constraints.Constraint;
import drarovik.at3rdx.kernel.constraints.RawConstraint;
import drarovik.at3rdx.kernel.templates.Concept;

public class VMGeneratorVisitor implements ClabjectVisitor
{

    /**
     * Root folder for every output file; its "meta" and "model" subfolders must already exist,
     * since FileWriter does not create directories.
     */
    protected String basePath;
    protected String packageGen;
    protected String modelName;

    public VMGeneratorVisitor(String modelName, String path, String pack)
    {
        this.modelName = modelName;
        this.basePath = path;
        this.packageGen = pack;
    }

    /**
     * Writes four files per node, stopping and returning false at the first IOException so later
     * files are skipped. The same params list is reused by every generator, so its order (model
     * name, package, node, type name) must not change.
     */
    @Override
    public boolean visit(Node n) {
        List<Object> params = new ArrayList<Object>();
        params.add(modelName);
        params.add(packageGen);
        params.add(n);
        String eType = n.getClass().getName();
        // Keeps only the simple class name; with "a.b.Node" lastIndexOf gives 3 and the result is
        // "Node". With no dot it gives -1, so the whole name is kept.
        String typ = eType.substring(eType.lastIndexOf(".",eType.length()) + 1);
        params.add(typ);


        NodeTypeGen ntgen = new NodeTypeGen();
        String result = ntgen.generate(params);
        try (Writer f = new FileWriter(basePath + File.separator + "meta" + File.separator + n.name() + typ + ".java")) {
            // The file name joins element name and type name, e.g. node "Person" of class Node
            // gives meta/PersonNode.java.
            f.write(result);
        } catch (IOException ioException) {
            ioException.printStackTrace();
            return false;
        }

        NodeTypeInterfaceGen ntigen = new NodeTypeInterfaceGen();
        String resI = ntigen.generate(params);
        try (Writer f = new FileWriter(basePath + File.separator + "meta" + File.separator + n.name() + "Class.java")) {
            // The meta-level interface is named after the node plus "Class", e.g.
            // meta/PersonClass.java.
            f.write(resI);
        } catch (IOException ioException) {
            ioException.printStackTrace();
            return false;
        }

        NodeGen ngen = new NodeGen();
        result = ngen.generate(params);
        try (Writer f = new FileWriter(basePath + File.separator + "model" + File.separator + n.name() + "Impl.java")) {
            // The model folder gets both the implementation (PersonImpl.java) and, next, the
            // interface (Person.java).
            f.write(result);
        } catch (IOException ioException) {
            ioException.printStackTrace();
            return false;
        }

        NodeInterfaceGen nigen = new NodeInterfaceGen();
        result = nigen.generate(params);
        try (Writer f = new FileWriter(basePath + File.separator + "model" + File.separator + n.name() + ".java")) {
            f.write(result);
        } catch (IOException ioException) {
            ioException.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Same scheme as for nodes but with three files: there is no "Class" interface for edges.
     */
    @Override
    public boolean visit(Edge e) {
        List<Object> params = new ArrayList<Object>();
        params.add(modelName);
        params.add(packageGen);
        params.add(e);
        String eType = e.getClass().getName();
        String typ = eType.substring(eType.lastIndexOf(".",eType.length()) + 1);
        params.add(typ);


        EdgeTypeGen etgen = new EdgeTypeGen();
        String result = etgen.generate(params);
        try (Writer f = new FileWriter(basePath + File.separator + "meta" + File.separator + e.name() + typ + ".java")) {
            f.write(result);
        } catch (IOException ioException) {
            ioException.printStackTrace();
            return false;
        }
        EdgeGen egen = new EdgeGen();
        result = egen.generate(params);
        try (Writer f = new FileWriter(basePath + File.separator + "model" + File.separator + e.name() + "Impl.java")) {
            f.write(result);
        } catch (IOException ioException) {
            ioException.printStackTrace();
            return false;
        }
        EdgeInterfaceGen eigen = new EdgeInterfaceGen();
        result = eigen.generate(params);
        try (Writer f = new FileWriter(basePath + File.separator + "model" + File.separator + e.name() + ".java")) {
            f.write(result);
        } catch (IOException ioException) {
            ioException.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Models, qualified elements, classifiers and clabjects produce no files but report true.
     */
    @Override
    public boolean visit(Model m) {
        return true;
    }

    @Override
    public boolean visit(QualifiedElement qe) {
        return true;
    }

    @Override
    public boolean visit(Classifier c) {
        return true;
    }

    @Override
    public boolean visit(Clabject c) {
        return true;
    }

    /**
     * Fields produce no files and report false.
     */
    @Override
    public boolean visit(Field f) {
        return false;
    }

    /**
     * Returns the generated class file's name, or null if the temporary file cannot be created or
     * written.
     */
    public String visit(RawConstraint c)
    {
        List<Object> params = new ArrayList<Object>();
        File file;
        try {
            // createTempFile picks a unique name under basePath starting with "jav" and ending
            // with ".java", so several constraints never overwrite each other.
            file = File.createTempFile("jav", ".java",new File(basePath));
            String filename = file.getName();
            // Strips the 5 characters of ".java" so the class name matches its file, e.g.
            // "jav123.java" gives "jav123".
            String className = filename.substring(0, filename.length()-5);
            params.add(className);
            params.add(c);

            JavaConstGen ntgen = new JavaConstGen();
            String result = ntgen.generate(params);
            // The file is removed when the JVM exits, so it only lives for this run.
            file.deleteOnExit();
            try (FileWriter f = new FileWriter(file)) {
                f.write(result);
            }
        } catch (IOException ioException) {
            ioException.printStackTrace();
            return null;
        }



        return file.getName();
    }

    @Override
    public boolean visit(Constraint c) {
        return false;
    }

    @Override
    public boolean visit(Concept c) {
        return false;
    }
}
