/*
 * Response subclass holding sizes as a list of string lists, exposed read-only through getSizes.
 */
package net.zennelia.lib.core.bean;

import java.util.List;

/**
 * The shop's size groups after a sync.
 */
public class SizeResponse extends Response {
    private List<List<String>> sizes;

    public List<List<String>> getSizes() {
        return sizes;
    }
}
