/*
 * Implementers provide overrideProjectsPath, the single method, which returns a String.
 */
package com.SoldeBex.Shared;

public interface IAppDataOverride {
	String overrideProjectsPath();
}
