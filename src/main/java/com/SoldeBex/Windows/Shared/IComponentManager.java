/*
 * Interface with no methods, so implementing it adds no behaviour.
 */
package com.SoldeBex.Windows.Shared;

public interface IComponentManager {
}
