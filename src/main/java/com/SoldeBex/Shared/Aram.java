/*
 * Holds nineteen public static final String constants, named constantA through constantS. Each is
 * a compile-time constant, so Java copies its value into every class that reads it, and changing
 * one means recompiling those classes as well.
 */
package com.SoldeBex.Shared;

/**
 * Shared string constants.
 */
 public class Aram 
{
 public static final String constantA = "";
public static final String constantB = "";
public static final String constantC = "";
public static final String constantD = "";
public static final String constantE = "";
public static final String constantF = "";
public static final String constantG = "";
public static final String constantH = "";
public static final String constantI = "";
public static final String constantJ = "";
public static final String constantK = "";
public static final String constantL = "";
public static final String constantM = "";
public static final String constantN = "";
public static final String constantO = "";
public static final String constantP = "";
public static final String constantQ = "";
public static final String constantR = "";
public static final String constantS = "";
}
