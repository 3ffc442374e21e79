/*
 * Builds pattern-vocabulary metamodels in the kernel VM and writes code for them with
 * RawVMGenerator. createVocab must run first, because it is the only method that sets vmVocab and
 * mmVoc. createUMLMetaModel and createGofVocab both use vmVocab, and createGofVocab also imports
 * mmVoc and looks up its Pattern node. Each generate method emits mmVoc or mmGofVoc, so that model
 * must be built beforehand. An IOException is printed and the caller gets a normal return.
 */
package unnamed;

import java.io.IOException;

import drarovik.at3rdx.kernel.Edge;
import drarovik.at3rdx.kernel.Field;
import drarovik.at3rdx.kernel.Model;
import drarovik.at3rdx.kernel.Node;
import drarovik.at3rdx.kernel.VirtualMachine;
import drarovik.at3rdx.kernel.compiler.RawVMGenerator.RawVMGenerator;
import drarovik.at3rdx.kernel.dataTypes.BooleanType;
import drarovik.at3rdx.kernel.dataTypes.IntType;
import drarovik.at3rdx.kernel.dataTypes.StringType;

public class VocabularyGen {

    /**
     * Set only by createVocab; every other method that registers a model uses it.
     */
    protected VirtualMachine vmVocab;
    protected Model mmVoc;
    protected Model mmGofVoc;
    protected Model mmUML;
    
    /**
     * Builds a subset of UML classes with their generalization links and attributes. Nodes receive
     * mmUML through the constructor instead of through addChildren, and several of them call
     * setGeneral once for each parent given.
     */
    public void createUMLMetaModel(){
        //UML META MODEL

        mmUML = new Model("UmlMetaModel");
        // Registered before any node exists, so vmVocab must already be set by createVocab.
        vmVocab.addModel(mmUML);

        Node Element = new Node("Element", true, 1, mmUML);
        Node Relationship = new Node("Relationship", true, 1, mmUML);
        Node DirectedRelationship = new Node("DirectedRelationship", true, 1, mmUML);
        Node NamedElement = new Node("NamedElement", true, 1, mmUML);
        Node MultiplicityElement = new Node("MultiplicityElement", false, 1, mmUML);
        Node PackageableElement = new Node("PackageableElement", true, 1, mmUML);
        Node Namespace = new Node("Namespace", true, 1, mmUML);
        Node RedefinableElement = new Node("RedefinableElement", true, 1, mmUML);
        Node Type = new Node("Type", true, 1, mmUML);
        Node TypedElement = new Node("TypedElement", true, 1, mmUML);
        Node Generalization = new Node("Generalization", false, 1, mmUML);
        Node Classifier = new Node("Classifier", true, 1, mmUML);
        Node Feature = new Node("Feature", true, 1, mmUML);
        Node BehaviouralFeature = new Node("BehaviouralFeature", true, 1, mmUML);
        Node StructuralFeature = new Node("StructuralFeature", true, 1, mmUML);
        Node Association = new Node("Association", false, 1, mmUML);
        Node Class = new Node("Class", false, 1, mmUML);
        Node Operation = new Node("Operation", false, 1, mmUML);
        Node Property = new Node("Property", false, 1, mmUML);

        //RELATIONSHIPS
        Relationship.setGeneral(Element);
        NamedElement.setGeneral(Element);
        MultiplicityElement.setGeneral(Element);

        DirectedRelationship.setGeneral(Relationship);

        Namespace.setGeneral(NamedElement);
        RedefinableElement.setGeneral(NamedElement);
        PackageableElement.setGeneral(NamedElement);
        TypedElement.setGeneral(NamedElement);
        Type.setGeneral(PackageableElement);

        Generalization.setGeneral(DirectedRelationship);

        Classifier.setGeneral(RedefinableElement);
        // Classifier gets three setGeneral calls, one per parent: RedefinableElement, Namespace
        // and Type.
        Classifier.setGeneral(Namespace);
        Classifier.setGeneral(Type);

        Feature.setGeneral(RedefinableElement);

        StructuralFeature.setGeneral(Feature);
        StructuralFeature.setGeneral(TypedElement);
        StructuralFeature.setGeneral(MultiplicityElement);

        BehaviouralFeature.setGeneral(Feature);
        BehaviouralFeature.setGeneral(Namespace);

        Association.setGeneral(Relationship);
        Association.setGeneral(Classifier);

        Class.setGeneral(Classifier);

        Property.setGeneral(StructuralFeature);

        Operation.setGeneral(BehaviouralFeature);

        //FIELDS

        Field name = new Field("name", StringType.instance(), 1, "class");
        Field visibility = new Field("visibility", IntType.instance(), 1, "0");

        Field qualifiedName = new Field("qualifiedName", StringType.instance(), 1, "class");

        Field isOrdered = new Field("isOrdered", BooleanType.instance(), 1, false);
        Field isUnique = new Field("isUnique", BooleanType.instance(), 1, true);
        Field upper = new Field("upper", IntType.instance(), 1, -1);
        Field lower = new Field("lower", IntType.instance(), 1, 0);

        // A separate Field object with the same name as visibility, so PackageableElement does not
        // share NamedElement's field instance. pIsDerived below does the same for isDerived.
        Field  peVisibility = new Field("visibility", IntType.instance(), 1, "0");
        Field isLeaf = new Field("isLeaf", BooleanType.instance(), 1, false);
        // The only field here built without a fourth argument.
        Field isSubstitutable  = new Field("isSubstitutable", BooleanType.instance(), 1);
        
        Field isStatic = new Field("isStatic", BooleanType.instance(), 1, false);
        Field isReadOnly = new Field("isReadOnly", BooleanType.instance(), 1, false);
        Field isDerived = new Field("isDerived", BooleanType.instance(), 1, false);
        Field pIsDerived = new Field("isDerived", BooleanType.instance(), 1, false);
        Field isDerivedUnion = new Field("isDerivedUnion", BooleanType.instance(), 1, false);

        // Cardinality is set before each add in this method.
        name.setCardinality(0, 1);
        NamedElement.add(name);
        NamedElement.add(visibility);

        qualifiedName.setCardinality(0, 1);
        NamedElement.add(qualifiedName);

        upper.setCardinality(0,1);
        lower.setCardinality(0,1);
        MultiplicityElement.add(isOrdered);
        MultiplicityElement.add(isUnique);
        MultiplicityElement.add(upper);
        MultiplicityElement.add(lower);

        PackageableElement.add(peVisibility);

        RedefinableElement.add(isLeaf);

        Generalization.add(isSubstitutable);

        Feature.add(isStatic);

        StructuralFeature.add(isReadOnly);

        Association.add(isDerived);
        
        Property.add(pIsDerived);
        Property.add(isDerivedUnion);
    }
    
