package DiscreteSimulation.model;

import javax.jmi.reflect.RefObject;

import drarovik.at3rdx.kernel.QualifiedElementInterface;
import drarovik.at3rdx.kernel.exceptions.At3Exception;

public interface pFirst extends QualifiedElementInterface,RefObject
{
}
