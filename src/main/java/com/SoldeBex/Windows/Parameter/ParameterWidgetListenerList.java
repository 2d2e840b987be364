/*
 * Holds weak references to IParameterWidgetListener objects and passes a change source to each
 * listener that is still reachable.
 */
package com.SoldeBex.Windows.Parameter;

import com.SoldeBex.Shared.ExceptionMonitor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class ParameterWidgetListenerList
{
	/**
	 * Weak references do not keep listeners alive, and entries whose listener has been collected
	 * stay in the list.
	 */
	protected ArrayList<WeakReference<IParameterWidgetListener>>listeners = new ArrayList<WeakReference<IParameterWidgetListener>>();
	
	public void add(IParameterWidgetListener listener) {
		try {
			if(listener != null) 
				listeners.add(new WeakReference<IParameterWidgetListener>(listener));
		} catch (Exception ex) {
			ExceptionMonitor.add(ex);
		}
    }

    public void send(Object source){
		try {
	    	Iterator<WeakReference<IParameterWidgetListener>> i = listeners.iterator();
	    	
	    	while(i.hasNext()){
	    		WeakReference<IParameterWidgetListener> wl = i.next();
	    		IParameterWidgetListener listener = wl.get();
	    		if(listener != null) {
	    			// If one listener throws, the exception is reported and the listeners after it
	    			// are not called.
	    			listener.handleParameterWidgetChanged(source);
	    		}
	    	}
		}
		catch(Exception ex)
		{
			ExceptionMonitor.add(ex);
		}

    }
    
    public void clear() {
    	listeners.clear();
    }
}
