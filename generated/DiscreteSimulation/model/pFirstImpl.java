package DiscreteSimulation.model;

import drarovik.at3rdx.kernel.dataTypes.*;
import drarovik.at3rdx.kernel.exceptions.*;

public class pFirstImpl extends drarovik.at3rdx.kernel.Edge implements pFirst
{
   // Fields
    protected FEL FEL = null; 
    protected event first = null; 

   //Constructor
   public pFirstImpl()
   {
      super("");
   }
   public pFirstImpl(String name)
   {
      super(name);
   }

   //"Factory" method
   @Override
   public pFirstImpl instance(String name, drarovik.at3rdx.kernel.Type type)
   {
      return new pFirstImpl(name);
   }

   //Type access method
   @Override
   public FieldValue get(String name) throws At3IllegalAccessException
   {
      throw new At3IllegalAccessException(this,name);
   }
	
	// Tailored interface: getter/setter methods
   // Tailored interface: getter/setter methods for non-data type properties
    // Getter and setter for FEL     
	public FELImpl getFEL() {
	   return null;
	}
    public void setFEL( FELImpl s ) {       
    }
    // Getter and setter for first     
	public eventImpl getfirst() {
	   return null;
	}
    public void setfirst( eventImpl s ) {       
    }
}
