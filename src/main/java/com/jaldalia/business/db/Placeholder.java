/*
 * Declares an empty class with no fields, methods or state.
 */
package com.jaldalia.business.db;

public class Placeholder {

}
