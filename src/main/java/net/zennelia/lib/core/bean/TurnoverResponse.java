/*
 * Exposes the Turnover rows held in result through ListWrapper's getList.
 */
package net.zennelia.lib.core.bean;

import java.util.List;

public class TurnoverResponse extends Response {

    ListWrapper<Turnover> result;

    public List<Turnover> getTurnoverList(){
        return result.getList();
    }
}
