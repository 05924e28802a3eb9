/*
 * Declares an empty public class with no fields or methods.
 */
package com.syvetor.main.view;

public class MainViewStub {
}
