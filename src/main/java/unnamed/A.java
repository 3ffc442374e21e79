/*
 * Empty package-private class with no members, which B extends.
 */
package unnamed;

class A {

}
