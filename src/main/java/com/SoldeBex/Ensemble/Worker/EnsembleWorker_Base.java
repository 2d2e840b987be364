/*
 * Abstract class with no members; it is usable only through subclasses.
 */
package com.SoldeBex.Ensemble.Worker;

public abstract class EnsembleWorker_Base
{
}
