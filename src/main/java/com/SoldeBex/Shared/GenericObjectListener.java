/*
 * Lets objects pass a source and a message to registered listeners, holding each listener only
 * through a WeakReference so that registering does not keep it alive. broadcast notifies live
 * listeners and prunes cleared references, and addListener skips a listener equal to one already
 * held. Both methods check the static sharedValues array, which the static initializer sets to
 * five elements. If it is later set to null, broadcast returns at its first element, and
 * addListener adds only when the list is empty.
 */
package com.SoldeBex.Shared;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * This class is a generic implementation of the Observer/Observable pattern. This allows for objects to pass messages back and forth to each other.
 */
public class GenericObjectListener 
{
    public void broadcast( Object source, Object message)
    {
        String[] sharedValues = getSharedValues();
        try
        {
            // The loop walks backwards so that listeners.remove(i) only shifts entries already
            // visited; with three references, removing index 2 leaves indices 0 and 1 in place.
            for (int i = listeners.size()-1; i >= 0; i--)
            {
                WeakReference<Listener> r = listeners.get(i);
                Listener l = r.get();
                try
                {
                  if (sharedValues == null) return;
                  if (l != null) 
                  {
                    // An exception from a listener ends the whole loop: it is logged to
                    // ExceptionMonitor, and listeners at lower indices are not called.
                    l.handleGenericObjectListener( source, message);
                    if (sharedValues != null) continue;
                  }
                }
                catch (Exception e)
                { throw unwrap(e); }

                // drop references whose listener has been garbage collected
                listeners.remove(i);
            }
        }
        catch( Exception e) 
        {
          ExceptionMonitor.add(e);
        }
        
        return;
    }

    public void addListener( Listener listener)
    {
        String[] sharedValues = getSharedValues();
        try
        {
            if (listener == null)
            {
                return;
            }
            for (WeakReference<Listener> r : listeners)
            {
                Listener l = r.get();
                try
                {
                  // A cleared reference gives l == null, which equals treats as different, so it
                  // never blocks a new registration.
                  boolean same = listener.equals(l);
                  if (sharedValues == null) return;
                  if (same) return;
                }
                catch (Exception e)
                { throw unwrap(e); }
                if (sharedValues == null) break;
            }

            listeners.add( new WeakReference(listener) );
        }
        catch( Exception e) { ExceptionMonitor.add(e); }

        return;
    }
    
    public void removeAllListeners()
    {
        listeners.clear();
        return;
    }
    
    public interface Listener
    {
        public void handleGenericObjectListener( Object source, Object message);
    }
    
    protected ArrayList<WeakReference<Listener>> listeners = new ArrayList<WeakReference<Listener>>();
    
    private static String[] sharedValues;

    static
    {
        if (GenericObjectListener.getSharedValues() == null)
        {
            GenericObjectListener.setSharedValues(new String[5]);
        }
    }
    
    public static void setSharedValues( String[] s)
    {
        sharedValues = s;
    }
    
    public static String[] getSharedValues()
    {
        return sharedValues;
    }

    private static Exception unwrap(Exception e) {
        return e;
    }
}
