/*
 * Declares no methods, so implementers need nothing beyond naming the interface.
 */
package com.SoldeBex.Refraction;

public interface IRefractionStaticsProject {
}
