package DiscreteSimulation.model;

import javax.jmi.reflect.RefObject;

import drarovik.at3rdx.kernel.QualifiedElementInterface;
import drarovik.at3rdx.kernel.exceptions.At3Exception;

public interface FEL extends QualifiedElementInterface,RefObject
{
public Integer getnumEvents();
public void setnumEvents(Integer value) throws At3Exception;
}
