/*
 * An enum with no constants, so no value of this type can exist.
 */
package com.SoldeBex.Windows.Parameter;

public enum ParameterTreeModelNodeType
{
}
