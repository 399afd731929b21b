/*
 * Response whose info field carries the plugin list returned by getPlugins.
 */
package net.zennelia.lib.core.bean;

import com.solriro.common.gmbase.bean.Plugin;

import java.util.List;

public class PluginResponse extends Response {

  List<Plugin> info;

  public List<Plugin> getPlugins() {
    return info;
  }
}
