/*
 * Holds a bill summary as a two-level list: each ListDTO is one payment way with its total price
 * string and its ChildrenDTO sub-items. Prices stay as the server's strings and are never summed
 * or parsed here. A ListDTO's toString prints its children nested inside it, because List.toString
 * calls each ChildrenDTO's toString, so a whole summary reads as one tree in a log.
 */
package net.zennelia.lib.core.bean;

import java.util.List;

/**
 * Bill totals by payment way, each with its sub-items.
 */
public class FlowSummary {
    private List<ListDTO> list;

    public List<ListDTO> getList() {
        return list;
    }

    public static class ListDTO {
        private String name;
        private String price;
        private List<ChildrenDTO> children;

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public List<ChildrenDTO> getChildren() {
            return children;
        }

        @Override public String toString() {
            return "ListDTO{name='" + name + "', price='" + price + "', children=" + children + '}';
        }

        public static class ChildrenDTO {
            private String name;
            private String price;

            public String getName() {
                return name;
            }

            public String getPrice() {
                return price;
            }

            @Override public String toString() {
                return "ChildrenDTO{name='" + name + "', price='" + price + "'}";
            }
        }
    }
}
