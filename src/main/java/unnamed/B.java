/*
 * Empty package-private subclass of A that adds no members of its own.
 */
package unnamed;

class B extends A {

}
