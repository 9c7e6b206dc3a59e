/*
 * Declares no fields or methods; only what Object provides is available.
 */
package com.calmevan.data.backData;

public class User {
}
