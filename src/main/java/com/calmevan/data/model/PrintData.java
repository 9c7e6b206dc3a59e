/*
 * Declares an empty class with no members; PrintDataServiceGet extends it.
 */
package com.calmevan.data.model;

public class PrintData {

}
