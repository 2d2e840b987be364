/*
 * Empty interface: implementing it requires no methods, so it only tags types.
 */
package com.SoldeBex.Project;

public interface ISeismicProject {
}
