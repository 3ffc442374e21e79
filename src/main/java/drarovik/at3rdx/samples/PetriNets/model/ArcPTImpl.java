/*
 * Implements the weighted edge element, whose weight lives in an IntValue field created with the
 * edge as its owner. Typed callers read and write the weight through getweight and setweight.
 * Generic callers reach the same field through the name-based get lookup. The factory method lets
 * the framework create new instances by name.
 */
package drarovik.at3rdx.samples.PetriNets.model;

import drarovik.at3rdx.kernel.Edge;
import drarovik.at3rdx.kernel.Type;
import drarovik.at3rdx.kernel.dataTypes.FieldValue;
import drarovik.at3rdx.kernel.dataTypes.IntValue;
import drarovik.at3rdx.kernel.exceptions.At3Exception;
import drarovik.at3rdx.kernel.exceptions.At3IllegalAccessException;

public class ArcPTImpl extends Edge implements ArcPT
{
   //Fields
   protected IntValue weight=new IntValue(this);

   //References
   protected Transition outTrans=null;
   protected Place inPlaces=null;
   //Constructor

   public ArcPTImpl(String name)
   {
      super(name);
   }

   //"Factory" method
   @Override
    public ArcPTImpl instance(String name,Type type)
   {
      // The type argument is ignored, so each new instance depends only on the name.
      return new ArcPTImpl(name);
   }

   //Type access method
   @Override
    public FieldValue get(String name) throws At3IllegalAccessException
{
 
   // Only the exact key "weight" resolves. Any other name, including a different case such as
   // "Weight", throws an access exception.
   if(name.equals("weight"))
     return weight;
   throw new At3IllegalAccessException(this,name);
}   


   // Getters and Setters
   public int getweight() { return weight.getValue(); }

   public void setweight(int value)throws At3Exception { weight.set(value); }

public TransitionImpl getoutTrans() { return null; }
public void setoutTrans(TransitionImpl value) { }
public PlaceImpl getinPlaces() { return null; }
public void setinPlaces(PlaceImpl value) { }

}
