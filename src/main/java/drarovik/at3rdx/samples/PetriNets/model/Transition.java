/*
 * Declares a qualified, reflective element type with no operations of its own.
 */
package drarovik.at3rdx.samples.PetriNets.model;

import javax.jmi.reflect.RefObject;

import drarovik.at3rdx.kernel.QualifiedElementInterface;

public interface Transition extends QualifiedElementInterface,RefObject
{
}
