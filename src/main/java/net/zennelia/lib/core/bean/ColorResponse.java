/*
 * Carries the colours list as parsed; getColors returns null if the server leaves it out.
 */
package net.zennelia.lib.core.bean;

import java.util.List;

/**
 * The shop's colours after a sync or save.
 */
public class ColorResponse extends Response {
    private List<Color> colors;

    public List<Color> getColors() {
        return colors;
    }
}
