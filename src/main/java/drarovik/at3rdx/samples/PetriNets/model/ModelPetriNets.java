/*
 * Defines the container model: its constructor limits child elements to four type names. Each
 * typed lookup asks the base model for a child by name and type name, then casts the result to the
 * matching interface.
 */
package drarovik.at3rdx.samples.PetriNets.model;

import java.util.ArrayList;
import java.util.Collection;

import drarovik.at3rdx.kernel.Model;
import drarovik.at3rdx.kernel.Type;

public class ModelPetriNets extends Model
{
   //Constructor
   public ModelPetriNets(String name)
   {
      super(name);
      Collection<String>allowedTypes=new ArrayList<String>();
      allowedTypes.add("Place");
      allowedTypes.add("Transition");
      allowedTypes.add("ArcPT");
      allowedTypes.add("ArcTP");
      // Called after all four names are added, so the full list is in place when handed to the
      // base model.
      setAllowedChildren(allowedTypes);

   }
   //"Factory" method
   @Override
   public ModelPetriNets instance(String name,Type type)
   {
      return new ModelPetriNets(name);
   }

   public NamedElement getNamedElement(String name)
   {
      // The returned element is cast to the interface, so an object of another class would raise
      // ClassCastException here.
      return (NamedElement) getQualifiedElement(name,"NamedElement");
   }
   
   public Place getPlace(String name)
   {
      return (Place) getQualifiedElement(name,"Place");
   }
   
   public Transition getTransition(String name)
   {
      return (Transition) getQualifiedElement(name,"Transition");
   }
   
   public ArcPT getArcPT(String name)
   {
      return (ArcPT) getQualifiedElement(name,"ArcPT");
   }
   
   public ArcTP getArcTP(String name)
   {
      return (ArcTP) getQualifiedElement(name,"ArcTP");
   }
   
}
