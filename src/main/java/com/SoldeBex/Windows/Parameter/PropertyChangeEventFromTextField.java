/*
 * Extends the standard property change event with three text-field flags, set once in the
 * constructor and read through getters or package access.
 */
package com.SoldeBex.Windows.Parameter;

import java.beans.PropertyChangeEvent;

public class PropertyChangeEventFromTextField extends PropertyChangeEvent 
{
    boolean isCarriageReturn;
    
    boolean isActivated = false;
    boolean isEdited = false;
    
    /**
     * Flags come in the order carriage return, edited, activated.
     */
    public PropertyChangeEventFromTextField(Object source, String propertyName,Object oldValue, Object newValue,boolean isCarriageReturn,boolean isEdited,boolean isActivated) 
    {
        super(source, propertyName, oldValue, newValue);
        
        this.isCarriageReturn = isCarriageReturn;
        this.isEdited = isEdited;
        this.isActivated = isActivated;
    }

    public boolean getIsCarriageReturn()
    {
        return isCarriageReturn;
    }
    
    public boolean getIsActivated()
    {
        return isActivated;
    }

}