    /**
     * Builds the role nodes of the GoF vocabulary, each specializing Pattern directly or through
     * ClassifierRole, and adds them to mmGofVoc after their generals are set.
     */
    public void createGofVocab(){
        mmGofVoc = new Model("GofPatternVocabulary");
        vmVocab.addModel(mmGofVoc);
        // Pattern is defined in mmVoc and is not added to mmGofVoc, so the getNode lookups below
        // depend on this import.
        mmGofVoc.imports(mmVoc);

        Node ClassifierRole = new Node("ClassifierRole", false, 1);
        Node ClassRole = new Node("ClassRole", false, 1);
        
        Node StructuralFeatureRole = new Node("StructuralFeatureRole", false, 1);
        Node AssociationRole = new Node("AssociationRole", false, 1);
        Node OperationRole = new Node("OperationRole", false, 1);

        ClassifierRole.setGeneral(mmGofVoc.getNode("Pattern"));
        ClassRole.setGeneral(ClassifierRole);

        StructuralFeatureRole.setGeneral(mmGofVoc.getNode("Pattern"));
        AssociationRole.setGeneral(mmGofVoc.getNode("Pattern"));
        OperationRole.setGeneral(mmGofVoc.getNode("Pattern"));
        
        mmGofVoc.addChildren(ClassifierRole);
        mmGofVoc.addChildren(ClassRole);
        mmGofVoc.addChildren(StructuralFeatureRole);
        mmGofVoc.addChildren(AssociationRole);
        mmGofVoc.addChildren(OperationRole);
    }

    /**
     * Sets the VM reference and builds the base vocabulary: Pattern and PatternRole, linked by the
     * pattRole edge.
     */
    public void createVocab(){
        vmVocab = VirtualMachine.instance();

//VOCABULARY META MODEL
        mmVoc = new Model("PatternVocabulary");

        Node pattern = new Node("Pattern", false, 1);
        Node patternRole = new Node("PatternRole", true, 1);

        Field name = new Field("name", StringType.instance(), 1, "pattern");
        Field rname = new Field("name", StringType.instance(), 1, "role");
        // participant is typed by PatternRole and pattern is typed by Pattern. Both get lower
        // bound 1 and upper -1, set after each add.
        Field rparticipant = new Field("participant", patternRole, 1);
        Field rPatP = new Field("pattern", pattern, 1);

        pattern.add(name);
        pattern.add(rparticipant);
        rparticipant.setCardinality(1, -1);


        patternRole.add(rname);
        patternRole.add(rPatP);
        rPatP.setCardinality(1, -1);

        // Edge end names match the fields added above: participant on Pattern and pattern on
        // PatternRole.
        Edge patternRoleEdge = new Edge("pattRole", pattern, "participant", patternRole, "pattern", 1);

        mmVoc.addChildren(pattern);
        mmVoc.addChildren(patternRole);
        mmVoc.addChildren(patternRoleEdge);

        // Registered with the VM after its children are added, the reverse of the order in
        // createGofVocab.
        vmVocab.addModel(mmVoc);
    }

    /**
     * Writes code for mmVoc; any IOException is printed and the method returns normally.
     */
    public void generateVoc(){

        RawVMGenerator gen = new RawVMGenerator();

        try {
            gen.generate(mmVoc);
            return;

        } catch (IOException ioException) {
                ioException.printStackTrace();
                return;
        }
    }
    
    /**
     * Same as generateVoc but for mmGofVoc, so createGofVocab must have run first.
     */
    public void generateGofVoc(){

        RawVMGenerator gen = new RawVMGenerator();

        try {
            gen.generate(mmGofVoc);
            return;

        } catch (IOException ioException) {
                ioException.printStackTrace();
                return;
        }
    }
}
