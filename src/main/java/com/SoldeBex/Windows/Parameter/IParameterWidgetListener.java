/*
 * Callback that receives the source object each time a parameter widget reports a change.
 */
package com.SoldeBex.Windows.Parameter;

public interface IParameterWidgetListener
{
	public void handleParameterWidgetChanged(Object source);
}
