/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.bellevan.app.OtherClass;

public class MyApplication {
}
