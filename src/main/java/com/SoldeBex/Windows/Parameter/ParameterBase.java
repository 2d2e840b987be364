/*
 * Abstract parameter editor that shares one ParameterTree with its subclasses and keeps a public
 * listener list. Subclasses read typed grid values from the tree, build a Swing editor component,
 * and copy the editor's state back into the tree. The broadcast method passes a change on to every
 * registered listener.
 */
package com.SoldeBex.Windows.Parameter;

import com.SoldeBex.Data.ParameterTree;

import javax.swing.JComponent;

public abstract class ParameterBase
{
// Members

    protected ParameterTree parameters;

    public ParameterWidgetListenerList listeners = new ParameterWidgetListenerList();

// Construction

    public ParameterBase(ParameterTree parameters,String wehave,String q,int ww,int hh)
    {
        // Only the tree is stored; the text and size arguments are not kept.
        this.parameters = parameters;
    }

    protected void broadcast(Object source)
    {
        // The list is public, so listeners added from outside also receive this source.
        listeners.send(source);
    }

    public abstract String getGridString(String key) throws Exception;

    public abstract double getGridDouble(String key,double min,double max,double defaultValue) throws Exception;

    public abstract int getGridInt(String key,int min,int max,int defaultValue) throws Exception;

// Editor

    public abstract JComponent editor();

    public abstract void updateParametersFromEditor();
}
