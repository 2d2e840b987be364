/*
 * Pairs a header column, created as a Column_Double and read by dictionary index, with a
 * FloatArrayWrapper of samples; each instance gets its own pair.
 */
package com.SoldeBex.Ensemble;

import com.SoldeBex.Data.Column_Abstract;
import com.SoldeBex.Data.Column_Double;
import com.SoldeBex.Data.FloatArrayWrapper;

/** One trace of an ensemble: its header values, index i holding dictionary entry i, and its samples. */
public class EnsembleTrace
{
    protected Column_Abstract header = new Column_Double();
    protected FloatArrayWrapper data = new FloatArrayWrapper();

    public Column_Abstract header() { return header; }
    public FloatArrayWrapper data() { return data; }
}
