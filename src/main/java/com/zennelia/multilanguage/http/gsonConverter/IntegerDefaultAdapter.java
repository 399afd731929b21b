package com.zennelia.multilanguage.http.gsonConverter;

/**
 * The language module's name for the shared adapter of the same name.
 */
public class IntegerDefaultAdapter extends com.solriro.zennelia.common.gsonConverter.IntegerDefaultAdapter {
}
