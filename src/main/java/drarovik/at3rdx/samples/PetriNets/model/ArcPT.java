/*
 * Declares a reflective, qualified element exposing an integer weight whose setter may throw a
 * framework exception.
 */
package drarovik.at3rdx.samples.PetriNets.model;

import javax.jmi.reflect.RefObject;

import drarovik.at3rdx.kernel.QualifiedElementInterface;
import drarovik.at3rdx.kernel.exceptions.At3Exception;

public interface ArcPT extends QualifiedElementInterface,RefObject
{
public int getweight();
public void setweight(int value) throws At3Exception;
}
