/*
 * The 3D model pictures sit one level down, under data.product3DModels; nothing here sets
 * defaults, so callers must null-check both steps.
 */
package net.zennelia.lib.core.bean;

import java.util.List;

public class Eye3DResponse extends Response {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Eye3D> product3DModels;

        public List<Eye3D> getProduct3DModels() {
            return product3DModels;
        }
    }
}
