/*
 * Maps a toolbar mode code to the action that restyles the toolbar; every code, known or unknown,
 * yields a ToolbarEditAction.
 */
package net.zennelia.admin.widget.toolbar

class ToolbarActionFactory {

    companion object {
        const val MODE_EDIT = 1000

        @JvmStatic
        fun getActionHandler(mode: Int): IToolbarAction {
            return when (mode) {
                MODE_EDIT -> ToolbarEditAction()

                else -> {
                    ToolbarEditAction()
                }
            }
        }
    }
}
