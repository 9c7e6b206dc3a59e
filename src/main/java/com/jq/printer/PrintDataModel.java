package com.jq.printer;

/**
 * Empty; ExpressPrint names com.calmevan.data.model.PrintDataModel in full because this same-package
 * class would otherwise be used.
 */
public class PrintDataModel {}
