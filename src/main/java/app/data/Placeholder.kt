/*
 * Declares an empty class with no members, state or behaviour.
 */
package app.data

class Placeholder
