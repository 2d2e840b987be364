/*
 * Interface declaring no methods; any class may implement it without adding code.
 */
package com.SoldeBex.Plugins;

public interface IPluginConfigService {
}
