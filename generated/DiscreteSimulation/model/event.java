package DiscreteSimulation.model;

import javax.jmi.reflect.RefObject;

import drarovik.at3rdx.kernel.QualifiedElementInterface;
import drarovik.at3rdx.kernel.exceptions.At3Exception;

public interface event extends QualifiedElementInterface,RefObject
{
public String getname();
public void setname(String value) throws At3Exception;
}
