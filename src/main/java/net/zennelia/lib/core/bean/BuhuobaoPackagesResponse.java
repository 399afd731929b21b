/*
 * The package list sits one level down, under info.list, not at the top.
 */
package net.zennelia.lib.core.bean;

import java.util.List;

public class BuhuobaoPackagesResponse extends Response {
    public Info info;

    public static class Info {
        public List<BuhuobaoPackage> list;
    }
}
