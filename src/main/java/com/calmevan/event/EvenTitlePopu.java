/*
 * Declares an empty class with no fields or methods.
 */
package com.calmevan.event;

public class EvenTitlePopu {
}
