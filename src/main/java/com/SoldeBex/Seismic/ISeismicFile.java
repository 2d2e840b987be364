/*
 * Member-free interface; implementations take on no obligations from it.
 */
package com.SoldeBex.Seismic;

public interface ISeismicFile {
}
