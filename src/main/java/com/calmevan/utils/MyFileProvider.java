package com.calmevan.utils;

import android.support.v4.content.FileProvider;

/**
 * An empty subclass of the support-library FileProvider that adds no behavior.
 */
public class MyFileProvider extends FileProvider {
}
