/*
 * Keeps reusable Views in one stack per view type, so the last view added for a type is the first
 * one handed back.
 */
package net.zennelia.admin.widget.tablefixhead;

import android.view.View;

import java.util.EmptyStackException;
import java.util.Stack;

public class Recycler {
    private Stack<View>[] views;

    public Recycler(int typeCount) {
        views = new Stack[typeCount];
        for (int i = 0; i < typeCount; i++) {
            views[i] = new Stack<>();
        }
    }

    public void addRecycledView(View convertView, int type) {
        views[type].push(convertView);
    }

    /**
     * Returns null when that type's stack is empty; type indexes the array, so it must be from 0
     * to typeCount - 1.
     */
    public View getRecycledView(int type) {
        try {
            return views[type].pop();
        } catch (EmptyStackException e) {
            return null;
        }
    }
}
