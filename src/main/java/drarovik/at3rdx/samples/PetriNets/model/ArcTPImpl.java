/*
 * Implements the second weighted edge element, whose weight lives in an IntValue field created
 * with the edge as its owner. Typed callers use getweight and setweight. Generic callers reach the
 * same field through the name-based get lookup. The factory method creates new instances from a
 * name alone.
 */
package drarovik.at3rdx.samples.PetriNets.model;

import drarovik.at3rdx.kernel.Edge;
import drarovik.at3rdx.kernel.Type;
import drarovik.at3rdx.kernel.dataTypes.FieldValue;
import drarovik.at3rdx.kernel.dataTypes.IntValue;
import drarovik.at3rdx.kernel.exceptions.At3Exception;
import drarovik.at3rdx.kernel.exceptions.At3IllegalAccessException;

public class ArcTPImpl extends Edge implements ArcTP
{
   //Fields
   protected IntValue weight=new IntValue(this);

   //References
   protected Transition inTrans=null;
   protected Place outPlaces=null;
   //Constructor

   public ArcTPImpl(String name)
   {
      super(name);
   }

   //"Factory" method
   @Override
    public ArcTPImpl instance(String name,Type type)
   {
      // The type argument plays no part in construction; only the name is passed on.
      return new ArcTPImpl(name);
   }

   //Type access method
   @Override
    public FieldValue get(String name) throws At3IllegalAccessException
{
 
   // Matching is exact and case-sensitive. Any key other than "weight" throws an access exception
   // naming this element.
   if(name.equals("weight"))
     return weight;
   throw new At3IllegalAccessException(this,name);
}   


   // Getters and Setters
   public int getweight() { return weight.getValue(); }

   public void setweight(int value)throws At3Exception { weight.set(value); }

public TransitionImpl getinTrans() { return null; }
public void setinTrans(TransitionImpl value) { }
public PlaceImpl getoutPlaces() { return null; }
public void setoutPlaces(PlaceImpl value) { }

}
